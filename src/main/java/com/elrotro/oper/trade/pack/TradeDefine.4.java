package com.elrotro.oper.trade.pack;

/**
 * Constant holder only. Several groups reuse the same number under different names, so the
 * surrounding context must say which group a value belongs to.
 */
public final class TradeDefine {

    /**
     * 资金帐号类型定义(用户在后台的帐户类型）
     */
    public static class AccountType {
        //上海A股帐号
        public static final short SHAG = 1;
        //上海B股帐号
        public static final short SHBG = 3;
        //上海国债
        public static final short SHGZ = 5;
        //客户委托
        public static final short KHWT = 9;
        //深圳A股
        public static final short SZAG = 0;
        //深圳B股
        public static final short SZBG = 2;
        //深圳国债
        public static final short SZGZ = 4;
        public static final short SBGB = 14;
        //代理期货
        public static final short DLQH = 23;
        //上海期货帐号
        public static final short SHQH = 22;
        //上海回购
        public static final short SHHG = 17;
        //深圳回购
        public static final short SZHG = 16;
        //中金所帐号
        public static final short ZJQH = 26;
        /**
         * The numbering runs 0 to 42. Before adding a type, check that its number is not already
         * taken, because many numbers below are already used.
         */
        public static final short GGJYZH = 27;
        public static final short ZCYH = 28;
        public static final short SBAG =12;
        public static final short SBBG =13;
        public static final short DFGT = 6;
        public static final short SZCY = 11;

        public static final short NAME = 32;
        public static final short SFZH = 33;
        public static final short SJH = 34;
        public static final short LMKH = 31;
        public static final short KHKH = 24;
        public static final short YHZH = 30;
        public static final short FWYH = 29; //服务银行
        public static final short YHWT = 25; //银行委托
        public static final short KSJJ = 15;
        public static final short SVYH_NB = 35;
        public static final short QHWT = 7;
        public static final short SHHY = 8;
        public static final short ZZQH = 21;
        public static final short SBZH = 19;
        public static final short QHZH = 20;
        public static final short ZBZH = 18;
        public static final short GGQQ = 37;
        public static final short XSBAG = 38;
        public static final short XSBBG = 39;
        public static final short HGT = 40;
        public static final short SZGGT = 41;
        public static final short SZGGQQ = 42;
        /**
         * Same value as HGT (40). A switch over account types cannot list both as separate cases;
         * Java rejects duplicate case labels.
         */
        public static final short SHGGT = 40;
        /**
         * Same value as GGQQ (37), so it cannot be told apart from GGQQ once read back.
         */
        public static final short SHGGQQ = 37;
        public static final short TYYH = 36;
    }

    /**
     * 资金类型定义(用户在后台的币种）
     */
    public static class FundType {
        /**
         * 人民币
         */
        public final static short RMB = 0;
        /**
         * 美元
         */
        public final static short MY = 1;
        /**
         * 港币
         */
        public final static short GB = 2;
    }

    /**
     * Buy/sell flags come in two forms: short numbers 0 to 32, and char letters. When a char is
     * widened to a number, 'E' becomes 69, so letters and numbers share one value space.
     */
    public static class TradeMode {
        public static final short TDX_FLAG_MMBZ_MR = 0;        //买入
        public static final short TDX_FLAG_MMBZ_MC = 1;        //卖出
        public static final short TDX_FLAG_MMBZ_CD = 2;        //撤单
        public static final short TDX_FLAG_MMBZ_MRCD = 3;    //买入撤单
        public static final short TDX_FLAG_MMBZ_MCCD = 4;    //卖出撤单
        public static final short TDX_FLAG_MMBZ_KZZZG = 5;    //可转债转股
        /**
         * Same value as TDX_FLAG_MMBZ_RQ (6). Which meaning applies depends on the business the
         * request is for.
         */
        public static final short TDX_FLAG_MMBZ_KZZHS = 6;   //回售
        public static final short TDX_FLAG_MMBZ_RQ = 6;        //融券
        /**
         * Codes 7 to 32 are taken one by one. Check this run before adding a number.
         */
        public static final short TDX_FLAG_MMBZ_HQ = 7;
        public static final short TDX_FLAG_MMBZ_ZQ = 8;
        public static final short TDX_FLAG_MMBZ_YMR = 9;
        public static final short TDX_FLAG_MMBZ_YMC = 10;
        public static final short TDX_FLAG_MMBZ_XGYWT = 11;
        public static final short TDX_FLAG_MMBZ_LOFHB = 12;    //LOF份额合并
        public static final short TDX_FLAG_MMBZ_LOFFC = 13;    //LOF份额分拆
        public static final short TDX_FLAG_MMBZ_LOFZH = 14;    //LOF转换
        public static final short TDX_FLAG_MMBZ_MRDBP = 15;    //买入担保品交易
        public static final short TDX_FLAG_MMBZ_MCDBP = 16;    //卖出担保品交易
        public static final short TDX_FLAG_MMBZ_YHK = 17;        //银证转帐(银转证)
        public static final short TDX_FLAG_MMBZ_YHQ = 18;        //银证转帐(证转银)
        public static final short TDX_FLAG_MMBZ_HGRZ = 19;    //回购融资
        public static final short TDX_FLAG_MMBZ_HGRQ = 20;    //回购融券
        public static final short TDX_FLAG_MMBZ_ZDSHMR = 21;
        public static final short TDX_FLAG_MMBZ_XJTDHQ = 22;
        public static final short TDX_FLAG_MMBZ_ZRTRZMR = 23;
        public static final short TDX_FLAG_MMBZ_ZRTRQMC = 24;
        public static final short TDX_FLAG_MMBZ_ZHXYYXMR = 25;
        public static final short TDX_FLAG_MMBZ_ZHXYYXMC = 26;
        public static final short TDX_FLAG_MMBZ_ZHXYDJMR = 27;
        public static final short TDX_FLAG_MMBZ_ZHXYDJMC = 28;
        public static final short TDX_FLAG_MMBZ_ZHXYCJMR = 29;
        public static final short TDX_FLAG_MMBZ_ZHXYCJMC = 30;
        public static final short TDX_FLAG_MMBZ_ZQZYCK = 31;   //证券质押出库
        public static final short TDX_FLAG_MMBZ_ZQZYRK = 32;   //证券质押入库

        /**
         * As a number this is 69 ('E'), well above the short codes 0 to 32, so it does not clash
         * with them.
         */
        public static final char TDX_FLAG_MMBZ_RZMR = 'E';    //融资买入
        public static final char TDX_FLAG_MMBZ_FQZQ = 'A';
        public static final char TDX_FLAG_MMBZ_GHRQFY = 'B';    //归还融券费用
        public static final char TDX_FLAG_MMBZ_RQMC = 'F';    //融券卖出
        public static final char TDX_FLAG_MMBZ_YYSB = 'Y';    //要约申报
        public static final char TDX_FLAG_MMBZ_YYJC = 'Z';    //要约解除
        public static final char TDX_FLAG_MMBZ_YXWTMR = 'R';
        public static final char TDX_FLAG_MMBZ_YXWTMC = 'S';
        public static final char TDX_FLAG_MMBZ_DJWTMR = 'T';
        public static final char TDX_FLAG_MMBZ_DJWTMC = 'U';
        public static final char TDX_FLAG_MMBZ_QZXQ = 'V';    //权证行权
        public static final char TDX_FLAG_MMBZ_CJQRMR = 'W';    //成交确认买入
        public static final char TDX_FLAG_MMBZ_CJQRMC = 'X';    //成交确认卖出
        public static final char TDX_FLAG_MMBZ_MRHQ = 'G';    //买券还券
        public static final char TDX_FLAG_MMBZ_HK = 'K';
        public static final char TDX_FLAG_MMBZ_XQHQ = 'I';
        public static final char TDX_FLAG_MMBZ_XQHK = 'L';
        public static final char TDX_FLAG_MMBZ_LOFSG = 'O';     //LOF基金申购
        public static final char TDX_FLAG_MMBZ_LOFSH = 'P';     //LOF基金赎回
        public static final char TDX_FLAG_MMBZ_LOFRG = 'Q';     //LOF基金认购
        public static final char TDX_FLAG_MMBZ_DBPHZ = 'J';     //担保品划转
        public static final char TDX_FLAG_MMBZ_RZPCMC = 'M';
        public static final char TDX_FLAG_MMBZ_RQPCMR = 'N';
        public static final char TDX_FLAG_MMBZ_YQHZ = 'H';
        /**
         * Same value as TDX_FLAG_MMBZ_KZZZG (5). It is also equal to TDX_FLAG_JJ_MMBZ_DQSG below.
         */
        public static final short TDX_FLAG_MMBZ_DQDESG   = 5;//定期定额申购
        /**
         * 67 and 68 are the numeric values of 'C' and 'D'. Do not add char constants 'C' or 'D',
         * because they would collide with these.
         */
        public static final short TDX_FLAG_MMBZ_SJMR		= 67;
        public static final short TDX_FLAG_MMBZ_SJMC		= 68;

        /**
         * Same char as TDX_FLAG_MMBZ_LOFRG ('Q'). The next line likewise matches
         * TDX_FLAG_MMBZ_LOFSH ('P').
         */
        public static final char TDX_FLAG_MMBZ_LOGRG = 'Q';
        public static final char TDX_FLAG_MMBZ_LOGSH = 'P';

        /**
         * 基金交易买卖方向
         */
        public final static short TDX_FLAG_JJ_MMBZ_JJRG = 0;
        /**
         * The fund direction codes are listed out of order and cover 0 to 7. CYLC and LCTC below
         * reuse 1 and 2.
         */
        public final static short TDX_FLAG_JJ_MMBZ_JJSG = 1;
        public final static short TDX_FLAG_JJ_MMBZ_JJZH = 7;
        public final static short TDX_FLAG_JJ_MMBZ_YYSH = 4;
        public final static short TDX_FLAG_JJ_MMBZ_YYSG = 3;
        public final static short TDX_FLAG_JJ_MMBZ_YYRG = 6;
        public final static short TDX_FLAG_JJ_MMBZ_JJSH = 2;
        /**
         * Equal to TDX_FLAG_JJ_MMBZ_JJSG (1), so a handler sees one value for both.
         */
        public final static short TDX_FLAG_JJ_MMBZ_CYLC = 1;
        /**
         * Equal to TDX_FLAG_JJ_MMBZ_JJSH (2).
         */
        public final static short TDX_FLAG_JJ_MMBZ_LCTC = 2;
        public final static short TDX_FLAG_JJ_MMBZ_DQSG = 5;    //定期定额申购

        public final static short TDX_FLAG_JJ_JESHFS_QX = 0;
        public final static short TDX_FLAG_JJ_JESHFS_SY = 1;

        /**
         * The values 1, 2 and 4 are powers of two, so they can be combined as bit flags. For
         * example, 1|4 = 5 decodes only to QD plus CL.
         */
        public final static short TDX_FLAG_JJ_SFFS_QD = 1;
        public final static short TDX_FLAG_JJ_SFFS_HD = 2;
        public final static short TDX_FLAG_JJ_SFFS_CL = 4;

        /**
         * 分级基金分红方式
         */
        public final static short TDX_FLAG_FHBZ_XJFH = 1;    //现金分红
        /**
         * 2 and 3 are listed out of order. NONE (-1) and CANNOTSET (99) sit outside the range 0 to
         * 3, so they cannot be mistaken for a real dividend method.
         */
        public final static short TDX_FLAG_FHBZ_ZZXJLDZTZ = 3;
        public final static short TDX_FLAG_FHBZ_LDXJZZZTZ = 2;
        public final static short TDX_FLAG_FHBZ_HLZG = 0;
        public final static short TDX_FLAG_FHBZ_NONE = -1;    //初始值
        public final static short TDX_FLAG_FHBZ_CANNOTSET = 99;    //不能设置

        /**
         * These order types cover 0 to 8, but 5 is not used in this group.
         */
        public final static short TDX_FLAG_WTLB_WP_SELO = 6;
        public final static short TDX_FLAG_WTLB_WP_ELO = 3;
        public final static short TDX_FLAG_WTLB_WP_LLO = 8;
        public final static short TDX_FLAG_WTLB_WP_SLO = 4;
        public final static short TDX_FLAG_WTLB_WP_SSLO = 7;
        public final static short TDX_FLAG_WTLB_WP_ALO = 2;
        public final static short TDX_FLAG_WTLB_WP_LO = 0;
        public final static short TDX_FLAG_WTLB_WP_AO = 1;

        /**
         * 委托类别
         */
        public static final short TDX_FLAG_WTLB_XJWT = 0;
        /**
         * These overlap in value with the futures order types below, which also start at 0. The
         * account or market must pick which table applies.
         */
        public static final short TDX_FLAG_WTLB_DFZY = 1;
        public static final short TDX_FLAG_WTLB_BFZY = 2;
        public static final short TDX_FLAG_WTLB_JCSC = 3;
        public static final short TDX_FLAG_WTLB_WDSC = 4;
        public static final short TDX_FLAG_WTLB_QEWT = 5;    //全额委托
        public static final short TDX_FLAG_WTLB_WDSZ = 6;

        /**
         * 期货委托类别
         */
        public static final short TDX_FLAG_WTLB_QH_XJWT = 0;
        /**
         * Futures order types run 0 to 6 and share values with the general order types above.
         */
        public static final short TDX_FLAG_WTLB_QH_SJWT = 1;
        public static final short TDX_FLAG_WTLB_QH_SJZS = 2;
        public static final short TDX_FLAG_WTLB_QH_SJZY = 3;
        public static final short TDX_FLAG_WTLB_QH_XJZS = 4;
        public static final short TDX_FLAG_WTLB_QH_XJZY = 5;
        public static final short TDX_FLAG_WTLB_QH_ZYJ = 6;

        public final static short TDX_FLAG_HZHGZT_SQMR = 0;
        public final static short TDX_FLAG_HZHGZT_TQZZ = 1;

        /**
         * 期货开平标志
         */
        public final static short TDX_FLAG_QH_KPBZ_KC = 0;        //开仓
        public final static short TDX_FLAG_QH_KPBZ_PC = 1;        //平仓
        public final static short TDX_FLAG_QH_KPBZ_PJ = 2;        //平今
        public final static short TDX_FLAG_QH_KPBZ_QP = 3;        //全平

        /**
         * 期货成交属性
         */
        public final static short TDX_FLAG_QH_CJSX_DRYX = 0;    //当日有效
        public final static short TDX_FLAG_QH_CJSX_QCHC = 1;    //全成或撤
        public final static short TDX_FLAG_QH_CJSX_SYJC = 2;    //剩余即撤

        /**
         * 期货组合类型
         */
        public final static short TDX_FLAG_QH_ZHLX_TL = 0;        //套利
        public final static short TDX_FLAG_QH_ZHLX_HH = 1;

        /**
         * 期货套保标志
         */
        public final static short TDX_FLAG_QH_TBBZ_TJ = 0;            //投机
        public final static short TDX_FLAG_QH_TBBZ_BZ = 1;            //保值

        /**
         * The values 1, 2, 4 and 8 are single bits. For example, PF|OL = 5 can still be split back
         * into PF and OL.
         */
        public final static short TDX_FLAG_WP_CJSX_PF = 1;
        public final static short TDX_FLAG_WP_CJSX_PM = 2;
        public final static short TDX_FLAG_WP_CJSX_OL = 4;
        public final static short TDX_FLAG_WP_CJSX_SS = 8;

        /**
         * 成交属性
         */
        public final static short TDX_FLAG_CJSX_SDJY = 0x01;      //闪电交易

        /**
         * 转帐方向
         */
        public final static short TDX_FLAG_ZZFX_ALL = -1;        //所有
        /**
         * 0x01 is simply 1. Out-direction is 1 and in-direction is 0.
         */
        public final static short TDX_FLAG_ZZFX_ZC = 0x01;        //转出
        public final static short TDX_FLAG_ZZFX_ZR = 0;        //转入


        /**
         * ETF买卖标识
         */
        public final static short TDX_FLAG_ETF_MMBS_SG = 0;        // 申购
        /**
         * ETF flags run 0 to 10 with no gaps.
         */
        public final static short TDX_FLAG_ETF_MMBS_SH = 1;        // 赎回
        public final static short TDX_FLAG_ETF_MMBS_GPRG = 2;        // 股票认购
        public final static short TDX_FLAG_ETF_MMBS_XJRG = 3;        // 现金认购
        public final static short TDX_FLAG_ETF_MMBS_WSGPRG = 4;
        public final static short TDX_FLAG_ETF_MMBS_WSXJRG = 5;
        public final static short TDX_FLAG_ETF_MMBS_WXGPRG = 6;
        public final static short TDX_FLAG_ETF_MMBS_WXXJRG = 7;
        public final static short TDX_FLAG_ETF_MMBS_SWSG = 8;
        public final static short TDX_FLAG_ETF_MMBS_SWSH = 9;
        public final static short TDX_FLAG_ETF_MMBS_SWRG = 10;



    }

    /**
     * Field IDs are written in a mix of hex and decimal, and all are compared as plain ints. For
     * example, 0xC8 is 200, and 227 in decimal is 0xE3.
     */
    public static class FieldId {
        /**
         * 0xC8 is 200. 0xC7 on the next line is 199, so these two fields are adjacent.
         */
        public final static int TDX_ID_ZQSL = 0xC8;    //证券数量
        public final static int TDX_ID_ZTSL = 0xC7;
        public final static int TDX_ID_ZXJ = 0xCB;    //最新价
        public final static int TDX_ID_ZXSZ = 0xCD;    //最新市值
        /**
         * 0x15E is 350.
         */
        public final static int TDX_ID_ZZC = 0x15E;    //总资产
        public final static int TDX_ID_ZTSM = 0x93;    //状态说明

        public final static int TDX_ID_ZSDM = 0x265;    //指数代码
        public final static int TDX_ID_ZSMC = 0x266;    //指数名称

        public final static int TDX_ID_ZQS = 0xAE;

        public final static int TDX_ID_ZY = 0x131;
        public final static int TDX_ID_ZYZJ = 0x2E2;
        public final static int TDX_ID_ZYK = 0x147;    //盈亏
        public final static int TDX_ID_ZXJYGS = 0xBB;
        public final static int TDX_ID_ZXBDJW = 0x220;

        public final static int TDX_ID_ZXMRBDJW = 0xE2;
        /**
         * Written in decimal. 227 is 0xE3, one more than TDX_ID_ZXMRBDJW (0xE2 = 226).
         */
        public final static int TDX_ID_ZXMCBDJW = 227;
        public final static int TDX_ID_ZRKC = 0x275;
        /**
         * Decimal 1126 is 0x466, and 1124 on the next line is 0x464.
         */
        public final static int TDX_ID_ZRYHZH = 1126;    //银行帐号
        public final static int TDX_ID_ZRYHDM = 1124;    //银行代码
        public final static int TDX_ID_ZRZJZH = 0xE5;
        public final static int TDX_ID_ZRJSJ  = 0x2C0;

        public final static int TDX_ID_ZTKYZJ = 0x13A;    //可用资金

        public final static int TDX_ID_ZTZJ = 0x118;
        public final static int TDX_ID_ZZHZYE = 0x166;

        public final static int TDX_ID_ZZRQ = 0x7F;
        public final static int TDX_ID_ZWTCS = 0x27D;    //委托次数
        public final static int TDX_ID_ZZSJ = 0x27F;

        /**
         * 0x3BF is 959, the highest field ID in this table.
         */
        public final static int TDX_ID_ZQXXYXBZ		= 0x3BF;
        public final static int TDX_ID_ZZBH = 0x11D;
        public final static int TDX_ID_ZZFS = 0x11B;
        public final static int TDX_ID_ZZQD = 0x11C;
        public final static int TDX_ID_ZZHBZ = 0xF6;
    }

    /**
     * Function IDs are stored as short, which holds at most 32767. All values here, up to 4299,
     * fit. Any new ID above 32767 would overflow.
     */
    public static class FunID {
        public static final short TDX_ID_FUNC_ANS_CXHQ = 103;    //查询行情

        public static final short TDX_ID_FUNC_ANS_CACHE = 113;    //需要返回缓存的应答

        public static final short TDX_ID_FUNC_ANS_CLRZXX = 151;

        public static final short TDX_ID_FUNC_ANS_CLCXMM = 143;

        public static final short TDX_ID_FUNC_ANS_CXHYXX = 1505;

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //// ManageCenter（CA）
        /**
         * CA无需记录缓存的握手
         */
        public final static short Cms_ID_FUNC_REQ_SSO = 90;                 //SSO请求
        /**
         * SSO uses 90 for the request and 91 for the answer, so the answer is the request plus
         * one.
         */
        public final static short Cms_ID_FUNC_ANS_SSO = 91;                 //SSO应答
        /**
         * Every answer ID in this table is odd, in line with the 90/91 pattern above.
         */
        public static final short TDX_ID_FUNC_ANS_CA_ANONUSER = 825;        //匿名用户
        public static final short TDX_ID_FUNC_ANS_CA_ANONYLOGIN = 841;        //用户匿名登录
        /**
         * CA需要记录缓存的握手
         */
        public static final short TDX_ID_FUNC_ANS_CA_ZHSQ = 801;        //账号申请
        public static final short TDX_ID_FUNC_ANS_CA_ZHCX = 803;        //账号查询
        public static final short TDX_ID_FUNC_ANS_CA_ZHJY = 805;        //账号校验

        public static final short TDX_ID_FUNC_ANS_CA_TXMMCX = 809;
        public static final short TDX_ID_FUNC_ANS_CA_TXMMXG = 807;

        public static final short TDX_ID_FUNC_ANS_CA_CXDLLS = 899;        //查询登录历史

        /**
         * 4209 comes before 4205 in the listing, so the order of lines does not follow the
         * numbers.
         */
        public static final short TDX_ID_FUNC_ANS_CA_ZXJZK = 4209;

        public static final short TDX_ID_FUNC_ANS_CA_MMBHWTJY = 4205;    //密码保护问题校验
        public static final short TDX_ID_FUNC_ANS_CA_GETTZZB = 4207;
        public static final short TDX_ID_FUNC_ANS_CA_AQGNSQ = 4201;        //安全功能申请
        public static final short TDX_ID_FUNC_ANS_CA_AQGNCX = 4203;        //安全功能查询
        public static final short TDX_ID_FUNC_ANS_CA_CERRAREQ = 4213;
        public static final short TDX_ID_FUNC_ANS_CA_CERAUDIT = 4215;
        public static final short TDX_ID_FUNC_ANS_CA_CERDOWNLOAD = 4217;//证书下载
        public static final short TDX_ID_FUNC_ANS_CA_CERDLCONFIRM = 4219;//证书下载确认
        public static final short TDX_ID_FUNC_ANS_CA_ADDYHXX = 4221;
        public static final short TDX_ID_FUNC_ANS_CA_XGYHXX = 4223;
        public static final short TDX_ID_FUNC_ANS_CA_CXYHXX = 4225;
        public static final short TDX_ID_FUNC_ANS_CA_GETYZM = 4227;	//获取验证码
        public static final short TDX_ID_FUNC_ANS_CA_YZMJY	= 4229;	//验证码校验
        public static final short TDX_ID_FUNC_ANS_CA_MMBHWTCX = 4233;	//查询密码保护问题
        public static final short TDX_ID_FUNC_ANS_CA_XGMMBHWT = 4235;	//修改密码保护问题
        public static final short TDX_ID_FUNC_ANS_CA_XGYLWT = 4237;		//修改预留问题
        public static final short TDX_ID_FUNC_ANS_CA_PWDPROTQUEQU = 4239;
        public static final short TDX_ID_FUNC_ANS_CA_APPLYPWDQA = 4241;
        public static final short TDX_ID_FUNC_ANS_CA_BINDMACHINE = 4243;
        public static final short TDX_ID_FUNC_ANS_CA_QUEBINDINFO = 4245;
        public static final short TDX_ID_FUNC_ANS_CA_CANCELBIND = 4247;
        public static final short TDX_ID_FUNC_ANS_CA_SAFEMODQUE = 4249;
        public static final short TDX_ID_FUNC_ANS_CA_ABUSERLV = 4251;
        public static final short TDX_ID_FUNC_ANS_CA_USERLOGOUT = 4253;	//用户登出
        public static final short TDX_ID_FUNC_ANS_CA_USERALIVE = 4255;
        public static final short TDX_ID_FUNC_ANS_CA_CANCELLV = 4257;
        public static final short TDX_ID_FUNC_ANS_CA_GETPROINFO = 4259;		//获取产品信息
        public static final short TDX_ID_FUNC_ANS_CA_BINDCERT_GD = 4261;
        public static final short TDX_ID_FUNC_ANS_CA_RESER_GD = 4263;
        /**
         * The IDs 4281 to 4299 continue the odd-number pattern, with 4265 to 4279 left unused.
         */
        public final static short TDX_ID_FUNC_ANS_CA_REGUSER = 4281;//用户注册
        public final static short TDX_ID_FUNC_ANS_CA_ALTERREGPWD = 4283;//密码修改
        public final static short TDX_ID_FUNC_ANS_CA_SSO = 4285;			//SSO
        public final static short TDX_ID_FUNC_ANS_CA_SSOYHXX = 4287;		//SSO用户信息
        public final static short TDX_ID_FUNC_ANS_CA_CERDEL = 4289;			//证书删除
        public final static short TDX_ID_FUNC_ANS_CA_OTPSYN = 4291;			//令牌同步
        public final static short TDX_ID_FUNC_ANS_CA_CHECKRECORD = 4293;
        public final static short TDX_ID_FUNC_ANS_CA_PAAUTH = 4295;
        public final static short TDX_ID_FUNC_ANS_CA_ACCREPORT = 4297;
        public final static short TDX_ID_FUNC_ANS_CA_OTPTEMP = 4299;

        /**
         * 4211 falls between 4209 and 4213 in value, even though it is declared here, apart from
         * them.
         */
        public final static short TDX_ID_FUNC_ANS_CA_YLWT = 4211;		//预留问题

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //// 登录相关
        public final static short TDX_ID_FUNC_ANS_CA_HTTPYHFJCX = 823;
        public final static short TDX_ID_FUNC_ANS_CA_YHFJCX = 819;
        public final static short TDX_ID_FUNC_ANS_CA_YHFJSQ = 821;

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //// 证书
        public final static short TDX_ID_FUNC_ANS_CA_ZSGX = 817; 	//证书更新
        public final static short TDX_ID_FUNC_ANS_CA_ZSXZ = 811; 	//证书下载
        public final static short TDX_ID_FUNC_ANS_CA_ZSXZQR = 813; 	//证书下载确认
        public final static short TDX_ID_FUNC_ANS_CA_ZTXM = 815;


        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //// 消息
        public final static short TDX_ID_FUNC_ANS_CA_USERMESSAGE = 837;    //用户消息获取
        public final static short TDX_ID_FUNC_ANS_CA_QUERYMSG = 843;        //消息查询
        public static final short TDX_ID_FUNC_ANS_CA_READED = 845;			//已阅读信息反馈
        public final static short TDX_ID_FUNC_ANS_CA_NOTICEINFO = 847;
        public final static short TDX_ID_FUNC_ANS_CA_INFOFEEDBACK = 849;	//信息反馈

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //// 状态
        public final static short  TDX_ID_FUNC_ANS_CA_USERACTION = 839; //客户行为记录
        public static final short TDX_ID_FUNC_ANS_CA_XJZT = 827;
        public static final short TDX_ID_FUNC_ANS_CA_HFZT = 833;
        public static final short TDX_ID_FUNC_ANS_CA_GBZT = 835;
        public static final short TDX_ID_FUNC_ANS_CA_CXZT = 829;
        public static final short TDX_ID_FUNC_ANS_CA_CXHF = 831;




        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //// GD
        public final static short TDX_ID_FUNC_ANS_CA_KSJCX_GD = 891;
        public final static short TDX_ID_FUNC_ANS_CA_ZHJY_GD = 887; //账号校验
        public final static short TDX_ID_FUNC_ANS_CA_KHSQ_GD = 893; //开户申请
        public final static short TDX_ID_FUNC_ANS_CA_YHZXQX_GD = 895;

        public final static short TDX_ID_FUNC_ANS_CA_DJCX_GD  = 889;
        public final static short TDX_ID_FUNC_ANS_CA_SYZC_GD = 881; //试用注册
        public final static short TDX_ID_FUNC_ANS_CA_SYJH_GD = 885; //试用激活
        public final static short TDX_ID_FUNC_ANS_CA_XXLR_GD = 883; //信息录入
        /**
         * 897 is next to 899 (TDX_ID_FUNC_ANS_CA_CXDLLS), so it takes the last odd number before
         * that one.
         */
        public final static short TDX_ID_FUNC_ANS_CA_YHQXZX = 897;


        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //// 普通交易
        public final static short TDX_ID_FUNC_ANS_CDCX = 1101;		//撤单查询
        public final static short TDX_ID_FUNC_ANS_CGYYCQCX = 1173;
        public final static short TDX_ID_FUNC_ANS_CGYYCQ = 1171;
        public final static short TDX_ID_FUNC_ANS_CJCX = 1113;	//成交查询
        public final static short TDX_ID_FUNC_ANS_CJCXMX = 1191;
        public final static short TDX_ID_FUNC_ANS_CJHZCX = 1139;	//成交汇总查询
        public final static short TDX_ID_FUNC_ANS_CJMXCX = 1187;	//成交明细查询

        /**
         * Quote-transfer queries use 1215, 1217 and 1219, continuing the odd-number pattern.
         */
        public static final short TDX_ID_FUNC_ANS_BJZRCDCX  = 1215; //报价转让-撤单查询
        public static final short TDX_ID_FUNC_ANS_BJZRWTCX = 1217;  //报价转让-委托查询
        public static final short TDX_ID_FUNC_ANS_BJZRCJCX = 1219;  //报价转让-成交查询

        public static final short TDX_ID_FUNC_ANS_BZQHZCX = 1241;  //标准券汇总查询

    }

}
