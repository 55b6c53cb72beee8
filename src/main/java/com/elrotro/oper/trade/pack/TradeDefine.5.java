package com.elrotro.oper.trade.pack;

/**
 * 交易网络通信数据包 define
 *
 */

public final class TradeDefine {
	
	// 定义数据包函数ID
	public static class FunID {
		/**
		 * The three share-detail query IDs step by 2 (1229, 1231, 1233), the same spacing used
		 * throughout the table.
		 */
		public static final short TDX_ID_FUNC_ANS_GFMXCX				= 1229;
		public static final short TDX_ID_FUNC_ANS_GFCX_SECOND			= 1231;
		public static final short TDX_ID_FUNC_ANS_GFCX_THIRD			= 1233;
		public static final short TDX_ID_FUNC_ANS_FZDM					= 1153;//分组代码
		
		/**
		 * Declarations are not in numeric order, so neighbouring lines are no guide to which
		 * numbers are already taken. For example, 1115 sits among IDs in the 1100 to 1200 range.
		 */
		public static final short TDX_ID_FUNC_ANS_GFCX					= 1115;//股份查询
		public static final short TDX_ID_FUNC_ANS_FQZQ					= 301;
		/**
		 * 1211 is the non-real-time counterpart of the share query above (1115). The two are
		 * separate IDs and are not interchangeable.
		 */
		public static final short TDX_ID_FUNC_ANS_FSGFCX				= 1211;//非实时股份查询
		public static final short  TDX_ID_FUNC_ANS_DZD					 = 1133;
		public static final short TDX_ID_FUNC_ANS_GFHZCX				= 1141;
		public static final short TDX_ID_FUNC_ANS_DTGFCX				= 1221;
		public static final short TDX_ID_FUNC_ANS_DRWTCX				= 1103;
		public static final short TDX_ID_FUNC_ANS_DRCJCX				= 1109;
		public static final short TDX_ID_FUNC_ANS_JGD					= 1121;
		public static final short TDX_ID_FUNC_ANS_JGXZZ					= 1151;
		public static final short TDX_ID_FUNC_ANS_KTXY					= 1143;
		public static final short TDX_ID_FUNC_ANS_HQIPOLB				= 1157;
		public static final short TDX_ID_FUNC_ANS_KHDZXXCX				= 1237;
		public static final short TDX_ID_FUNC_ANS_KQZJCX				= 921;
		public static final short TDX_ID_FUNC_ANS_JHZZLSCX				= 951;
		public static final short TDX_ID_FUNC_ANS_FXYZCCX				= 3213;


		public static final short TDX_ID_FUNC_ANS_GDCX					= 1123;//股东代码查询
		public static final short TDX_ID_FUNC_ANS_DCGZJMXCX				= 1225;
		public static final short TDX_ID_FUNC_ANS_DCGYHLSCX				= 953;
		public static final short TDX_ID_FUNC_ANS_DCGZHTB				= 955;
		
		/**
		 * 4305 and 4307 are the largest values in the table.
		 */
		public static final short TDX_ID_FUNC_ANS_FETCHPWD				= 4305;//fetch password
		public static final short TDX_ID_FUNC_ANS_FETCHUSERACCOUNT		= 4307;//fetch user account
		
		//服务
		public static final short TDX_ID_FUNC_ANS_FW_KHZLCX				= 303;//客户资料查询
		public static final short TDX_ID_FUNC_ANS_FW_HQDTKL				= 305;
		public static final short TDX_ID_FUNC_ANS_FW_CPDGPZ				= 307;//产品定购配置
		public static final short TDX_ID_FUNC_ANS_FW_CPDGSZ				= 311;//产品定购设置
		public static final short TDX_ID_FUNC_ANS_FW_CPDGXG				= 313;//产品定购修改
		public static final short TDX_ID_FUNC_ANS_FW_CPDGQX				= 315;//产品定购取消
		public static final short TDX_ID_FUNC_ANS_FW_CPDGCX				= 309;//产品定购查询
		public static final short TDX_ID_FUNC_ANS_FW_ZJLS				= 317;
		public static final short TDX_ID_FUNC_ANS_FW_PLHQCX				= 319;
		public static final short TDX_ID_FUNC_ANS_FW_ZXLMCX				= 321;//资讯栏目查询
		public static final short TDX_ID_FUNC_ANS_FW_HQTSXX				= 323;
		public static final short TDX_ID_FUNC_ANS_FW_TPFACX				= 325;//投票方案查询
		public static final short TDX_ID_FUNC_ANS_FW_TPXXCX				= 327;//投票信息查询
		public static final short TDX_ID_FUNC_ANS_FW_TPJGTJ				= 329;
		public static final short TDX_ID_FUNC_ANS_FW_TPJGCX				= 331;//投票结果查询
		public static final short TDX_ID_FUNC_ANS_FW_TPTJCX				= 333;
		public static final short TDX_ID_FUNC_ANS_FW_TLZHDMCX			= 335;
		public static final short TDX_ID_FUNC_ANS_FW_TLZHCFCX			= 337;
		public static final short TDX_ID_FUNC_ANS_FW_DDDLCZ				= 339;
		public static final short TDX_ID_FUNC_ANS_FW_XXDY				= 343;//信息订阅
		public static final short TDX_ID_FUNC_ANS_FW_PLXJCX				= 341;
		public static final short TDX_ID_FUNC_ANS_FW_KHKCL				= 345;
		public static final short TDX_ID_FUNC_ANS_FW_SCPZXX				= 347;
		public static final short TDX_ID_FUNC_ANS_FW_XZPZXX				= 349;
		public static final short TDX_ID_FUNC_ANS_FW_PZXXZYCX			= 351;
		public static final short TDX_ID_FUNC_ANS_FW_CLKHCS				= 353;
		public static final short TDX_ID_FUNC_ANS_FW_PDLBCX				= 355;
		public static final short TDX_ID_FUNC_ANS_FW_PDLSLR				= 357;
		public static final short TDX_ID_FUNC_ANS_FW_PDLSCX				= 359;
		
		/**
		 * 21 is one of the smallest IDs, alongside 11 and 13 further down. It sits far from the
		 * other connect-related IDs in the 1451 to 1493 band.
		 */
		public static final short TDX_ID_FUNC_ANS_GGT_LIST				= 21;
		/**
		 * The fund-line group runs from 2501 to 2521 in steps of 2 with no gaps.
		 */
		public static final short TDX_ID_FUNC_ANS_JJZXRG				= 2501;//基金专线认购
		public static final short TDX_ID_FUNC_ANS_JJZXSG				= 2503;//基金专线申购
		public static final short TDX_ID_FUNC_ANS_JJZXSH				= 2505;//基金专线赎回
		public static final short TDX_ID_FUNC_ANS_JJZXFH				= 2507;
		public static final short TDX_ID_FUNC_ANS_JJZXZH				= 2509;//基金专线转换
		public static final short TDX_ID_FUNC_ANS_JJZXZTG				= 2511;//基金专线转托管
		public static final short TDX_ID_FUNC_ANS_JJZXCD				= 2513;//基金专线撤单
		public static final short TDX_ID_FUNC_ANS_JJZXFLCX 				= 2515;
		public static final short TDX_ID_FUNC_ANS_JJZXYHZF 				= 2517;
		public static final short TDX_ID_FUNC_ANS_JJZXXSRDMCX 			= 2519;
		public static final short TDX_ID_FUNC_ANS_JJZXXXJC 				= 2521;
		public static final short TDX_ID_FUNC_ANS_GGTCDCX 				= 1461;
		public static final short TDX_ID_FUNC_ANS_GGTDRCJCX 			= 1465;//港股通当日成交查询
		public static final short TDX_ID_FUNC_ANS_FYZDCX 				= 173;
		public static final short TDX_ID_FUNC_ANS_LOFHBXGDMCX			= 1197;
		public static final short TDX_ID_FUNC_ANS_LOFPHYWDRCJCX			= 1205;
		public static final short TDX_ID_FUNC_ANS_LOFPHYWDRWTCX			= 1201;
		public static final short TDX_ID_FUNC_ANS_LOFPHYWCDCX 			= 1209;
		public static final short TDX_ID_FUNC_ANS_LOFJJFHCX 			= 2141;//LOF基金分红查询
		public static final short TDX_ID_FUNC_ANS_LOFJJFH 				= 2143;//LOF基金分红
		public static final short TDX_ID_FUNC_ANS_LOFFCXGDMCX 			= 1199;
		/**
		 * These two are aligned differently from the rest, but only the value matters.
		 */
		public static final short TDX_ID_FUNC_ANS_IPOXGSGEDCX 	= 1341;
		public static final short TDX_ID_FUNC_ANS_IPOXXCX 	= 1159;
		public static final short TDX_ID_FUNC_ANS_GGTTPLSWTCX 			= 1489;
		//港股通信息查询相关
		public static final short TDX_ID_FUNC_ANS_GGTZJCX 				= 1457;
		public static final short TDX_ID_FUNC_ANS_GGTBDZQCX 			= 1455;
		public static final short TDX_ID_FUNC_ANS_GGTZJMXCX 			= 1473;//港股通资金明细查询
		public static final short TDX_ID_FUNC_ANS_GGTGFHZCX 			= 1475;//港股通股份汇总查询
		public static final short TDX_ID_FUNC_ANS_GGTHLCX 				= 1483;//港股通汇率查询
		public static final short TDX_ID_FUNC_ANS_GGTJWCX 				= 1485;
		public static final short TDX_ID_FUNC_ANS_GGTZJJSMXCX 			= 1477;//港股通资金交收明细查询
		public static final short TDX_ID_FUNC_ANS_GGTGFJSMXCX 			= 1479;//港股通股份交收明细查询
		public static final short TDX_ID_FUNC_ANS_HGTYWCZ 				= 1451;//沪港通业务操作
		public static final short TDX_ID_FUNC_ANS_HGTXXCX 				= 1453;//沪港通信息查询
		public static final short TDX_ID_FUNC_ANS_GGTFZCX 				= 1481;
		public static final short TDX_ID_FUNC_ANS_GGTCCCX 				= 1459;
		public static final short TDX_ID_FUNC_ANS_GGTDRWTCX 			= 1463;//港股通当日委托查询
		public static final short TDX_ID_FUNC_ANS_GGTLSWTCX 			= 1467;//港股通历史委托查询
		
		public static final short TDX_ID_FUNC_ANS_GGTLSCJCX				= 1469;//港股通历史成交查询
		public static final short TDX_ID_FUNC_ANS_GGTGSXWDRSBCX			= 1491;
		public static final short TDX_ID_FUNC_ANS_GGTGSXWLSSBCX			= 1493;
		public static final short TDX_ID_FUNC_ANS_GGTTPDRWTCX			= 1487;
		public static final short TDX_ID_FUNC_ANS_GGTWTMXCX				= 1471;//港股通委托明细查询
		/**
		 * Open-ended fund IDs fill 2101 to 2185. The block is declared in mostly descending then
		 * mixed order, and the remaining members follow after the blank line below.
		 */
		public static final short TDX_ID_FUNC_ANS_KFSJJDZDCX		 	= 2183;
		public static final short TDX_ID_FUNC_ANS_KFSJJJGDCX			= 2185;
		public static final short TDX_ID_FUNC_ANS_KFSJJGSXGXXCX		    = 2181;
		public static final short TDX_ID_FUNC_ANS_KFSJJDMXGXXCX		    = 2179;
		public static final short TDX_ID_FUNC_ANS_KFSJJDQDESHCX		    = 2175;
		public static final short TDX_ID_FUNC_ANS_KFSJJDQDESHPZ		    = 2177;
		public static final short TDX_ID_FUNC_ANS_KFSJJDQDESHQX		    = 2173;
		public static final short TDX_ID_FUNC_ANS_KFSJJDQDESHSZ		    = 2171;
		public static final short TDX_ID_FUNC_ANS_KFSJJFLCX				= 2169;
		public static final short TDX_ID_FUNC_ANS_KFSJJFXKCSDMCX		= 2167;
		public static final short TDX_ID_FUNC_ANS_KFSJJXYCXKT			= 2157;
		public static final short TDX_ID_FUNC_ANS_KFSJJFHMXCX			= 2159;//开放式基金分红明细查询
		public static final short TDX_ID_FUNC_ANS_KFSJJFJYWTCX			= 2163;//开放式基金非交易委托查询
		public static final short TDX_ID_FUNC_ANS_KFSJJFJYDRWTCX		= 2165;//开放式基金非交易当日委托查询
		public static final short TDX_ID_FUNC_ANS_KFSJJJZCX				= 2155;
		public static final short TDX_ID_FUNC_ANS_KFSJJLSCJCX			= 2153;//开放式基金历史成交查询
		public static final short TDX_ID_FUNC_ANS_KFSJJJYKH				= 2149;
		public static final short TDX_ID_FUNC_ANS_KFSJJZZKH				= 2147;
		public static final short TDX_ID_FUNC_ANS_KFSJJFXXXCX			= 2145;
		public static final short TDX_ID_FUNC_ANS_KFSJJLSWTCX			= 2129;//开放式基金历史委托查询
		public static final short TDX_ID_FUNC_ANS_KFSJJZHCX				= 2127;
		public static final short TDX_ID_FUNC_ANS_KFSJJKHZLXG			= 2123;//开放式基金客户资料修改
		public static final short TDX_ID_FUNC_ANS_KFSJJZJZHKH			= 2119;//开放式基金资金账户开户
		public static final short TDX_ID_FUNC_ANS_KFSJJZJZHZC			= 2121;//开放式基金资金账户注册
		public static final short TDX_ID_FUNC_ANS_KFSJJFH				= 2115;//开放式基金分红
		public static final short TDX_ID_FUNC_ANS_KFSJJDMCX				= 2117;//开放式基金代码查询
		public static final short TDX_ID_FUNC_ANS_KFSJJXXCX				= 2111;//开放式基金信息查询
		public static final short TDX_ID_FUNC_ANS_KFSJJFECX				= 2107;//开放式基金份额查询
		public static final short TDX_ID_FUNC_ANS_KFSJJZH				= 2105;//开放式基金转换
		public static final short TDX_ID_FUNC_ANS_KFSJJDRWTCX			= 2137;//开放式基金当日委托查询
		public static final short TDX_ID_FUNC_ANS_KFSJJWTCD				= 2103;//开放式基金委托撤单
		public static final short TDX_ID_FUNC_ANS_KFSJJWT				= 2101;//开放式基金委托
		public static final short TDX_ID_FUNC_ANS_KFSJJWTCX				= 2109;//开放式基金委托查询
		public static final short TDX_ID_FUNC_ANS_KFSJJFHCX				= 2139;//开放式基金分红查询
		public static final short TDX_ID_FUNC_ANS_KFSJJDRCJCX			= 2151;//开放式基金当日成交查询

		/**
		 * These complete the open-ended fund band (2113, 2125, 2131, 2133, 2135). 2161 is also
		 * used, but it is declared separately below as DQDESZCX.
		 */
		public static final short TDX_ID_FUNC_ANS_KFSJJCJCX				= 2113;//开放式基金成交查询
		public static final short TDX_ID_FUNC_ANS_KFSJJCXGSDM			= 2125;//开放式基金查询公司代码
		public static final short TDX_ID_FUNC_ANS_KFSJJCXDQDESGPZ		= 2135;//开放式基金查询定期定额申购配置
		public static final short TDX_ID_FUNC_ANS_KFSJJDSDESGSZ		    = 2131;//开放式基金定时定额申购设置
		public static final short TDX_ID_FUNC_ANS_KFSJJDSDESGQX		    = 2133;//开放式基金定时定额申购取消

		//理财产品
		public static final short TDX_ID_FUNC_ANS_LCCPFECX				= 2201;
		public static final short TDX_ID_FUNC_ANS_LCCPWTCX				= 2203;
		public static final short TDX_ID_FUNC_ANS_LCCPCJCX				= 2205;
		public static final short TDX_ID_FUNC_ANS_LCCPDRWTCX			= 2207;
		public static final short TDX_ID_FUNC_ANS_LCCPDMCX				= 2209;
		public static final short TDX_ID_FUNC_ANS_LCCPZHCX				= 2211;
		public static final short TDX_ID_FUNC_ANS_LCCPDQDESGCX			= 2213;
		public static final short TDX_ID_FUNC_ANS_LCCPDQDESGPZ			= 2215;
		public static final short TDX_ID_FUNC_ANS_LCCPZZJHLBCX			= 2217;
		public static final short TDX_ID_FUNC_ANS_LCCPZZJHXXCX			= 2219;
		public static final short TDX_ID_FUNC_ANS_LCCPZZJHJESZ			= 2221;
		public static final short TDX_ID_FUNC_ANS_LCCPZZJHZTSZ			= 2223;
		public static final short TDX_ID_FUNC_ANS_LCCPZZJHJCXY			= 2225;
		public static final short TDX_ID_FUNC_ANS_LCCPZZJHFECX			= 2227;
		public static final short TDX_ID_FUNC_ANS_LCCPZZJHCDCX			= 2229;
		public static final short TDX_ID_FUNC_ANS_LCCPZZJHXXXG			= 2231;
		public static final short TDX_ID_FUNC_ANS_LCCPZZJHFESH			= 2233;
		public static final short TDX_ID_FUNC_ANS_LCCPZZJHWTCD			= 2235;
		public static final short TDX_ID_FUNC_ANS_LCCPZZJHYYQKCZ		= 2237;
		public static final short TDX_ID_FUNC_ANS_LCCPZZJHYYQKCX		= 2239;
		public static final short TDX_ID_FUNC_ANS_LCCPQKEDLBCX			= 2321;

		//ETF
		public static final short TDX_ID_FUNC_ANS_ETFSHKJSGPTCX			= 2951;
		public static final short TDX_ID_FUNC_ANS_ETFSZKJSGPTCX			= 2953;
		public static final short TDX_ID_FUNC_ANS_ETFSHKJSHPTCX			= 2955;
		public static final short TDX_ID_FUNC_ANS_ETFSZKJSHPTCX			= 2957;
		public static final short TDX_ID_FUNC_ANS_ETFSHKJWTCDCX			= 2959;
		public static final short TDX_ID_FUNC_ANS_ETFSZKJWTCDCX			= 2961;
		public static final short TDX_ID_FUNC_ANS_ETFSHKJDRWTCX			= 2963;
		public static final short TDX_ID_FUNC_ANS_ETFSZKJDRWTCX			= 2965;
		public static final short TDX_ID_FUNC_ANS_ETFSHKJDRCJCX			= 2967;
		public static final short TDX_ID_FUNC_ANS_ETFSZKJDRCJCX			= 2969;
		public static final short TDX_ID_FUNC_ANS_ETFSHKJLSWTCX			= 2971;
		public static final short TDX_ID_FUNC_ANS_ETFSZKJLSWTCX			= 2973;
		public static final short TDX_ID_FUNC_ANS_ETFSHKJLSCJCX			= 2975;
		public static final short TDX_ID_FUNC_ANS_ETFSZKJLSCJCX			= 2977;
		public static final short TDX_ID_FUNC_ANS_ETFWXXJRGPTCX			= 2981;
		public static final short TDX_ID_FUNC_ANS_ETFWXGFRGPTCX			= 2983;
		public static final short TDX_ID_FUNC_ANS_ETFWXXJRGCDCX			= 2985;
		public static final short TDX_ID_FUNC_ANS_ETFWXGFRGCDCX			= 2987;
		public static final short TDX_ID_FUNC_ANS_ETFWXXJRGXXCX			= 2989;
		public static final short TDX_ID_FUNC_ANS_ETFWXGFRGXXCX			= 2991;
		public static final short TDX_ID_FUNC_ANS_ETFWXXJRGLSCX			= 2993;
		public static final short TDX_ID_FUNC_ANS_ETFWXGFRGLSCX			= 2995;
		public static final short TDX_ID_FUNC_ANS_ETFMM					= 3001;
		public static final short TDX_ID_FUNC_ANS_ETFXXCX				= 3003;
		public static final short TDX_ID_FUNC_ANS_ETFRGCX				= 3005;
		public static final short TDX_ID_FUNC_ANS_ETFRGCD				= 3007;
		public static final short TDX_ID_FUNC_ANS_ETFPCH				= 3009;
		public static final short TDX_ID_FUNC_ANS_ETFGPLMM				= 3011;
		public static final short TDX_ID_FUNC_ANS_ETFGPLCX				= 3013;
		public static final short TDX_ID_FUNC_ANS_ETFYGCX				= 3015;
		public static final short TDX_ID_FUNC_ANS_ETFWTCX				= 3017;
		public static final short TDX_ID_FUNC_ANS_ETFCJCX				= 3019;
		public static final short TDX_ID_FUNC_ANS_ETFCLCX				= 3021;
		public static final short TDX_ID_FUNC_ANS_ETFZSDMCX				= 3023;
		public static final short TDX_ID_FUNC_ANS_ETFQR					= 3025;
		public static final short TDX_ID_FUNC_ANS_ETFWTCXMX				= 3027;
		public static final short TDX_ID_FUNC_ANS_ETFRGCDCX				= 3029;
		public static final short TDX_ID_FUNC_ANS_ETFZSCFCX				= 3031;
		public static final short TDX_ID_FUNC_ANS_ETFGFCX				= 3033;
		public static final short TDX_ID_FUNC_ANS_ETFKSGCFGCX			= 3035;
		public static final short TDX_ID_FUNC_ANS_ETFGPLCD				= 3037;
		public static final short TDX_ID_FUNC_ANS_ETFGPLCDCX			= 3039;
		public static final short TDX_ID_FUNC_ANS_ETFKSCDPCX			= 3041;

		//HZHG
		public static final short TDX_ID_FUNC_ANS_HZHG					= 2003;
		public static final short TDX_ID_FUNC_ANS_HZHGZT				= 2005;
		public static final short TDX_ID_FUNC_ANS_HZSGZT				= 2007;
		public static final short TDX_ID_FUNC_ANS_HZHGCPDMCX			= 2009;
		public static final short TDX_ID_FUNC_ANS_HZHGCPXXCX			= 2011;
		public static final short TDX_ID_FUNC_ANS_HZHGTQZZCX			= 2013;
		public static final short TDX_ID_FUNC_ANS_HZHGDRWTCX			= 2015;
		public static final short TDX_ID_FUNC_ANS_HZHGDRCJCX			= 2017;
		public static final short TDX_ID_FUNC_ANS_HZHGLSWTCX			= 2019;
		public static final short TDX_ID_FUNC_ANS_HZHGLSCJCX			= 2021;
		public static final short TDX_ID_FUNC_ANS_HZHGQNHYCX			= 2023;
		public static final short TDX_ID_FUNC_ANS_HZHGCDCX				= 2025;
		public static final short TDX_ID_FUNC_ANS_HZHGXYCX				= 2027;
		public static final short TDX_ID_FUNC_ANS_HZHGXYZZCX			= 2029;
		public static final short TDX_ID_FUNC_ANS_HZHGTQZZYYCX			= 2031;
		public static final short TDX_ID_FUNC_ANS_HZHGTQZZYYCXCX		= 2033;
		public static final short TDX_ID_FUNC_ANS_HZHGDYZYWCX			= 2035;
		public static final short TDX_ID_FUNC_ANS_HZHGXYCDCX			= 2037;
		public static final short TDX_ID_FUNC_ANS_HZHGDRDQCX			= 2039;
		public static final short TDX_ID_FUNC_ANS_HZHGLSDQCX			= 2041;

		//HH
		public static final short TDX_ID_FUNC_ANS_HHYWCZ				= 991;
		public static final short TDX_ID_FUNC_ANS_HHYHCX				= 993;
		public static final short TDX_ID_FUNC_ANS_HHHLCX				= 995;
		public static final short TDX_ID_FUNC_ANS_HHWTCX				= 997;

		/**
		 * 2161 lies inside the open-ended fund band (2101 to 2185) even though it is declared
		 * here, so that band is not free at 2161.
		 */
		public static final short TDX_ID_FUNC_ANS_DQDESZCX				= 2161;
		public static final short TDX_ID_FUNC_ANS_DLYCL					= 97;
		public static final short TDX_ID_FUNC_ANS_JCKHJY				= 99;
		public static final short TDX_ID_FUNC_ANS_KHJY					= 101;
		public static final short TDX_ID_FUNC_ANS_HQWJNR				= 139;
		public static final short TDX_ID_FUNC_ANS_HQZHZTBZ				= 141;
		public static final short TDX_ID_FUNC_ANS_DYQXDZD				= 119;
		/**
		 * The dictionary and key requests use the lowest IDs in the table, 11 and 13.
		 */
		public static final short TDX_ID_FUNC_ANS_GETDICT				= 11;//获取字典
		public static final short TDX_ID_FUNC_ANS_GETKEY				= 13;//获取key
		public static final short TDX_ID_FUNC_ANS_CXXYXX				= 1183;//查询协议信息
		public static final short TDX_ID_FUNC_ANS_JSKMS					= 111;
		
		//客户资料
		public static final short TDX_ID_FUNC_ANS_KHJBXXCX				= 155;//客户基本信息查询
		public static final short TDX_ID_FUNC_ANS_DZHTQYCX				= 159;//电子合同签约查询
		public static final short TDX_ID_FUNC_ANS_DZHTQY				= 157;//电子合同签约
		public static final short TDX_ID_FUNC_ANS_DZHTLBCX				= 161;//电子合同列表查询
		public static final short TDX_ID_FUNC_ANS_DZHTXXCX				= 163;//电子合同信息查询
		/**
		 * These four sit in the 1500s (1503, 1507, 1509) and at 1179, apart from the other
		 * customer-profile IDs.
		 */
		public static final short TDX_ID_FUNC_ANS_CXKJYHY	 			= 1507;
		public static final short TDX_ID_FUNC_ANS_DRZJLS				= 1509;
		public static final short TDX_ID_FUNC_ANS_CXXZCGYH				= 1179;
		public static final short TDX_ID_FUNC_ANS_CXQHCC				= 1503;
		
		public static final short TDX_ID_FUNC_ANS_KHYLXXCX				= 167;//客户预留信息查询
		public static final short TDX_ID_FUNC_ANS_KHYLXXXG				= 169;//客户预留信息修改
		public static final short TDX_ID_FUNC_ANS_KHCZQR				= 171;//客户操作确认
		
		public static final short TDX_ID_FUNC_ANS_KHZX					= 117;//客户注销

		
		/**
		 * 1155 falls between 1153 (FZDM) and 1157 (HQIPOLB), which are declared near the top.
		 */
		public static final short TDX_ID_FUNC_ANS_HQXYNR	 =1155;
	}
}
