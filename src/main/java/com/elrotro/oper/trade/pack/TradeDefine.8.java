package com.elrotro.oper.trade.pack;

/**
 * Constant tables for the trade packet layer. Every value is a short, so codes above 32767 cannot
 * be added without changing the type.
 */
public final class TradeDefine {

	/**
	 * Field data type codes, numbered 1 to 12 with no gaps. Code that reads packets matches the
	 * declared type of a field against these values, so renumbering one changes how every field of
	 * that type is read.
	 */
	public static class DataType {
		/// 字符型
		public static final short TDX_DT_CHAR = 1;
		/// 短整型
		public static final short TDX_DT_SHORT = 2;
		/// 长整型
		public static final short TDX_DT_LONG = 3;
		/// 长长整型
		public static final short TDX_DT_LONGLONG = 4;
		/// 单精度浮点型
		public static final short TDX_DT_FLOAT = 5;
		/// 双精度浮点型
		public static final short TDX_DT_DOUBLE = 6;
		/// 长双精度浮点型
		public static final short TDX_DT_LONGDOUBLE = 7;
		/// 日期型
		public static final short TDX_DT_DATE = 8;
		/// 时间型
		public static final short TDX_DT_TIME = 9;
		/// 字符串
		public static final short TDX_DT_STRING = 10;
		/// 备注长字符串
		public static final short TDX_DT_MEMO	= 11;
		/// 二进制数据
		public static final short TDX_DT_BINARY	= 12;	
	}

	/**
	 * Display alignment flags. Horizontal values use the low two bits (0 to 2) and vertical values
	 * use bits 2 and 3 (0, 4, 8), so one horizontal and one vertical flag can be ORed into a
	 * single value. For example, TDX_DISP_RIGHT | TDX_DISP_BOTTOM gives 0x0A.
	 */
	public static class DataAlain {
		/// 左对齐
		public static final short TDX_DISP_LEFT		=	0x00;
		/// 居中对齐
		public static final short TDX_DISP_CENTER	=	0x01;
		/**
		 * Has the same value as TDX_DISP_RIGHT, so a test against 0x02 cannot tell the two apart.
		 * Code reading the flags has to treat them as one case.
		 */
		public static final short TDX_DISP_NONE		=	0x02;
		/// 右对齐
		public static final short TDX_DISP_RIGHT		=	0x02;
		/// 顶部
		public static final short TDX_DISP_TOP		=	0x00;
		/// 垂直居中对齐
		public static final short TDX_DISP_VCENTER	=	0x04;
		/// 下部
		public static final short TDX_DISP_BOTTOM		=	0x08;
	}

	/**
	 * Function IDs for requests. Most are even numbers. Several IDs are declared twice, in
	 * separate groups, under different names, so a switch over these constants would not compile
	 * if two equal names were used as cases.
	 */
	public static class FunID {
		/**
		 * The comment calls this a start ID, but several IDs declared in this class, such as 94,
		 * are below it. Check the code that reads this value before deciding which IDs count as
		 * simple-parameter functions.
		 */
		public static final short TDX_ID_FUNC_REQ_SIMPDICTMAX				=	100;  // 简单参数功能起始ID
		/**
		 * Not even, unlike most IDs here, and it is below TDX_ID_FUNC_REQ_SIMPDICTMAX.
		 */
		public static final short TDX_ID_FUNC_REQ_ZHYCL							=	94;	//上海银行转存

		public static final short TDX_ID_FUNC_REQ_WTDJZJ            =    120;   //委托冻结资金（查询用）
		public static final short TDX_ID_FUNC_REQ_TJWJJG							=	136;	//提交文件结果

		public static final short TDX_ID_FUNC_REQ_XGGLZJZH           =    114;   //修改关联资金账号
		public static final short TDX_ID_FUNC_REQ_TSZC							=	144;	//提示/注册
		public static final short TDX_ID_FUNC_REQ_TSZX							=	146;	//提示/注销
		/**
		 * Declared next to session and account IDs in the 100s but the value is 174. Keep it
		 * unique when adding IDs in that range.
		 */
		public static final short TDX_ID_FUNC_REQ_UPDATESESSION    =    174;   //会话替换（绑定用户）
		/**
		 * Shares the 200s range with the query IDs 204 to 220 declared further down.
		 */
		public static final short TDX_ID_FUNC_REQ_WTCD							=	200;	//委托撤单

		/**
		 * Transfer IDs run from 900 to 948. Edits, cancels, queries and card functions all share
		 * this block, so check for free values before adding one.
		 */
		public static final short TDX_ID_FUNC_REQ_ZZXG							=	916;	// 转帐修改
		public static final short TDX_ID_FUNC_REQ_ZZQX							= 918;	// 转帐取消

		/**
		 * The 1100 to 1240 block holds query IDs that are declared in more than one place in this
		 * class, for example 1106, 1124 and 1176 near the end.
		 */
		public static final short TDX_ID_FUNC_REQ_WJSCJMXCX					=	1168;	// 未结算成交明细查询
		public static final short TDX_ID_FUNC_REQ_WTHZCX						=	1174;	// 委托汇总查询
		public static final short TDX_ID_FUNC_REQ_XZCGYH						=	1180;	// 选择出管银行

		public static final short TDX_ID_FUNC_REQ_WTCXMX						=	1188;	//委托撤销明细
		public static final short TDX_ID_FUNC_REQ_YXSBHQCX                      =	1192;	//银行识别号

		public static final short TDX_ID_FUNC_REQ_ZQZYKCX						=	1222;	// 证券专用卡查询
		public static final short TDX_ID_FUNC_REQ_ZHXYHQCX					=	1238;	// 智能查询

		// 期货
		public static final short TDX_ID_FUNC_REQ_QHWTHB                 =    1512; // 委托合并
		public static final short TDX_ID_FUNC_REQ_QHWTZTCX               =    1510; // 委托状态查询
		public static final short TDX_ID_FUNC_REQ_QHXXFB                 =    1518; // 信息发布
		public static final short TDX_ID_FUNC_REQ_QHZHCCCX               =    1536; // 组合持仓查询
		public static final short TDX_ID_FUNC_REQ_QHZHCD                 =    1532; // 组合撤单
		public static final short TDX_ID_FUNC_REQ_QHZHCDHB               =    1526; // 组合撤定货
		public static final short TDX_ID_FUNC_REQ_QHZHCLCX               =    1542; // 组合策略查询
		public static final short TDX_ID_FUNC_REQ_QHZHHYBG               =    1522; // 组合行业版股
		public static final short TDX_ID_FUNC_REQ_QHZHHYCX               =    1534; // 组合行业查询
		public static final short TDX_ID_FUNC_REQ_QHZHJSKWTS             =    1540; // 组合【结算口】委托设
		public static final short TDX_ID_FUNC_REQ_QHZHWT                 =    1530; // 组合委托
		public static final short TDX_ID_FUNC_REQ_QHZHWTCX               =    1538; // 组合查询
		public static final short TDX_ID_FUNC_REQ_QHZHWTHB               =    1524; // 组合委托--组合委托单>>前5档
	// 账户交易
	public static final short TDX_ID_FUNC_REQ_YHZHJZZ = 924;// 银证转帐
	public static final short TDX_ID_FUNC_REQ_ZZYHCX = 922;// 转帐银行查询
	public static final short TDX_ID_FUNC_REQ_YDZZCX = 928;// 已帐转账查询
	public static final short TDX_ID_FUNC_REQ_YDZJCX = 930;
	public static final short TDX_ID_FUNC_REQ_YDZJZZ = 926;
	public static final short TDX_ID_FUNC_REQ_SFZZCX = 912;
	public static final short TDX_ID_FUNC_REQ_SFCGZZ = 910;
	public static final short TDX_ID_FUNC_REQ_XZDDJC = 218;

	public static final short TDX_ID_FUNC_REQ_YDKZCX = 932;// 预冻卡资金查询/余额查询客户端
	public static final short TDX_ID_FUNC_REQ_YHKBGCZ = 940;
	public static final short TDX_ID_FUNC_REQ_YHKFLCX = 942;
	public static final short TDX_ID_FUNC_REQ_YHKLBCX = 934;
	public static final short TDX_ID_FUNC_REQ_YHKXXCX = 936;
	public static final short TDX_ID_FUNC_REQ_YHKXXXG = 938;
	public static final short TDX_ID_FUNC_REQ_YHYELSCX = 948;
	public static final short TDX_ID_FUNC_REQ_ZHJZZLSCX = 944;
	public static final short TDX_ID_FUNC_REQ_ZHJZZDRLSCX = 946;
	public static final short TDX_ID_FUNC_REQ_SFYECX = 914;// 资金相关
	/**
	 * The base of the 900 to 948 transfer block. The same range is also used by the transfer edit
	 * and cancel IDs declared earlier.
	 */
	public static final short TDX_ID_FUNC_REQ_YZZZ = 900;
	public static final short TDX_ID_FUNC_REQ_YHLS = 902;// 银行流水
	public static final short TDX_ID_FUNC_REQ_YHYE = 904;// 银行余额

	public static final short TDX_ID_FUNC_REQ_YHXX = 908;// 银行信息
	public static final short TDX_ID_FUNC_REQ_XGMM = 106;// 修改密码
	public static final short TDX_ID_FUNC_REQ_XGZJMM = 108;// 修改资金密码
	public static final short TDX_ID_FUNC_REQ_XGTXMM = 128;
	public static final short TDX_ID_FUNC_REQ_XGYHMM = 906;// 修改银行密码
	public static final short TDX_ID_FUNC_REQ_RZXXCX = 152;// 认证信息查询/投资者信息查询
	public static final short TDX_ID_FUNC_REQ_ZZHCX = 148;// 组合查询
	/**
	 * Group runs from 3050 to 3076. The names do not follow numeric order, for example the detail
	 * queries are 3070, 3072 and 3074.
	 */
	public static final short TDX_ID_FUNC_REQ_ZHTCJCX = 3060;
	public static final short TDX_ID_FUNC_REQ_ZHTCJCXMX = 3074;
	public static final short TDX_ID_FUNC_REQ_ZHTCLCX = 3062;
	public static final short TDX_ID_FUNC_REQ_ZHTGPLCX = 3054;
	public static final short TDX_ID_FUNC_REQ_ZHTGPLMM = 3052;
	public static final short TDX_ID_FUNC_REQ_ZHTYGCX = 3056;
	public static final short TDX_ID_FUNC_REQ_ZHTWTCX = 3058;
	public static final short TDX_ID_FUNC_REQ_ZHTWTCXMX = 3072;
	public static final short TDX_ID_FUNC_REQ_ZHTLSCX = 3068;
	public static final short TDX_ID_FUNC_REQ_ZHTLSCXMX = 3070;
	public static final short TDX_ID_FUNC_REQ_ZHTQR = 3066;
	public static final short TDX_ID_FUNC_REQ_ZHTZSDMCX = 3064;
	public static final short TDX_ID_FUNC_REQ_ZHTZSCFCX = 3076;
	public static final short TDX_ID_FUNC_REQ_ZHTPCH = 3050;// 查询批次号
	public static final short TDX_ID_FUNC_REQ_ZTZJCX = 1148;
	public static final short TDX_ID_FUNC_REQ_YYSB = 1164;
	public static final short TDX_ID_FUNC_REQ_YYCX = 1160;
	public static final short TDX_ID_FUNC_REQ_YYCD = 1162;

	public static final short TDX_ID_FUNC_REQ_YWTCX = 1144;// 已委托查询
	public static final short TDX_ID_FUNC_REQ_XGCBJ = 1128;// 修改成本价
	public static final short TDX_ID_FUNC_REQ_XGLXFS = 1130;// 修改联系方式
	public static final short TDX_ID_FUNC_REQ_ZYHG = 1166;// 质押回购
	public static final short TDX_ID_FUNC_REQ_ZQCX = 1126;// 证券查询
	public static final short TDX_ID_FUNC_REQ_ZQFSXXCX = 1212;// 证券发送消息查询
	public static final short TDX_ID_FUNC_REQ_ZQHGHYCX = 1234;// 证券回购合约查询
	public static final short TDX_ID_FUNC_REQ_ZQZGHS = 204;// 证券最高价
	public static final short TDX_ID_FUNC_REQ_RZ_CXTJFX = 1008;// 查询条件返回
	public static final short TDX_ID_FUNC_REQ_RZ_FXIPPM = 1016;// 发行IPO额
	public static final short TDX_ID_FUNC_REQ_RZ_FXXXXX = 1020;//查询新股
	public static final short TDX_ID_FUNC_REQ_RZ_FXZH = 1018;
	public static final short TDX_ID_FUNC_REQ_RZ_QDYGBCX = 1010;//查询协议编号
	public static final short TDX_ID_FUNC_REQ_RZ_HTCFHCX = 1014;//查询合同
	public static final short TDX_ID_FUNC_REQ_RZ_HTFMCD = 1012;//合同返回/名称？文件？
	public static final short TDX_ID_FUNC_REQ_RZ_HTFMCDXX = 1022;
	public static final short TDX_ID_FUNC_REQ_RZ_KHCZJLCX = 1002;//客户操作记录
	public static final short TDX_ID_FUNC_REQ_RZ_ZHDJJD = 1006;//证券代号提交结点
	public static final short TDX_ID_FUNC_REQ_RZ_KHJY = 1000;
	public static final short TDX_ID_FUNC_REQ_RZ_ZHSQ = 1004;//上证申请
	public static final short TDX_ID_FUNC_REQ_RZ_TCIP = 1024;
	/**
	 * Same comment text as TDX_ID_FUNC_REQ_UM_UBROKER (862), but the ID is different. The comments
	 * cannot be used to tell the two apart.
	 */
	public static final short TDX_ID_FUNC_REQ_TQ_KHJY			=	860;// 用户数据同步
	/**
	 * Part of the 5000 to 5010 group declared further down.
	 */
	public static final short TDX_ID_FUNC_REQ_TCMONITOR			=	5008;// 查询营业部信息

	public static final short TDX_ID_FUNC_REQ_UC_QXCX = 876;// 账户权限查询
	public static final short TDX_ID_FUNC_REQ_UC_QXSQ = 878;// 账户权限申请
	public static final short TDX_ID_FUNC_REQ_QUERYSCORE = 4308;// 查询柜台积分

	// 实时服务器
	public static final short TDX_ID_FUNC_REQ_SDSGFCX					= 	252;	// 查询个人股份
	public static final short TDX_ID_FUNC_REQ_SDSZJCX					= 	250;	//查询投资者资金
	public static final short TDX_ID_FUNC_REQ_SDSWTCX					= 	254;	//查询委托
	public static final short TDX_ID_FUNC_REQ_SDSCJCX					= 	256;	//查询成交
	public static final short TDX_ID_FUNC_REQ_SDSLSCX					= 	258;	//查询流水
	public static final short TDX_ID_FUNC_REQ_SDSXYZCCX				= 	260;	//查询信用资产
	public static final short TDX_ID_FUNC_REQ_SDSKMSLCX				= 	264;	//查询可卖数量
	public static final short TDX_ID_FUNC_REQ_SDSZQXXCX				= 	262;	//查询证券信息
	public static final short TDX_ID_FUNC_REQ_XGSGXG					= 	210;	//修改申购修改
	public static final short TDX_ID_FUNC_REQ_XGSGCD					= 	212;	//修改申购撤单
	public static final short TDX_ID_FUNC_REQ_XGDD						= 	206;
	public static final short TDX_ID_FUNC_REQ_XGDDJC					= 	220;	//修改定订阅

	public static final short TDX_ID_FUNC_REQ_SGXG						=	208;	//申购修改

	//mj交易 解锁
	public static final short TDX_ID_FUNC_REQ_UM_UBROKER					= 	862;	// 用户数据同步

	// 融资融券
	public static final short TDX_ID_FUNC_REQ_RZLSCX					= 	164;	// 融资融券-融资流水查询

	// 新债逆回购
	public static final short TDX_ID_FUNC_REQ_XLYZT_BEGIN              =  4100;
	public static final short TDX_ID_FUNC_REQ_XLYZT_KTQXZDDL           =  4100;	// 可退签小资单队列
	public static final short TDX_ID_FUNC_REQ_XLYZT_DLGNCX             =  4114;
	public static final short TDX_ID_FUNC_REQ_XLYZT_KTHZPS             =  4102;
	public static final short TDX_ID_FUNC_REQ_XLYZT_QXHZPS             =  4104;
	public static final short TDX_ID_FUNC_REQ_XLYZT_KTHZHG             =  4106;
	public static final short TDX_ID_FUNC_REQ_XLYZT_QXHZHG             =  4108;
	public static final short TDX_ID_FUNC_REQ_XLYZT_KTHZSG             =  4110;
	public static final short TDX_ID_FUNC_REQ_XLYZT_QXHZSG             =  4112;
	/**
	 * Upper bound of the range. Defined IDs only reach 4114, so values up to 4200 are left free.
	 */
	public static final short TDX_ID_FUNC_REQ_XLYZT_END                =  4200;


	/**
	 * Group runs from 5000 to 5010.
	 */
	public static final short TDX_ID_FUNC_REQ_RQCX              =	5004;	//全国银行
	public static final short TDX_ID_FUNC_REQ_SYLPM				=	5000;	// 首页排名
	public static final short TDX_ID_FUNC_REQ_ZHHQZQ			=	5006;	//证券代码
	public static final short TDX_ID_FUNC_REQ_ZHRQ              =5002;	//自选日期
	public static final short TDX_ID_FUNC_REQ_TSROUTING              =5010;


	public static final short TDX_ID_FUNC_REQ_WTCX = 1106;

	public static final short TDX_ID_FUNC_REQ_ZQXX = 1124;

	public static final short TDX_ID_FUNC_REQ_QZXXCX = 1136;

	public static final short TDX_ID_FUNC_REQ_ZJMXCX = 1176;

	public static final short TDX_ID_FUNC_REQ_ZJYE = 104;

	public static final short TDX_ID_FUNC_REQ_ZHJD = 130;

	public static final short TDX_ID_FUNC_REQ_ZJGJ = 132;

	public static final short TDX_ID_FUNC_REQ_ZJZHJZZ = 134;

	public static final short TDX_ID_FUNC_REQ_ZJLS = 1118;

	public static final short TDX_ID_FUNC_REQ_XGPH = 1116;	

	/**
	 * Group runs from 3400 to 3444. Some even values are not used.
	 */
	public static final short TDX_ID_FUNC_REQ_ZRTYWCZ = 3400;	

	public static final short TDX_ID_FUNC_REQ_ZRTBDZQCX = 3402;	

	public static final short TDX_ID_FUNC_REQ_ZRTGFXXCX = 3406;	

	public static final short TDX_ID_FUNC_REQ_ZRTZJXXCX = 3404;

	public static final short TDX_ID_FUNC_REQ_ZRTRZMRPTCX = 3408;	

	public static final short TDX_ID_FUNC_REQ_ZRTRQMCPTCX = 3410;	

	public static final short TDX_ID_FUNC_REQ_ZRTJRZQSQPTCX = 3416;	
	public static final short TDX_ID_FUNC_REQ_ZRTGFJRSQPTCX = 3414;
	public static final short TDX_ID_FUNC_REQ_ZRTTQGHSQPTCX = 3418;	

	public static final short TDX_ID_FUNC_REQ_ZRTZJJRSQPTCX = 3412;

	public static final short TDX_ID_FUNC_REQ_ZRTGFCJQDPTCX = 3438;

	public static final short TDX_ID_FUNC_REQ_ZRTGFCJSQPTCX = 3434;	

	public static final short TDX_ID_FUNC_REQ_ZRTZJCJQDPTCX = 3436;

	public static final short TDX_ID_FUNC_REQ_ZRTZJCJSQPTCX = 3432;	

	public static final short TDX_ID_FUNC_REQ_ZRTCJYWLSCX = 3444;	

	public static final short TDX_ID_FUNC_REQ_ZRTCJYWCDCX = 3440;	

	public static final short TDX_ID_FUNC_REQ_ZRTCJYWDRCX = 3442;	

	public static final short TDX_ID_FUNC_REQ_ZRTJRYWCDCX = 3420;	

	public static final short TDX_ID_FUNC_REQ_ZRTJRYWDRCX = 3422;	

	public static final short TDX_ID_FUNC_REQ_ZRTDRJRHYCX = 3426;	

	public static final short TDX_ID_FUNC_REQ_ZRTWLJRHYCX = 3428;	

	public static final short TDX_ID_FUNC_REQ_ZRTYLJRHYCX = 3430;	

	public static final short TDX_ID_FUNC_REQ_ZRTJRYWLSCX = 3424;	

	/**
	 * Group runs from 2340 to 2358. 2344 and 2350 are not used.
	 */
	public static final short TDX_ID_FUNC_REQ_ZXLCCPYWCZ = 2340;

	public static final short TDX_ID_FUNC_REQ_ZXLCCPXXCX = 2342;//理财产品信息查询

	public static final short TDX_ID_FUNC_REQ_ZXLCCPCDCX = 2346;

	public static final short TDX_ID_FUNC_REQ_ZXLCCPZKCX = 2348;

	public static final short TDX_ID_FUNC_REQ_ZXLCCPLSSYCX = 2352;

	public static final short TDX_ID_FUNC_REQ_ZXLCCPCCCX = 2354;

	public static final short TDX_ID_FUNC_REQ_ZXLCCPGYCX = 2356;

	public static final short TDX_ID_FUNC_REQ_ZXLCCPYCJCX = 2358;

	/**
	 * Group uses 2322 to 2326.
	 */
	public static final short TDX_ID_FUNC_REQ_YHLCCPLSCJCX = 2322;//银行理财查询

	public static final short TDX_ID_FUNC_REQ_YHLCCPLSWTCX = 2324;

	public static final short TDX_ID_FUNC_REQ_YHLCCPDZXYCX = 2326;//银行理财签约(购买)查询

	/**
	 * Credit trading IDs cover 3200 to 3294. They are spread through the rest of this class,
	 * including TDX_ID_FUNC_REQ_XYFZCX (3210) at the end.
	 */
	public static final short TDX_ID_FUNC_REQ_XYJYKHXYCL = 3270;//客户协议处理

	public static final short TDX_ID_FUNC_REQ_XYJYKHQYCX = 3268;//客户信用查询

	public static final short TDX_ID_FUNC_REQ_XYJYCHMXCX = 3272;//偿还明细查询

	public static final short TDX_ID_FUNC_REQ_XYJYRQHYCX = 3276;//融券合约查询

	public static final short TDX_ID_FUNC_REQ_XYJYDBPHZCX = 3278;//担保品划转请求

	public static final short TDX_ID_FUNC_REQ_XYJYMRDBPPTCX = 3280;//维持担保品比例查询(普通)

	public static final short TDX_ID_FUNC_REQ_XYJYMCDBPPTCX = 3282;//划出可划转担保品查询(普通)

	public static final short TDX_ID_FUNC_REQ_XYJYGHRQFYPTCX = 3284;//融券费用查询(普通)

	public static final short TDX_ID_FUNC_REQ_XYJYFZLSCX = 3286;//非担保品转账流水查询

	public static final short TDX_ID_FUNC_REQ_XYJYEDGL = 3292;//额度归垫(重置额度)
	public static final short TDX_ID_FUNC_REQ_XYJYEDBGCX = 3294;//额度变更查询

	public static final short TDX_ID_FUNC_REQ_XYJYXJTDHQPTCX = 3288;//现金头寸划出查询(普通)

	public static final short TDX_ID_FUNC_REQ_XYJYWCDBBLCX = 3290;//普通维持担保比例查询

	public static final short TDX_ID_FUNC_REQ_XYJYXJHKPTCX = 3246;//现金划款查询(普通)

	public static final short TDX_ID_FUNC_REQ_XYJYYQHZPTCX = 3236;//普通版余券划转查询

	public static final short TDX_ID_FUNC_REQ_XYJYXQHQPTCX = 3238;//现偿还券

	public static final short TDX_ID_FUNC_REQ_XYJYMQHQPTCX = 3234;//买券还券

	public static final short TDX_ID_FUNC_REQ_XYJYMQHKPTCX = 3248;

	public static final short TDX_ID_FUNC_REQ_XYJYFJYHZCX = 3260;//非交易资金划出查询

	public static final short TDX_ID_FUNC_REQ_XYJYLXFYCX = 3262;//利息负债查询

	public static final short TDX_ID_FUNC_REQ_XYJYZJFZCX = 3264;//保证金资金查询

	public static final short TDX_ID_FUNC_REQ_XYJYZQFZCX = 3266;//保证金证券查询

	public static final short TDX_ID_FUNC_REQ_XYJYRZPCMCPTCX = 3250;//融资普通卖出

	public static final short TDX_ID_FUNC_REQ_XYJYRZYECX = 3258;//融资余额查询

	public static final short TDX_ID_FUNC_REQ_XYJYHYHZCX = 3228;//合约汇总查询

	public static final short TDX_ID_FUNC_REQ_XYJYRZMRPTCX = 3230;

	public static final short TDX_ID_FUNC_REQ_XYJYRQPCMRPTCX = 3252;

	public static final short TDX_ID_FUNC_REQ_XYJYRZMRZQCX = 3222;//融资买入证券查询

	public static final short TDX_ID_FUNC_REQ_XYJYRQYECX = 3256;

	public static final short TDX_ID_FUNC_REQ_XYJYRQMCPTCX = 3232;//融券卖出

	public static final short TDX_ID_FUNC_REQ_XYJYDMTSXXCX = 3226;//代码特殊信息查询

	public static final short TDX_ID_FUNC_REQ_XYJYRQMCZQCX = 3224;//融券卖证券信息查询

	public static final short TDX_ID_FUNC_REQ_XYJYDBPZQCX = 3220;//担保券种查询

	public static final short TDX_ID_FUNC_REQ_XYJYRZHYCX = 3274;//普通融资合约查询

	public static final short TDX_ID_FUNC_REQ_XYJYDBPHCPTCX = 3244;//担保品划出(负债)普通查询

	public static final short TDX_ID_FUNC_REQ_XYJYDBPHRPTCX = 3242;//担保品划入普通查询

	public static final short TDX_ID_FUNC_REQ_XYJYDBPHZPTCX = 3240;

	public static final short TDX_ID_FUNC_REQ_XYHYCX = 3204;//信用合约查询

	public static final short TDX_ID_FUNC_REQ_XYZCCX = 3200;//信用资产查询

	public static final short TDX_ID_FUNC_REQ_XYGFCX = 3202;//信用股份查询

	public static final short TDX_ID_FUNC_REQ_XYJYZHXXCX = 3218;//信用账户信息查询

	public static final short TDX_ID_FUNC_REQ_XYJYBDZQCX = 3216;//可担保证券查询

	public static final short TDX_ID_FUNC_REQ_XYHYYPCCX = 3206;//行业专项参数

	public static final short TDX_ID_FUNC_REQ_XYSXCX = 3208;//特定股票查询

	public static final short TDX_ID_FUNC_REQ_XYHYDRCX = 3214;

	public static final short TDX_ID_FUNC_REQ_XYJYLLXXCX = 3254;//利率信息查询

	/**
	 * Group runs from 3100 to 3128.
	 */
	public static final short TDX_ID_FUNC_REQ_TL_HQHHH = 3100;

	public static final short TDX_ID_FUNC_REQ_TL_ZHDMCX = 3102;

	public static final short TDX_ID_FUNC_REQ_TL_ZHDMCZ = 3106;

	public static final short TDX_ID_FUNC_REQ_TL_ZHCFCX = 3104;

	public static final short TDX_ID_FUNC_REQ_TL_ZHCFCZ = 3108;

	public static final short TDX_ID_FUNC_REQ_TL_CLDMCX = 3110;

	public static final short TDX_ID_FUNC_REQ_TL_CLDMCZ = 3114;

	public static final short TDX_ID_FUNC_REQ_TL_CLCFCX = 3112;

	public static final short TDX_ID_FUNC_REQ_TL_CLCFCZ = 3116;

	public static final short TDX_ID_FUNC_REQ_TL_PHCZ = 3118;

	public static final short TDX_ID_FUNC_REQ_TL_PHCX = 3120;

	public static final short TDX_ID_FUNC_REQ_TL_PHWTLB = 3122;

	public static final short TDX_ID_FUNC_REQ_TL_PHWTZX = 3124;

	public static final short TDX_ID_FUNC_REQ_TL_PHWTCX = 3126;

	public static final short TDX_ID_FUNC_REQ_TL_PHCCCX = 3128;	

	/**
	 * Group uses 3190, 3192 and 3194.
	 */
	public static final short TDX_ID_FUNC_REQ_SFJY_DDCZ = 3190;

	public static final short TDX_ID_FUNC_REQ_SFJY_DDLBCX = 3192;

	public static final short TDX_ID_FUNC_REQ_SFJY_DDJGCX = 3194;

	public static final short TDX_ID_FUNC_REQ_XYFZCX = 3210;//信用负债查询
	}
}
