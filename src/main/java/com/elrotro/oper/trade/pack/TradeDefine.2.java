package com.elrotro.oper.trade.pack;

// 交易协议字段的定义
public final class TradeDefine {
	/**
	 * Each constant is a numeric field id in the trade protocol, so the number, not the name, is
	 * what matters. Renaming a constant changes nothing, but changing its value points it at a
	 * different field. Giving two names the same value makes both refer to one field.
	 */
	public static class FieldId {
		/**
		 * The constants are grouped by business area, not sorted by value. Check the whole class
		 * for a clash before adding a new id, because a number can sit far from its neighbours.
		 */
		public final static int TDX_ID_SFCGBS = 282;// 是否存管银行标识
		public final static int TDX_ID_PDBL = 677;// 配对比例
		public final static int TDX_ID_PDDM1 = 673;// 配对代码1
		public final static int TDX_ID_PDDM2 = 675;// 配对代码2
		public final static int TDX_ID_PDMC1 = 674;// 配对名称1
		public final static int TDX_ID_PDMC2 = 676;// 配对名称2
		public final static int TDX_ID_RQRQ = 375; // 融券日期
		public final static int TDX_ID_PCYK = 716;// 平仓盈亏
		// >>> 用于融资融券 begin
		public final static int TDX_ID_RQMCZJ = 1160; // 融券卖出资金
		public final static int TDX_ID_RZFX = 1161; // 融资费息
		public final static int TDX_ID_RZFZ = 1163; // 融资负债
		public final static int TDX_ID_RQSZ = 1164; // 融券市值
		public final static int TDX_ID_QSJE = 1165; // 清算金额
		public final static int TDX_ID_KYXYED = 1166; // 可用信用额度
		public final static int TDX_ID_RZSX = 1154; // 融资上限
		public final static int TDX_ID_RQSX = 1155; // 融券上限
		public final static int TDX_ID_RZLX = 1150; // 融资利息
		public final static int TDX_ID_RZSXF = 1159; // 融资手续费
		public final static int TDX_ID_RZJE = 1168; // 融资金额
		public final static int TDX_ID_RQLX = 1170; // 融券利息
		/**
		 * These ids are 370, 371, 372, 374, 375 and 376. The date id 375 is declared above the
		 * begin marker, and 373 is not used in this class.
		 */
		public final static int TDX_ID_RQSL = 370; // 融券数量
		public final static int TDX_ID_RQJG = 371; // 融券价格
		public final static int TDX_ID_RQZQ = 372; // 融券周期
		public final static int TDX_ID_RQSYSL = 1175; // 融券剩余数量
		public final static int TDX_ID_RQJE = 1169; // 融券金额
		public final static int TDX_ID_RQCZLX = 374; // 融券操作类型
		/**
		 * The close date uses 1176, while the close flag below uses 1158 and the close profit
		 * above uses 716. These close-related ids do not share one range.
		 */
		public final static int TDX_ID_PCRQ = 1176; // 平仓日期
		public final static int TDX_ID_RQSJ = 376; // 融券时间
		public final static int TDX_ID_RQSXF = 1171; // 融券手续费
		public final static int TDX_ID_RZRQLXFY = 1192; // 融资融券利息费用
		public final static int TDX_ID_RQBZJBL = 1191; // 融券保证金比例
		public final static int TDX_ID_RZBZJBL = 1190; // 融资保证金比例
		public final static int TDX_ID_PCBZ = 1158; // 平仓标志
		public final static int TDX_ID_RZBL = 1186; // 融资比例
		// <<< 用于融资融券 end

		public static final int TDX_ID_SBMRL = 707;
		public static final int TDX_ID_SBMCL = 708;
		public static final int TDX_ID_SBMRJ = 705;
		public static final int TDX_ID_SBMCJ = 706;
		public static final int TDX_ID_SBSJ = 733;
		public static final int TDX_ID_SBSL = 193;
		public static final int TDX_ID_MRJE = 670;

		/**
		 * This id is 130 and the next one is 131. Consecutive numbers here do not imply the fields
		 * are handled together.
		 */
		public static final int TDX_ID_MMBZ = 130;
		public static final int TDX_ID_MMBZSM = 131;
		public static final int TDX_ID_MMCB = 323;
		public static final int TDX_ID_MRCB = 324;
		public static final int TDX_ID_MRXX = 339;
		public static final int TDX_ID_KHH = 120;
		public static final int TDX_ID_KHMC = 122;
		public static final int TDX_ID_KHQC = 477;
		public static final int TDX_ID_KHRQ = 476;
		public static final int TDX_ID_KHQYZJ = 532;
		public static final int TDX_ID_MC = 99;
		public static final int TDX_ID_KSRQ = 126;
		public static final int TDX_ID_KSSJ = 634;
		public static final int TDX_ID_KSJE = 713;
		public static final int TDX_ID_KHLBSM = 184;
		public static final int TDX_ID_KHXZSM = 185;
		public static final int TDX_ID_KHZTSM = 186;
		public static final int TDX_ID_KHQXDM = 220;
		public static final int TDX_ID_KHQXMC = 221;
		public static final int TDX_ID_KHF = 207;
		public static final int TDX_ID_QTF = 225;
		public static final int TDX_ID_JSF = 209;
		public static final int TDX_ID_LXS = 319;
		public static final int TDX_ID_LXJE = 318;
		public static final int TDX_ID_LMQX = 109;
		public static final int TDX_ID_OP_WTFS = 110;
		public static final int TDX_ID_OP_GYDM = 111;
		public static final int TDX_ID_OP_GYMM = 112;
		public static final int TDX_ID_SCNAME = 101;
		public static final int TDX_ID_KCSL = 621;
		public static final int TDX_ID_KCRQ = 522;
		public static final int TDX_ID_KCDBZ = 168;
		public static final int TDX_ID_MCWTSL = 447;

		/**
		 * These six ids are consecutive, from 749 to 754.
		 */
		public static final int TDX_ID_KMRKCSL = 749;
		public static final int TDX_ID_KMCKCSL = 750;
		public static final int TDX_ID_KMRPCSL = 751;
		public static final int TDX_ID_KMCPCSL = 752;
		public static final int TDX_ID_KMRPJSL = 753;
		public static final int TDX_ID_KMCPJSL = 754;

		/**
		 * Only the value 360 is fixed by this class. Nothing here defines what the field holds.
		 */
		public static final int TDX_ID_MOCK_ZHTYPE = 360;


		/**
		 * The password id 134 sits next to the 133 declared further down. Keep new ids clear of
		 * both.
		 */
		public final static int TDX_ID_JYMM = 134;// 交易密码
		public final static int TDX_ID_JYYDM = 105;// 交易验证码
		public final static int TDX_ID_JYDJZJ = 312;// 交易中使用的其他需要冻结的资金
		public final static int TDX_ID_JYGF = 279;
		public final static int TDX_ID_SFFS = 429;// 收费方式
		public final static int TDX_ID_SFFSSM = 388;// 收费方式说明

		public final static int TDX_ID_QKSL = 627;// 清空数量

		/**
		 * The log ids take 1000 to 1021 with no gaps. They are declared out of numeric order, for
		 * example 1015 comes before 1014. The next free number after this block is 1022.
		 */
		public final static int TDX_ID_RZ_PAGEINDEX = 1011; // 页号
		public final static int TDX_ID_RZ_LOGID = 1007; // 日志标识
		public final static int TDX_ID_RZ_TCTIME = 1002; // 调用时间
		public final static int TDX_ID_RZ_TCIP = 1008; // 调用IP
		public final static int TDX_ID_RZ_FUNCID = 1005; // 功能号
		public final static int TDX_ID_RZ_FLAGRESULT = 1006; // 标志结果
		public final static int TDX_ID_RZ_ENDTIME = 1001; // 结束时间
		public final static int TDX_ID_RZ_STARTTIME = 1000; // 开始时间
		public final static int TDX_ID_RZ_APITIME = 1003; // API时间
		public final static int TDX_ID_RZ_QUEUETIME = 1004; // 队列时间
		public final static int TDX_ID_RZ_LEVER = 1010; // 层次
		public final static int TDX_ID_RZ_FUNCNUM = 1012; // 功能调用次数
		public final static int TDX_ID_RZ_FUNCBL = 1013; // 功能调用比率
		public final static int TDX_ID_RZ_FUNCFAILNUM = 1015; // 功能返回失败次数
		public final static int TDX_ID_RZ_FUNCOKNUM = 1014; // 功能返回正确次数
		public final static int TDX_ID_RZ_ITEMNUM = 1016; // 记录数
		public final static int TDX_ID_RZ_AVGTCTIME = 1017; // 平均调用时间
		public final static int TDX_ID_RZ_AVGAPITIME = 1018; // 平均API时间
		public final static int TDX_ID_RZ_AVGQUEUETIME = 1019; // 平均队列时间
		public final static int TDX_ID_RZ_CXFLAG = 1020; // 撤销标志
		public final static int TDX_ID_RZ_DAY = 1021; // 日期范围
		public final static int TDX_ID_RZ_LOGTIME = 1009; // 日志生成时间

		public final static int TDX_ID_LCZH = 390;// 理财账号

		public final static int TDX_ID_LX = 234;

		public final static int TDX_ID_MOBILEPHONE = 455;// 手机,手机号码
		public final static int TDX_ID_LXFS = 107;// 联系方式

		/**
		 * The sync ids start at 5001. They stay well apart from the 5659 to 5733 block further
		 * down.
		 */
		public final static int TDX_ID_OWNSTOCK_SYNC_OS = 5001;// 用户持仓同步OS
		public final static int TDX_ID_OWNSTOCK_SYNC_VER = 5002;// 持仓同步版本
		public final static int TDX_ID_OWNSTOCK_SYNC_TYPE_VER = 5003;// 持仓同步的版本
		public final static int TDX_ID_KHBS = 290;// 客户标识
		public final static int TDX_ID_JSBZ = 624;// 结算币种

		public final static int TDX_ID_MCYGBJ = 664;
		public final static int TDX_ID_PCH = 606;// 批次号
		public final static int TDX_ID_PCHLX = 657;// 批次号类型
		public final static int TDX_ID_PCHRQ = 667;// 批次号日期

		public final static int TDX_ID_MCCC = 723; // 卖出持仓
		public final static int TDX_ID_MCBZJ = 711; // 卖出保证金
		public final static int TDX_ID_MRCC = 721; // 买入持仓
		public final static int TDX_ID_MRBZJ = 710; // 买入保证金
		public final static int TDX_ID_MCFDYK = 725; // 卖出浮动盈亏
		public final static int TDX_ID_MRFDYK = 722; // 买入浮动盈亏
		public final static int TDX_ID_MCDJZJ = 709; // 卖出冻结资金
		/**
		 * The buy frozen funds id is 308, while its sell counterpart is 709. The buy and sell
		 * pairs in this block do not have matching offsets.
		 */
		public final static int TDX_ID_MRDJZJ = 308; // 买入冻结资金
		public final static int TDX_ID_MCJJ = 724; // 卖出均价
		/**
		 * The buy average price id is 527, while the sell average price id is 724, so the two are
		 * not adjacent.
		 */
		public final static int TDX_ID_MRJJ = 527; // 买入均价
		public final static int TDX_ID_MRJEJSJZ = 669;// 买入金额(计算价值)
		public final static int TDX_ID_JRMRJE = 630;// 今日买入金额
		public final static int TDX_ID_JRMCSL = 631;// 今日卖出数量
		public final static int TDX_ID_JRMCJE = 632;// 今日卖出金额
		public final static int TDX_ID_MBFE = 633;
		// ///////////////////////////////////////
		public final static int TDX_ID_SDK_KSQKSYED = 5659;
		public final static int TDX_ID_SDK_KSQKDBXX = 5660;
		public final static int TDX_ID_SDK_ZRLX = 5662;// 转让类型
		public final static int TDX_ID_SDK_ZQLB = 5663;// 证券类别
		public final static int TDX_ID_SDK_CDBZ = 5664;
		public final static int TDX_ID_SDK_SQSYL = 5665;
		public final static int TDX_ID_SDK_ZYZS = 5666;// 质押总数
		public final static int TDX_ID_SDK_MQSYL = 5667;
		public final static int TDX_ID_SDK_DBQSL = 5668;// 担保券数量
		public final static int TDX_ID_SDK_KSYSL = 5669;
		public final static int TDX_ID_SDK_ZTZLHDR = 5670;
		public final static int TDX_ID_SDK_ZTZLWDR = 5671;
		public final static int TDX_ID_SDK_JRHG = 5672;
		public final static int TDX_ID_SDK_DRXYHKJE = 5673;// 当日信用还款金额
		public final static int TDX_ID_SDK_WJJSZJQK = 5674;
		public final static int TDX_ID_SDK_DQGGBL = 5675;
		/**
		 * This id has the value 5661, which fills the gap between 5660 and 5662 above.
		 */
		public final static int TDX_ID_SDK_BZJKQZJ = 5661;// 保证金可取资金
		
		/**
		 * These ids run from 5690 to 5733 with no gaps. Their name prefixes change partway
		 * through, but the numbering continues unbroken.
		 */
		public static final int TDX_ID_SDK_HL = 5690;// 汇率
		public static final int TDX_ID_SDK_HGT_GGBH = 5691;// 公告编号
		public static final int TDX_ID_SDK_HGT_YABH = 5692;
		public static final int TDX_ID_SDK_HGT_ZCPS = 5693;
		public static final int TDX_ID_SDK_HGT_FDPS = 5694;
		public static final int TDX_ID_SDK_HGT_QQPS = 5695;
		public static final int TDX_ID_SDK_HGT_SBZT = 5696;// 申报状态
		public static final int TDX_ID_SDK_HGT_SBSJ = 5697;// 申报时间
		public static final int TDX_ID_SDK_HGT_YWLX = 5698;// 业务类型
		public static final int TDX_ID_SDK_HGT_SBLX = 5699;// 申报类型
		public static final int TDX_ID_SDK_HGT_GSXWDM = 5700;
		public static final int TDX_ID_SDK_HGT_SBSL = 5701;// 申报数量
		public static final int TDX_ID_SDK_HGT_BZ = 5702;// 币种
		public static final int TDX_ID_SDK_HGT_CBJ = 5703;// 成本价
		public static final int TDX_ID_SDK_HGT_DQJ = 5704;
		public static final int TDX_ID_SDK_HGT_WTJG = 5705;// 委托价格
		public static final int TDX_ID_SDK_HGT_CJJG = 5706;// 成交价格
		public static final int TDX_ID_SDK_HGT_CJJE = 5707;// 成交金额
		public static final int TDX_ID_SDK_HGT_FDYK = 5708;// 浮动盈亏
		public static final int TDX_ID_SDK_HGT_ZXSZ = 5709;// 最新市值
		public static final int TDX_ID_SDK_HGT_JGBZ = 5710;
		public static final int TDX_ID_SDK_HGT_ZSHL = 5711;// 折算汇率
		/**
		 * The names in this run carry no description. Use the number to match each one to its
		 * protocol field.
		 */
		public static final int TDX_ID_SDK_YCJF_ALKYFE = 5712;
		public static final int TDX_ID_SDK_YCJF_KZKZZDBL = 5713;
		public static final int TDX_ID_SDK_YCJF_KDKZZDBL = 5714;
		public static final int TDX_ID_SDK_YCJF_LJWTKZFE = 5715;
		public static final int TDX_ID_SDK_YCJF_LJWTKDFE = 5716;
		public static final int TDX_ID_SDK_YCJF_KZZDKZFE = 5717;
		public static final int TDX_ID_SDK_YCJF_KZZDKDFE = 5718;
		public static final int TDX_ID_SDK_YCJF_DRFEZYK = 5719;
		public static final int TDX_ID_SDK_YCJF_KZBFECJSL = 5720;
		public static final int TDX_ID_SDK_YCJF_KDCFECJSL = 5721;
		public static final int TDX_ID_SDK_YCJF_CXRQ = 5722;// 查询日期
		public static final int TDX_ID_SDK_YCJF_YCJSJ = 5723;
		public static final int TDX_ID_SDK_YCJF_YCJFE = 5724;
		public static final int TDX_ID_SDK_YCJF_ALCYSL = 5725;
		public static final int TDX_ID_SDK_YCJF_BLCYSL = 5726;
		public static final int TDX_ID_SDK_YCJF_CLCYSL = 5727;
		public static final int TDX_ID_SDK_YCJF_LJWTKZFEZB = 5728;
		public static final int TDX_ID_SDK_YCJF_LJWTKDFEZB = 5729;
		public static final int TDX_ID_SDK_YCJF_FELX = 5730;// 份额类型
		public static final int TDX_ID_SDK_YCJF_DQJYR = 5731;// 当前交易日
		public static final int TDX_ID_SDK_YCJF_KZYCJZE = 5732;
		public static final int TDX_ID_SDK_YCJF_KDYCJZE = 5733;

		/**
		 * The current time id is 949, while the postal code and sex ids below are 953 and 952. Ids
		 * in the 950s appear in more than one group.
		 */
		public final static int TDX_ID_NOW = 949;// 当前时间

		/**
		 * These ids fall in the 540s and 550s. The ones from 728 onward sit in a separate part of
		 * the numbering.
		 */
		public final static int TDX_ID_QHJYDW = 542;
		public final static int TDX_ID_QHBJDW = 543;
		public final static int TDX_ID_QHHQ_KCL = 550;
		public final static int TDX_ID_QHHQ_CCL = 551;
		public final static int TDX_ID_QHHQ_QJS = 552;
		public final static int TDX_ID_QHHQ_ZS = 553;
		public final static int TDX_ID_QHTJ = 728;
		public final static int TDX_ID_QHBZ = 729;
		public final static int TDX_ID_QHJYTSXX = 748;
		public final static int TDX_ID_QHZH = 501;

		public final static int TDX_ID_KKCSL = 533;
		public final static int TDX_ID_KPCSL = 534;
		public final static int TDX_ID_KPJSL = 535;
		public final static int TDX_ID_QCZJ = 531; // 期初资金
		public final static int TDX_ID_MZL = 539;

		public final static int TDX_ID_KCJG = 520;
		
		// ///////////////////////////////////////////////////////////////////
		// >>>>用作由股票账户获取客户参数的返回字段
		public final static int TDX_ID_PARAM_YHSXX = 85;
		public final static int TDX_ID_PARAM_SXFXX = 86;
		public final static int TDX_ID_PARAM_GHFXX = 87;
		public final static int TDX_ID_PARAM_QTJEFXX = 88;
		public final static int TDX_ID_PARAM_QTSLFXX = 89;
		public final static int TDX_ID_PARAM_CBJE = 91;
		public final static int TDX_ID_PARAM_CBSL = 92;
		public final static int TDX_ID_PARAM_YHSL = 93;
		public final static int TDX_ID_PARAM_SXFL = 94;
		public final static int TDX_ID_PARAM_GHFL = 95;
		public final static int TDX_ID_PARAM_QTJEFL = 96;
		public final static int TDX_ID_PARAM_QTSLFL = 97;
		// ///////////////////////////////////////////////////////////////////

		public final static int TDX_ID_SECTION = 488; // 版块
		public final static int TDX_ID_PROVINCE = 486; // 省
		public final static int TDX_ID_POSTALCODE = 953; // 邮政编码
		public final static int TDX_ID_SEX = 952; // 性别
		public final static int TDX_ID_SALARY = 459;
		
		public final static int TDX_ID_KHTYPE = 450; // 开户类型
		public final static int TDX_ID_JYZH = 453;// 交易账号

		public static final int TDX_ID_RMBZZC = 353; // 人民币总资产
		public static final int TDX_ID_MYZZC = 354; // 美元总资产
		public static final int TDX_ID_JZC = 296; // 净资产
		public static final int TDX_ID_KPBZ = 513;
		public static final int TDX_ID_KPBZSM = 719;
		public static final int TDX_ID_KTBZ = 398; // 开通标志

		/**
		 * The fund ids take 399 to 449, skipping 429 and 446, and also 451 and 480 to 483. The 429
		 * id is the charge method declared earlier, and 446 is declared further down.
		 */
		public final static int TDX_ID_KFSJJ_DQSGNS = 451;
		public final static int TDX_ID_KFSJJ_DIVIDENMETHOD = 408;
		public final static int TDX_ID_KFSJJ_FSRQ = 409;
		public final static int TDX_ID_KFSJJ_KYFE = 410;
		public final static int TDX_ID_KFSJJ_JJBS = 411;
		public final static int TDX_ID_KFSJJ_QSSL = 412;
		public final static int TDX_ID_KFSJJ_DQSL = 413;
		public final static int TDX_ID_KFSJJ_WTFE = 414;
		public final static int TDX_ID_KFSJJ_CJFE = 415;
		public final static int TDX_ID_KFSJJ_CJJE = 416;
		public final static int TDX_ID_KFSJJ_JJZH = 417;
		public final static int TDX_ID_KFSJJ_FXJG = 418;
		public final static int TDX_ID_KFSJJ_GRZDRGJE = 419;
		public final static int TDX_ID_KFSJJ_FRZDRGJE = 420;
		public final static int TDX_ID_KFSJJ_ZDCYFE = 421;
		public final static int TDX_ID_KFSJJ_ZGSHFE = 422;
		public final static int TDX_ID_KFSJJ_GRZGCYBL = 423;
		public final static int TDX_ID_KFSJJ_FRZGCYBL = 424;
		public final static int TDX_ID_KFSJJ_JJZT = 425;
		public final static int TDX_ID_KFSJJ_JJGSDM = 426;
		public final static int TDX_ID_KFSJJ_FXZS = 427;
		public final static int TDX_ID_KFSJJ_ZDSHFE = 428;
		/**
		 * Here the numbering jumps from 428 to 430 because 429 belongs to the charge method field
		 * declared above.
		 */
		public final static int TDX_ID_KFSJJ_JGZGBL = 430;
		public final static int TDX_ID_KFSJJ_GRZGBL = 431;
		public final static int TDX_ID_KFSJJ_GRZGRGZJ = 432;
		public final static int TDX_ID_KFSJJ_FRZGRGZJ = 433;
		public final static int TDX_ID_KFSJJ_GRSCSGZDZJ = 434;
		public final static int TDX_ID_KFSJJ_FRSCSGZDZJ = 435;
		public final static int TDX_ID_KFSJJ_GRZJSGZDZJ = 436;
		public final static int TDX_ID_KFSJJ_FRZJSGZDZJ = 437;
		public final static int TDX_ID_KFSJJ_GRJJZSSHFE = 438;
		public final static int TDX_ID_KFSJJ_FRJJZSSHFE = 439;
		public final static int TDX_ID_KFSJJ_GRJJZSZHFE = 440;
		public final static int TDX_ID_KFSJJ_FRJJZSZHFE = 441;
		public final static int TDX_ID_KFSJJ_TADM = 442;
		public final static int TDX_ID_KFSJJ_GTGSBZ = 443;
		public final static int TDX_ID_KFSJJ_FHFSDM = 444;
		public final static int TDX_ID_KFSJJ_FHFSMC = 445;
		public final static int TDX_ID_KFSJJ_PZDM = 448;
		public final static int TDX_ID_KFSJJ_MYKKRQ = 449;
		public final static int TDX_ID_KFSJJ_JGZDTZ = 480;
		public final static int TDX_ID_KFSJJ_GRZDTZ = 481;
		public final static int TDX_ID_KFSJJ_JGZDZJ = 482;
		public final static int TDX_ID_KFSJJ_GRZDZJ = 483;

		public final static int TDX_ID_KFSJJ_JJGSMC = 401;
		public final static int TDX_ID_KFSJJ_JJDM = 402;
		public final static int TDX_ID_KFSJJ_JJMC = 403;
		public final static int TDX_ID_KFSJJ_JJFE = 404;
		public final static int TDX_ID_KFSJJ_JYJE = 405;
		public final static int TDX_ID_KFSJJ_JJJZ = 406;
		public final static int TDX_ID_KFSJJ_ZHDM = 407;
		/**
		 * These ids fill 396 and 399 to 407, just below the earlier fund block.
		 */
		public final static int TDX_ID_KFSJJ_LJJZ = 399;
		public final static int TDX_ID_KFSJJ_MMBZ = 400;
		public final static int TDX_ID_QRJZ = 396;

		public final static int TDX_ID_NC = 108;

		public final static int TDX_ID_JYDW = 133;

		public final static int TDX_ID_SBXH = 247; // 设备序号

		/**
		 * The market code id is 100, next to the 99 and 101 declared earlier. Ids below about 110
		 * are spread across several groups.
		 */
		public final static int TDX_ID_SCFLAG = 100;// 市场代码

		/**
		 * The ids from 169 to 172 run in sequence. The ones after them do not.
		 */
		public final static int TDX_ID_LSH = 169;// 流水号
		public final static int TDX_ID_PHRQ = 170;// 配号日期
		public final static int TDX_ID_QSPH = 171;// 起始配号
		public final static int TDX_ID_PHSL = 172;// 配号数量
		public final static int TDX_ID_PHSLPHCX = 175;
		public final static int TDX_ID_QZLX = 177;
		public final static int TDX_ID_QZKTBZ = 190;
		public final static int TDX_ID_SGRDM = 191;
		public final static int TDX_ID_QZFS = 653;
		public final static int TDX_ID_QSRQ = 610;
		public final static int TDX_ID_PZ = 512;
		public final static int TDX_ID_SECURETYPE = 139;
		public final static int TDX_ID_OTCJYBS = 276;
		public final static int TDX_ID_SGKYS = 297;
		public final static int TDX_ID_MGFHJE = 473;
		public final static int TDX_ID_MBYLX = 957;
		public final static int TDX_ID_LSKKY = 756;

		public static final int TDX_ID_LXRXM = 106; // 联系人姓名
		public static final int TDX_ID_LXRZJLX = 493; // 联系人证件类型
		public static final int TDX_ID_LXRZJHM = 494; // 联系人证件号码
		public static final int TDX_ID_LXRDH = 495; // 联系人电话
		public static final int TDX_ID_QHZHBS = 500;

		public static final int TDX_ID_LESSPRESSURE = 164;

		/**
		 * The base account code id is 640, and the numbered variants 1 to 4 are 641 to 644. Code
		 * that picks a variant by index only works if this step of 1 is kept.
		 */
		public static final int TDX_ID_KZYHZHBM = 640;// 可转银行账号编码
		public static final int TDX_ID_KZYHZHBM1 = 641;// 可转银行账号编码1
		public static final int TDX_ID_KZYHZHBM2 = 642;// 可转银行账号编码2
		public static final int TDX_ID_KZYHZHBM3 = 643;// 可转银行账号编码3
		public static final int TDX_ID_KZYHZHBM4 = 644;// 可转银行账号编码4

		/**
		 * The names follow the same pattern, from 645 for the base to 649 for variant 4. They sit
		 * directly after the codes, so a fifth code variant would clash with 645.
		 */
		public static final int TDX_ID_KZYHZHMC = 645;// 可转银行账号名称
		public static final int TDX_ID_KZYHZHMC1 = 646;// 可转银行账号名称1
		public static final int TDX_ID_KZYHZHMC2 = 647;// 可转银行账号名称2
		public static final int TDX_ID_KZYHZHMC3 = 648;// 可转银行账号名称3
		public static final int TDX_ID_KZYHZHMC4 = 649;// 可转银行账号名称4

		public static final int TDX_ID_LSDJ = 446;
		public static final int TDX_ID_KMSL = 201;
		public static final int TDX_ID_NAME = 464; // 开户名称

		public static final int TDX_ID_JYSFXL = 740;// 交易是否限量
		public static final int TDX_ID_QCQY = 741;

		/**
		 * The error information id is 149.
		 */
		public static final int TDX_ID_RETINFO = 149;// 错误信息
		public static final int TDX_ID_KGDBZ = 239;
		public static final int TDX_ID_JSFS = 180;
		public static final int TDX_ID_LMDM = 248;// 栏目代码
		public static final int TDX_ID_LMMC = 249;// 栏目名称
		
		/**
		 * These ids are 701 and 702. The description id is one above the category id.
		 */
		public static final int TDX_ID_KHAQLB = 701;// 客户安全类别
		public static final int TDX_ID_KHAQLBSM = 702;// 客户安全类别说明

		/**
		 * This id is 1173, which falls inside the margin trading range, while the other funds ids
		 * here are in the 300s.
		 */
		public static final int TDX_ID_KYBZJ = 1173;
		public static final int TDX_ID_KYZJ = 301;
		public static final int TDX_ID_KQZJ = 302;
		public static final int TDX_ID_OCCURJE = 303;
		public static final int TDX_ID_POSTJE = 304;
		public static final int TDX_ID_KZZJ = 317;

		/**
		 * The mailbox id is 240, between 239 and the 247 and 248 declared earlier.
		 */
		public static final int TDX_ID_MAILADDRESS = 240;// 联系邮箱
		
	}
	
}
