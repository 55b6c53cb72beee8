/*
 * Collects the numeric constants of the quote protocol: request codes written into the header's
 * code byte, market numbers, sort-list selectors and sort keys. PackTool uses the market constants
 * to translate between network and local market numbers, and picks a request code for each ask it
 * packs. Several constants share a value, so a number alone does not tell which constant it came
 * from.
 */
package com.elrotro.oper.quote.pack;

public class PackDefine {

    // 请求码定义
    public static final byte RQS_TEST = 0;
    public static final byte RQS_INIT = 1;

    // 请求码-实时
    public static final byte RQS_RT = 32;
    public static final byte RQS_DETAIL = 42;
    public static final byte RQS_SEL = 43;
    public static final byte RQS_TAXIS = 44;

    // 请求码-K线
    public static final byte RQS_CYC_DAY = 33;
    public static final byte RQS_CYC_1M = 34;
    public static final byte RQS_CYC_5M = 35;
    public static final byte RQS_CYC_15M = 36;
    public static final byte RQS_CYC_30M = 37;
    public static final byte RQS_CYC_60M = 38;
    public static final byte RQS_CYC_WEK = 39;
    public static final byte RQS_CYC_MON = 40;
    public static final byte RQS_MIN = 41;

    public static final byte TYPE_ALL = (byte) 1;

    /**
     * PackTool.writeCode stamps the version from Pack_ASK_HEAD.ver, which also starts at 2, and
     * does not read this constant.
     */
    public static final byte VER = (byte) 2;

    // 市场定义
    public static final short MARKET_SH = 1;// 沪A
    public static final short MARKET_SZ = 1 << 1;// 深A（不含中小板）
    public static final short MARKET_QH = 1 << 2;// 期货
    /**
     * PackTool.market_NToL maps this network number 6 to local MARKET_SB_SL (8), and market_LToN
     * maps local 8 back to 6.
     */
    public static final short MARKET_HK_SL = 6;// 港3（联交所公司）
    /**
     * As a network number 8 becomes local MARKET_SB (16); as a local number 8 goes out as 6.
     * MARKET_SB_SL has the same value, 8.
     */
    public static final short MARKET_HK = 1 << 3;// 港4
    public static final short MARKET_GZ = 22;// 港5（股指）
    public static final short MARKET_SB = 1 << 4;// 深B + 中小板A
    public static final short MARKET_SB_SL = 1 << 3;// 深B + 中小板A

    /**
     * Sum of the two bits: 16 + 8 = 24.
     */
    public static final short MARKET_GGT = (1 << 4) + (1 << 3);// HGT DGT

    // 请求码-实时
    public static final byte RQS_INDEX_HK = 50; // 香港指数
    public static final byte RQS_MIN_PRICE = 48; // 分时图历史数据
    public static final byte RQS_HISMIN = 49; // 分时图历史
    public static final byte RQS_INDEX_HS = 47; // 港股大盘指数
    public static final byte RQS_TAXIS_BOARDINDEX = 51; // 排序列表 指数
    /**
     * The sort-list selectors reuse numbers from the request codes above, e.g. RQS_TAXIS_B_SH_ETF
     * and RQS_CYC_DAY are both 33.
     */
    public static final byte RQS_TAXIS_B_SH_A = 10; // 排序列表
    public static final byte RQS_TAXIS_B_SH_B = 11; // 排序列表
    public static final byte RQS_TAXIS_B_SH_BOND = 12; // 排序列表
    public static final byte RQS_TAXIS_B_SH_FUND = 13; // 排序列表
    public static final byte RQS_TAXIS_B_SH_ETF = 33; // 排序列表

    public static final byte RQS_TAXIS_B_SZ_A = 20; // 排序列表
    public static final byte RQS_TAXIS_B_SZ_B = 21; // 排序列表
    public static final byte RQS_TAXIS_B_SZ_BOND = 22; // 排序列表
    public static final byte RQS_TAXIS_B_SZ_FUND = 23; // 排序列表
    public static final byte RQS_TAXIS_B_SZ_ZX = 31; // 排序列表 中小板
    public static final byte RQS_TAXIS_B_SZ_SB = 32; // 排序列表
    public static final byte RQS_TAXIS_B_SZ_CY = 35; // 排序列表 创业板
    public static final byte RQS_TAXIS_B_SZ_LOF = 34; // 排序列表 分级基金

    /**
     * Same value, 51, as RQS_TAXIS_BOARDINDEX.
     */
    public static final byte RQS_TAXIS_B_HK = 51; // 排序列表 港3,4
    public static final byte RQS_TAXIS_B_HK_CY = 0x39; // 港强

    public static final byte RQS_TAXIS_B_HSS = 30; // 港股大盘指数
    public static final byte RQS_TAXIS_B_HSA = 9; // 排序列表
    // 排序方式
    public static final byte RQS_TAXIS_S_SCALE_AS = 0x0A; // 升序
    public static final byte RQS_TAXIS_S_SCALE_DES = 0x0B;
    public static final byte RQS_TAXIS_S_VOL_AS = 0x14;
    public static final byte RQS_TAXIS_S_SUM_AS = 0x1E;
    public static final byte RQS_TAXIS_S_ENT_AS = 0x2A;// 成交笔数
    public static final byte RQS_REV = 0x34;
    public static final byte RQS_TAXIS_S_NP_AS = 0x2B;// 净成占比
    public static final byte RQS_TAXIS_S_NV_AS = 0x2C;// 每笔均量
    public static final byte RQS_TAXIS_S_VR_AS = 0x29;// 量比
    public static final byte RQS_TAXIS_S_EP_AS = 0x2D;// 成交占比
    public static final byte RQS_TAXIS_S_SWAP_AS = 0x2E;// 换手；
    public static final byte RQS_TAXIS_S_VELO_AS = 0x2F;// 涨速；
    public static final byte RQS_TAXIS_S_SW_AS = 0x30;// 委比；

}
