package com.elrotro.oper.trade.pack;

/**
 * 交易功能定义类
 */
public final class TradeDefine {

    /**
     * 功能ID定义部分
     */
    public static class FunID {
        // 用户相关
        public static final short TDX_ID_FUNC_REQ_GETDICT = 10;//获取字典表
        /**
         * Every ID in this class is a short compile-time constant, so Java copies its value into
         * each class that reads it. If a number here changes, every caller must be recompiled or
         * it will keep sending the old value. The largest value declared is 4302, well inside the
         * short range of -32768 to 32767.
         */
        public static final short TDX_ID_FUNC_REQ_GGT_LIST = 20;//港股通名称代码对照表
        /**
         * Declaration order does not follow numeric order. Here 12 is declared after 20. Nothing
         * depends on the order, so a new constant can go in any group, but check the whole class
         * for a clash before picking a number.
         */
        public static final short TDX_ID_FUNC_REQ_GETKEY = 12;// 获取关键字定义表
        public static final short TDX_ID_FUNC_REQ_JCKHJY = 98;//开通期权交易提示要做风险测评
        public static final short TDX_ID_FUNC_REQ_KHJY = 100;//开户发送经营信函请求
        public static final short TDX_ID_FUNC_REQ_JSKMS = 110;//机审开句式验证密码后，关闭异地登录/修改密码
        public static final short TDX_ID_FUNC_REQ_KHZX = 116;//客户签名发送验证码接口
        public static final short TDX_ID_FUNC_REQ_PRINTDZD = 122;//登账单打印
        public static final short TDX_ID_FUNC_REQ_PRINTHZDZD = 124;//核准单登账单打印
        public static final short TDX_ID_FUNC_REQ_PRINTJGD = 126;//交割单打印
        public static final short TDX_ID_FUNC_REQ_HQWJNR = 138;//获取文件内容
        public static final short TDX_ID_FUNC_REQ_HQZHZTBZ = 140;//获取账户状态、绑定、风险承受能力测评状态
        public static final short TDX_ID_FUNC_REQ_KHJBXXCX = 154;//客户基本信息查询请求
        public static final short TDX_ID_FUNC_REQ_KHCZQR = 170;//开户客户签名发送验证码接口
        /**
         * These IDs start with 1150 before 1140. Across the class no two constants share a value,
         * and every value declared is even. Keep both rules when adding one, because a reused
         * number could not be told apart by value alone.
         */
        public static final short TDX_ID_FUNC_REQ_JGXZZ = 1150;  //获取约定式交割协议签署信息请求
        public static final short TDX_ID_FUNC_REQ_GFHZCX = 1140;//股份汇总查询,包括可融券、可转托管等
        public static final short TDX_ID_FUNC_REQ_KTXY = 1142;//约定交割协议状态等
        public static final short TDX_ID_FUNC_REQ_QDXY = 1146;//签订协议
        public static final short TDX_ID_FUNC_REQ_HQXYNR = 1154;//获取协议内容
        public static final short TDX_ID_FUNC_REQ_FZDM = 1152;//客户基本信息查询
        public static final short TDX_ID_FUNC_REQ_HQIPOLB = 1156;//获取新股列表
        public static final short TDX_ID_FUNC_REQ_IPOXXCX = 1158;//新股认购信息查询
        /**
         * This sits under the user heading but falls in the 200 range next to the batch entrust
         * and batch cancel IDs 214 and 216, so group headings are not a guide to numeric ranges.
         */
        public static final short TDX_ID_FUNC_REQ_PTGPWT = 202;//普通股票委托
        //手机查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_ZQCX = 500;//证券查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_JJDRCJCX = 536;//基金当日成交查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_CJCX = 510;//成交查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_JJDRWTCX = 532;//基金当日委托查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_CDCX = 506;//撤单查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_JJCDCX = 530;//基金撤单查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_JJFECX = 546;//基金份额查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_JJGSCX = 542;//基金公司查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_JJDMCX = 544;//基金代码查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_JJDZCX = 548;//基金对账查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_JJJGCX = 550;//基金交割查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_JJLSCJCX = 538;//基金历史成交查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_JJLSWTCX = 534;//基金历史委托查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_JJZHCX = 540;//基金账号查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_CJHZCX = 574;//成交汇总查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_CJMXCX = 576;//成交明细查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_DZCX = 518;//对账查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_GFCX = 502;//股份查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_GFHZCX = 570;//股份汇总查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_JGCX = 516;//交割查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_LSCJCX = 524;//历史成交查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_LSCX = 514;//历史查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_LSWTCX = 522;//历史委托查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_PHZQCX = 526;//配号中签查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_QHHYCX = 560;//期货合约查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_QHZHCCCX = 564;//期货账户持仓查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_QHZHCLCX = 568;//期货账户测留查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_QHZHHYCX = 562;//期货账户合约查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_QHZHWTCX = 566;//期货账户委托查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_WTHZCX = 572;//委托汇总查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_YXSBHQCX = 520;
        public static final short TDX_ID_FUNC_REQ_MOBILE_ZJCX = 504;//资金查询
        /**
         * This batch entrust query ID is declared among the mobile queries but lies in the 1100 to
         * 1200 block, not in the 500 block around it.
         */
        public static final short TDX_ID_FUNC_REQ_PLWTCX = 1194;//批量委托查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_WTCX = 508;
        public static final short TDX_ID_FUNC_REQ_MOBILE_ZZCX = 512;//资金流水查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_ETFWTCX = 700;//ETF委托查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_ETFCJCX = 702;//ETF成交查询
        //手机信用查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYRZMRPTCX = 600;//信用融资买入
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYRQMCPTCX = 602;//信用融券卖出
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYMCHKPTCX = 604;//信用卖出还款
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYMRHQPTCX = 606;//信用买入还券
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYXJHKPTCX = 608;//信用现金还款
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYXQHQPTCX = 610;//信用现券还券
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYYQHZPTCX = 612;//信用余券划转
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYDBHZPTCX = 614;//信用担保划转
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYDBZRPTCX = 616;//信用担保转入
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYDBZCPTCX = 618;//信用担保转出
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYZCXXCX = 620;//信用资产信息查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYGFXXCX = 622;//信用股份信息查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYBDZQCX = 624;//信用标的证券查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYZJHZCX = 626;//信用资金划转查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYLXFYCX = 628;//信用利息费用查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYWPHYCX = 630;//信用未平合约查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYYPHYCX = 632;//信用已平合约查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYDRHYCX = 634;//信用当日合约查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYRZHYCX = 636;//信用融资合约查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYRQHYCX = 638;//信用融券合约查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYZJFZCX = 640;//信用资金负债查询
        public static final short TDX_ID_FUNC_REQ_MOBILE_XYGFFZCX = 642;//信用股份负债查询
        /**
         * The two risk assessment IDs are declared with the update (168) before the query (166),
         * so names, not order, show which is which.
         */
        public static final short TDX_ID_FUNC_REQ_KHYLXXXG = 168;//风险测评
        public static final short TDX_ID_FUNC_REQ_KHYLXXCX = 166;//风险测评信息查询
        /**
         * The push IDs 400, 402 and 404 form their own small block apart from the request groups
         * around them.
         */
        public static final short TDX_ID_FUNC_REQ_PUSH_GGXX = 404;//公告推送
        public static final short TDX_ID_FUNC_REQ_PUSH_QZTC = 400;//强制退出
        public static final short TDX_ID_FUNC_REQ_PUSH_XXTZ = 402;//协议推送
        //理财产品
        public static final short TDX_ID_FUNC_REQ_LCCPFECX = 2200;//理财产品份额查询
        public static final short TDX_ID_FUNC_REQ_LCCPWTCX = 2202;//理财产品委托查询
        public static final short TDX_ID_FUNC_REQ_LCCPCJCX = 2204;//理财产品成交查询
        public static final short TDX_ID_FUNC_REQ_LCCPDRWTCX = 2206;//理财产品当日委托查询
        public static final short TDX_ID_FUNC_REQ_LCCPDMCX = 2208;//理财产品代码查询
        public static final short TDX_ID_FUNC_REQ_LCCPZHCX = 2210;//理财产品账号查询
        public static final short TDX_ID_FUNC_REQ_LCCPDQDESGCX = 2212;//理财产品到期电子申购查询
        public static final short TDX_ID_FUNC_REQ_LCCPDQDESGPZ = 2214;//理财产品到期电子申购配置
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHLBCX = 2216;//资产组合列表查询
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHXXCX = 2218;//资产组合信息查询
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHJESZ = 2220;//资产组合金额设置
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHZTSZ = 2222;//资产组合状态设置
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHJCXY = 2224;//期权组合解除协议请求
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHFECX = 2226;//期权组合份额查询请求
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHCDCX = 2228;//期权组合撤单查询请求
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHXXXG = 2230;//期权组合信息修改请求
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHFESH = 2232;//期权组合份额赎回请求
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHWTCD = 2234;//期权组合委托撤单
        /**
         * 2238 is the query and 2236 the operation, so the pair is declared in reverse numeric
         * order.
         */
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHYYQKCX = 2238;//期权组合预约赎回情况查询
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHYYQKCZ = 2236;//期权组合预约赎回情况操作
        public static final short TDX_ID_FUNC_REQ_LCCPQKEDLBCX = 2320;//期权快易定列表查询
        /**
         * This ID and the next two are declared under the wealth product heading but lie outside
         * its 2200 range.
         */
        public static final short TDX_ID_FUNC_REQ_FXYZCCX = 3212;//非现场风险测评
        public static final short TDX_ID_FUNC_REQ_GFMXCX = 1228;//股份明细查询
        public static final short TDX_ID_FUNC_REQ_KHDZXXCX = 1236;//客户电子信息查询
        //新期权
        public static final short TDX_ID_FUNC_REQ_QHWT = 1500;//期货交易委托请求
        public static final short TDX_ID_FUNC_REQ_QHCDHB = 1514;//期货撤单回报请求
        public static final short TDX_ID_FUNC_REQ_QHCJHB = 1516;//期货成交回报请求
        public static final short TDX_ID_FUNC_REQ_QHJYSZTGB = 1520;//期货交易所状态改变事件
        public static final short TDX_ID_FUNC_REQ_QHDDLXCX = 1528;//期货大单提醒
        public static final short TDX_ID_FUNC_REQ_OTHERCA_BASEFUN = 4230;//相同功能号，同一个函数判断该怎么走
        public static final short TDX_ID_FUNC_REQ_OTHERCA_GETYZM = 4300; //获取验证码接口
        //港股通
        public static final short TDX_ID_FUNC_REQ_PSZTSZ = 2000;//状态设置
        public static final short TDX_ID_FUNC_REQ_HZHG = 2002;//沪港通交易 - 用于港股通交易的函数
        public static final short TDX_ID_FUNC_REQ_HZHGLSWTCX = 2018; //港股通历史委托查询
        public static final short TDX_ID_FUNC_REQ_HZHGLSCJCX = 2020; //港股通历史成交查询
        public static final short TDX_ID_FUNC_REQ_HZHGDRCJCX = 2016;//港股通当日成交查询
        public static final short TDX_ID_FUNC_REQ_HZHGDRWTCX = 2014;//港股通当日委托查询
        public static final short TDX_ID_FUNC_REQ_HZHGTQZZCX = 2012;//港股通提取资金查询
        public static final short TDX_ID_FUNC_REQ_HZHGLSDQCX = 2040;//港股通历史到期查询
        public static final short TDX_ID_FUNC_REQ_HZHGDRDQCX = 2038;//港股通当日到期查询
        public static final short TDX_ID_FUNC_REQ_HZHGTQZZYYCXCX = 2032;//港股通提取资金或转账预约查询请求
        public static final short TDX_ID_FUNC_REQ_HZHGDYZYWCX = 2034;//港股通待预处理业务查询
        public static final short TDX_ID_FUNC_REQ_HZHGTQZZYYCX = 2030;//港股通提取资金或转账预约
        public static final short TDX_ID_FUNC_REQ_HZHGXYZZCX = 2028;//港股通协议转账查询请求
        public static final short TDX_ID_FUNC_REQ_HZHGXYCX = 2026;//港股通协议查询请求
        public static final short TDX_ID_FUNC_REQ_HZHGXYCDCX = 2036;//港股通协议撤单查询请求
        public static final short TDX_ID_FUNC_REQ_HZHGQNHYCX = 2022;//港股通取消预约
        public static final short TDX_ID_FUNC_REQ_HZHGCDCX = 2024;//港股通撤单查询
        public static final short TDX_ID_FUNC_REQ_HZHGZT = 2004;//沪港通状态设置请求
        public static final short TDX_ID_FUNC_REQ_HZSGZT = 2006;//深港通状态总开关
        public static final short TDX_ID_FUNC_REQ_HZHGCPDMCX = 2008;//港股通产品代码查询请求
        public static final short TDX_ID_FUNC_REQ_HZHGCPXXCX = 2010;//港股通产品信息查询请求,查询所有
        /**
         * The FW IDs here, 316 to 348, share the 300 range and sit between the user IDs and the
         * 400 push block, even though they are declared under the Stock Connect heading.
         */
        public static final short TDX_ID_FUNC_REQ_FW_TPXXCX = 326;//投票信息查询
        public static final short TDX_ID_FUNC_REQ_FW_TPJGTJ = 328;//投票结果提交
        public static final short TDX_ID_FUNC_REQ_FW_ZXLMCX = 320;//咨询栏目查询
        public static final short TDX_ID_FUNC_REQ_FW_ZJLS = 316;//资金/市值流水查询
        public static final short TDX_ID_FUNC_REQ_FW_TPTJCX = 332;//投票结果查询
        public static final short TDX_ID_FUNC_REQ_FW_XXDY = 342;//消息订阅
        public static final short TDX_ID_FUNC_REQ_FW_XZPZXX = 348;//下载配置信息
        public static final short TDX_ID_FUNC_REQ_HGTXXCX = 1452; //沪港通信息查询
        public static final short TDX_ID_FUNC_REQ_HGTYWCZ = 1450; //沪港通业务操作
        public static final short TDX_ID_FUNC_REQ_JGD = 1120; //交割单查询
        public static final short TDX_ID_FUNC_REQ_GDCX = 1122; //股东信息查询
        public static final short TDX_ID_FUNC_REQ_GFCX = 1114; //股份查询
        /**
         * Three share queries exist side by side: 1114, 1230 and 1232. Each later one returns
         * extra columns, as their comments say, so a caller chooses the number that matches the
         * fields it reads.
         */
        public static final short TDX_ID_FUNC_REQ_GFCX_SECOND = 1230;//股份查询 增加了报价方式、现价格、涨跌幅
        public static final short TDX_ID_FUNC_REQ_GFCX_THIRD = 1232;//股份查询 增加了适当性管理、分红标志
        public static final short TDX_ID_FUNC_REQ_LSWTCX = 1104; //历史委托查询
        public static final short TDX_ID_FUNC_REQ_LSCJCX = 1110; //历史成交查询
        public static final short TDX_ID_FUNC_REQ_LSCJHZCX = 1184; //历史成交汇总查询
        public static final short TDX_ID_FUNC_REQ_LSCCCX = 1226; //历史持仓查询
        public static final short TDX_ID_FUNC_REQ_PLWT = 214; //批量委托
        public static final short TDX_ID_FUNC_REQ_PLCD = 216; //批量撤单
        public static final short TDX_ID_FUNC_REQ_JHZZLSCX = 950; //集合资产历史持仓查询
        public static final short TDX_ID_FUNC_REQ_KQZJCX = 920; //可取资金查询
        public static final short TDX_ID_FUNC_REQ_LOFHBXGDMCX = 1196;//LOF合并形态下股东代码查询
        public static final short TDX_ID_FUNC_REQ_LOFPHYWDRWTCX = 1200;//LOF批次拆份业务当日委托查询
        public static final short TDX_ID_FUNC_REQ_LOFPHYWDRCJCX = 1204;//LOF批次拆份业务当日成交查询
        public static final short TDX_ID_FUNC_REQ_LOFPHYWLSWTCX = 1202;//LOF批次拆份业务历史委托查询
        public static final short TDX_ID_FUNC_REQ_LOFPHYWLSCJCX = 1206;//LOF批次拆份业务历史成交查询
        /**
         * 2140 and 2142 sit inside the open-ended fund range of 2100 to 2184, next to 2138 for the
         * fund dividend query. Adding fund IDs in this span needs care to avoid these two.
         */
        public static final short TDX_ID_FUNC_REQ_LOFJJFH = 2142;//LOF基金分红
        public static final short TDX_ID_FUNC_REQ_LOFJJFHCX = 2140;//LOF基金分红查询
        public static final short TDX_ID_FUNC_REQ_LOFPHYWCDCX = 1208;//LOF批量拆份业务撤单查询
        public static final short TDX_ID_FUNC_REQ_LOFFCXGDMCX = 1198;//LOF分拆形态下股东代码查询
        /**
         * The fund transition IDs use every even number from 2500 to 2520.
         */
        public static final short TDX_ID_FUNC_REQ_JJZXRG = 2500;//基金转型认购
        public static final short TDX_ID_FUNC_REQ_JJZXSG = 2502;//基金转型申购
        public static final short TDX_ID_FUNC_REQ_JJZXSH = 2504;//基金转型赎回
        public static final short TDX_ID_FUNC_REQ_JJZXFH = 2506;//基金转型分红
        public static final short TDX_ID_FUNC_REQ_JJZXZH = 2508;//基金转型转换
        public static final short TDX_ID_FUNC_REQ_JJZXZTG = 2510;//基金转型转托管
        public static final short TDX_ID_FUNC_REQ_JJZXCD = 2512;//基金转型撤单
        public static final short TDX_ID_FUNC_REQ_JJZXFLCX = 2514;//基金转型分拎查询
        public static final short TDX_ID_FUNC_REQ_JJZXYHZF = 2516;//基金转型银行帐户注册
        public static final short TDX_ID_FUNC_REQ_JJZXXSRDMCX = 2518;//基金转型模拟演示查询
        public static final short TDX_ID_FUNC_REQ_JJZXXXJC = 2520;//基金转型信息监控
        public static final short TDX_ID_FUNC_REQ_IPOXGSGEDCX = 1340;//IPO新股申购额度查询
        public static final short TDX_ID_FUNC_REQ_KFSJJCJCX = 2112;//开放式基金成交查询
        public static final short TDX_ID_FUNC_REQ_KFSJJDMCX = 2116;//开放式基金代码查询
        /**
         * The open-ended fund IDs fill much of 2100 to 2184, declared in no numeric order, so
         * check the full list below for a free slot.
         */
        public static final short TDX_ID_FUNC_REQ_KFSJJFECX = 2106;//开放式基金份额查询/开放式基金持仓查询
        public static final short TDX_ID_FUNC_REQ_KFSJJJZCX = 2154;//开放式基金净值查询
        public static final short TDX_ID_FUNC_REQ_KFSJJZJZHKH = 2118;//开放式基金资金账号开户
        public static final short TDX_ID_FUNC_REQ_KFSJJZJZHZC = 2120;//开放式基金资金账号注册
        public static final short TDX_ID_FUNC_REQ_KFSJJKHZLXG = 2122;//开放式基金客户资料修改
        public static final short TDX_ID_FUNC_REQ_KFSJJJGDCX = 2184;//开放式基金交割单查询
        public static final short TDX_ID_FUNC_REQ_KFSJJFJYDRWTCX = 2164;//开放式基金非交易当日委托查询
        public static final short TDX_ID_FUNC_REQ_KFSJJFJYWTCX = 2162;//开放式基金非交易委托查询
        public static final short TDX_ID_FUNC_REQ_KFSJJFXKCSDMCX = 2166;//开放式基金代码查询
        public static final short TDX_ID_FUNC_REQ_KFSJJFLCX = 2168;//开放式基金分拎查询
        public static final short TDX_ID_FUNC_REQ_KFSJJDQDESHCX = 2174;//开放式基金到期定时赎回查询
        public static final short TDX_ID_FUNC_REQ_KFSJJDQDESHPZ = 2176;//开放式基金到期定时取消预约赎回，赎回配置
        public static final short TDX_ID_FUNC_REQ_KFSJJFH = 2114;//开放式基金分红
        public static final short TDX_ID_FUNC_REQ_KFSJJFHCX = 2138;//开放式基金分红查询
        public static final short TDX_ID_FUNC_REQ_KFSJJFXXXCX = 2144;//开放式基金风险等信息查询
        public static final short TDX_ID_FUNC_REQ_KFSJJDRCJCX = 2150;//开放式基金当日成交查询
        public static final short TDX_ID_FUNC_REQ_KFSJJJYKH = 2148;//开放式基金交易开户
        public static final short TDX_ID_FUNC_REQ_KFSJJZZKH = 2146;//开放式基金资转开户
        public static final short TDX_ID_FUNC_REQ_KFSJJDZDCX = 2182;//开放式基金对帐单查询
        public static final short TDX_ID_FUNC_REQ_KFSJJGSXGXXCX = 2180;//开放式基金公司信息查询
        public static final short TDX_ID_FUNC_REQ_KFSJJDMXGXXCX = 2178;//开放式基金代码信息查询
        public static final short TDX_ID_FUNC_REQ_KFSJJDQDESHSZ = 2170;//开放式基金到期定时赎回取消预约赎回设置
        public static final short TDX_ID_FUNC_REQ_KFSJJDQDESHQX = 2172;//开放式基金到期定时赎回取消预约赎回取消
        public static final short TDX_ID_FUNC_REQ_KFSJJZHCX = 2126;//开放式基金账户查询
        public static final short TDX_ID_FUNC_REQ_KFSJJLSCJCX = 2152;//开放式基金历史成交查询
        public static final short TDX_ID_FUNC_REQ_KFSJJWT = 2100;//开放式基金委托
        public static final short TDX_ID_FUNC_REQ_KFSJJWTCD = 2102;//开放式基金委托撤单
        public static final short TDX_ID_FUNC_REQ_KFSJJZH = 2104;//开放式基金转换
        public static final short TDX_ID_FUNC_REQ_KFSJJWTCX = 2108;//开放式基金委托查询
        public static final short TDX_ID_FUNC_REQ_KFSJJXXCX = 2110;//开放式基金信息查询
        public static final short TDX_ID_FUNC_REQ_KFSJJFHMXCX = 2158;//开放式基金分红明细查询
        public static final short TDX_ID_FUNC_REQ_KFSJJXYCXKT = 2156;//开放式基金信用查询开通
        public static final short TDX_ID_FUNC_REQ_KFSJJLSWTCX = 2128;//开放式基金历史委托查询
        public static final short TDX_ID_FUNC_REQ_KFSJJDSDESGSZ = 2130;//开放式基金定时定额申购设置
        public static final short TDX_ID_FUNC_REQ_KFSJJDSDESGQX = 2132;//开放式基金定时定额申购取消
        public static final short TDX_ID_FUNC_REQ_KFSJJCXGSDM = 2124;//开放式基金查询公司代码
        public static final short TDX_ID_FUNC_REQ_KFSJJDRWTCX = 2136;//开放式基金当日委托查询
        public static final short TDX_ID_FUNC_REQ_KFSJJCXDQDESGPZ = 2134;//开放式基金查询基金定期定额申购配置
        /**
         * The currency exchange group uses 990 to 996 in even steps.
         */
        public static final short TDX_ID_FUNC_REQ_HHHLCX = 994;//换汇汇率查询
        public static final short TDX_ID_FUNC_REQ_HHYWCZ = 990;//换汇业务操作
        public static final short TDX_ID_FUNC_REQ_HHWTCX = 996;//换汇委托查询
        public static final short TDX_ID_FUNC_REQ_HHYHCX = 992;//换汇银行查询
        public static final short TDX_ID_FUNC_REQ_OPMYSTOCK = 4302;    //推送期权股份
        public static final short TDX_ID_FUNC_REQ_FYZDCX = 172;//分页自动查询标志功能号
        public static final short TDX_ID_FUNC_REQ_PSQYCX = 1134;//配售权益查询

        /**
         * 港股通查询
         */
        public static final short TDX_ID_FUNC_REQ_GGTZJCX = 1456;//港股通资金
        public static final short TDX_ID_FUNC_REQ_GGTGFJSMXCX = 1478;//港股通股份交收明细查询
        public static final short TDX_ID_FUNC_REQ_GGTGSXWDRSBCX = 1490;//港股通公司行为当日申报查询
        public static final short TDX_ID_FUNC_REQ_GGTTPDRWTCX = 1486;//港股通投票当日委托
        public static final short TDX_ID_FUNC_REQ_GGTWTMXCX = 1470;//港股通委托明细查询
        public static final short TDX_ID_FUNC_REQ_GGTDRCJCX = 1464;//港股通当日成交
        public static final short TDX_ID_FUNC_REQ_GGTGFHZCX = 1474;//港股通股份汇总查询
        public static final short TDX_ID_FUNC_REQ_GGTZJMXCX = 1472;//港股通资金明细
        public static final short TDX_ID_FUNC_REQ_GGTBDZQCX = 1454;//港股通标的证券查询
        public static final short TDX_ID_FUNC_REQ_GGTHLCX = 1482;//港股通汇率查询
        public static final short TDX_ID_FUNC_REQ_GGTCCCX = 1458;//港股通持仓查询
        public static final short TDX_ID_FUNC_REQ_GGTFZCX = 1480;//港股通泛指查询
        public static final short TDX_ID_FUNC_REQ_GGTGSXWLSSBCX = 1492;//港股通公司行为历史申报查询
        //其余的历史查询
        public static final short TDX_ID_FUNC_REQ_GGTZJJSMXCX = 1476;//港股通资金交收明细查询
        public static final short TDX_ID_FUNC_REQ_GGTLSCJCX = 1468;//港股通历史成交
        public static final short TDX_ID_FUNC_REQ_GGTLSWTCX = 1466;//港股通历史委托
        public static final short TDX_ID_FUNC_REQ_GGTTPLSWTCX = 1488;//港股通投票历史委托
        public static final short TDX_ID_FUNC_REQ_GGTJWCX = 1484;//港股通价位查询
        public static final short TDX_ID_FUNC_REQ_GGTDRWTCX = 1462;//港股通当日委托
        public static final short TDX_ID_FUNC_REQ_GGTCDCX = 1460;//港股通撤单查询
    }

}
