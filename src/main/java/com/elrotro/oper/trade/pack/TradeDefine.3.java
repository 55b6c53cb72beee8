package com.elrotro.oper.trade.pack;

// Nested class holding numeric field identifiers used when building and reading
// trade messages.
public final class TradeDefine {

	/**
	 * Each value here is a field identifier carried in trade messages, so a number must never be
	 * changed or reused without the peer changing too. The constants are static final ints, so the
	 * compiler copies them into calling classes. Changing one therefore also needs every dependent
	 * class recompiled. The constants are not declared in numeric order, so check the whole list
	 * for a clash before adding a new id. Java does not reject two names with the same value.
	 */
	public static class FieldId {

		/**
		 * Both 104 and TDX_ID_XT_OEM_FLAG (1209) hold an OEM flag. They are separate ids, and
		 * callers must pick the one the message expects.
		 */
		public final static int TDX_ID_TDX_OEM_FLAG = 104;
		public final static int TDX_ID_YYB = 102;
		public final static int TDX_ID_YYBMC = 103;
		public final static int TDX_ID_USERPHONE = 128;
		public final static int TDX_ID_USEREMAIL = 129;
		public final static int TDX_ID_TXMM = 138;
		public final static int TDX_ID_XZJMM = 137;
		public final static int TDX_ID_XJYMM = 136;
		public final static int TDX_ID_ZJMM = 135;
		public final static int TDX_ID_ZHLB = 125;
		public final static int TDX_ID_ZJZH = 121;
		public final static int TDX_ID_ZDJYBZ = 116;
		public final static int TDX_ID_SQKTWZ = 117;
		public final static int TDX_ID_SHGD = 188;
		public final static int TDX_ID_SZGD = 189;
		public final static int TDX_ID_YYSL = 192;

		public final static int TDX_ID_WTFSSM = 194;

		public final static int TDX_ID_TJRDM = 485;

		public final static int TDX_ID_XWDM = 173;
		public final static int TDX_ID_ZQRQ = 176;
		public final static int TDX_ID_WTFS = 166;
		public final static int TDX_ID_WTJG = 145;
		public final static int TDX_ID_WTSL = 144;
		public final static int TDX_ID_WTSJ = 143;
		public final static int TDX_ID_WTRQ = 142;

		public final static int TDX_ID_WTBH = 146;

		public final static int TDX_ID_ZQMC = 141;
		public final static int TDX_ID_ZQDM = 140;

		public final static int TDX_ID_WTJE = 148;
		public final static int TDX_ID_YJ = 206;

		public final static int TDX_ID_XQFS = 178;
		public final static int TDX_ID_XQBL = 179;
		public final static int TDX_ID_YKBL = 230;
		public final static int TDX_ID_ZHZT = 238;
		public final static int TDX_ID_XJKQZJ = 315;
		public final static int TDX_ID_YWTSL = 223;
		public final static int TDX_ID_YWTJG = 224;

		public final static int TDX_ID_XYCPBS = 1156;
		public final static int TDX_ID_ZHWBXY = 1152;

		/**
		 * XTZXH is 718, outside the 1200-1299 range that the TDX_ID_XT_ names below use. Its
		 * prefix does not place it in that block.
		 */
		public final static int TDX_ID_XTZXH = 718;
		public final static int TDX_ID_ZDKM = 211;
		public final static int TDX_ID_SXF = 212;
		public final static int TDX_ID_SXYK = 232;
		public final static int TDX_ID_TBYK = 233;
		public final static int TDX_ID_YDXH = 241;
		public final static int TDX_ID_TQZZLL = 1198;
		public final static int TDX_ID_UPGRADE_VERSION = 361;
		public final static int TDX_ID_SYLTJRQ = 356;
		public final static int TDX_ID_SYLTJSJ = 357;

		public final static int TDX_ID_ZGF = 325;
		public final static int TDX_ID_SYRQED = 1197;
		public final static int TDX_ID_SYRZED = 1196;
		/**
		 * The UM_ ids run without gaps from 4251 to 4277. A new UM_ field placed after 4277 keeps
		 * that run unbroken.
		 */
		public final static int TDX_ID_UM_BROKERCODE = 4251;
		public final static int TDX_ID_UM_BROKERBRANCH = 4252;
		public final static int TDX_ID_UM_BROKERNAME = 4253;
		public final static int TDX_ID_UM_BROKERSTATUS = 4254;
		public final static int TDX_ID_UM_BROKERLEVEL = 4255;
		public final static int TDX_ID_UM_UPBROKER = 4256;
		public final static int TDX_ID_UM_BROKERNATIONALITY = 4257;
		public final static int TDX_ID_UM_BROKERPHONECODE = 4258;
		public final static int TDX_ID_UM_BROKERMOPHONE = 4259;
		public final static int TDX_ID_UM_BROKEREMAIL = 4260;
		public final static int TDX_ID_UM_BROKERMSN = 4261;
		public final static int TDX_ID_UM_BROKERQQ = 4262;
		public final static int TDX_ID_UM_BROKERSEX = 4263;
		public final static int TDX_ID_UM_BROKERAGE = 4264;
		public final static int TDX_ID_UM_BROKERDEGREE = 4265;
		public final static int TDX_ID_UM_BROKERFAVOR = 4266;
		public final static int TDX_ID_UM_BROKERNATIVEPLACE = 4267;
		public final static int TDX_ID_UM_BROKERQUAL = 4268;
		public final static int TDX_ID_UM_BROKERSATISLEV = 4269;
		public final static int TDX_ID_UM_BROKERPHOTOS = 4270;
		public final static int TDX_ID_UM_BROKERNOTES = 4271;
		public final static int TDX_ID_UM_BRANCHNAME = 4272;
		public final static int TDX_ID_UM_COMHOTLINE = 4273;
		public final static int TDX_ID_UM_BRANCHTRADEASK = 4274;
		public final static int TDX_ID_UM_BRANCHINVESTASK = 4275;
		public final static int TDX_ID_UM_PASSEXAM = 4276;
		public final static int TDX_ID_UM_PRACTISETIME = 4277;
		/**
		 * XT_POSITIONSTRING is 1286, which sits among the later XT_ ids (1280-1299) declared
		 * further down.
		 */
		public final static int TDX_ID_XT_POSITIONSTRING = 1286;

		/**
		 * The TDX_ID_XT_ ids fill 1200-1299, and no two of them in this file share a value. They
		 * are listed mostly in descending order here, with later additions below.
		 */
		public final static int TDX_ID_XT_AUTH_MODE = 1210;
		public final static int TDX_ID_XT_ERRCODE = 1200;
		public final static int TDX_ID_XT_ERRMSG = 1201;
		/**
		 * PREPASSWORD0..4 take 1265-1269 in order, so index i maps to 1265 + i. For example,
		 * PREPASSWORD3 is 1265 + 3 = 1268.
		 */
		public final static int TDX_ID_XT_PREPASSWORD0 = 1265;
		public final static int TDX_ID_XT_PREPASSWORD1 = 1266;
		public final static int TDX_ID_XT_PREPASSWORD2 = 1267;
		public final static int TDX_ID_XT_PREPASSWORD3 = 1268;
		public final static int TDX_ID_XT_PREPASSWORD4 = 1269;
		public final static int TDX_ID_XT_TOKEN = 1264;
		public final static int TDX_ID_XT_OUTPUTPARAM = 1263;
		public final static int TDX_ID_XT_INPUTPARAM = 1262;
		public final static int TDX_ID_XT_SLOTID = 1260;
		public final static int TDX_ID_XT_LAST_LOGIN_LOCATION = 1259;
		public final static int TDX_ID_XT_URL2 = 1256;
		public final static int TDX_ID_XT_CID = 1261;
		public final static int TDX_ID_XT_CN = 1252;
		public final static int TDX_ID_XT_DN = 1254;
		public final static int TDX_ID_XT_SN = 1253;
		public final static int TDX_ID_XT_REDIRECTINFO = 1258;
		public final static int TDX_ID_XT_REDIRECTFLAG = 1257;
		public final static int TDX_ID_XT_REALCLIENTVERSION = 1251;
		public final static int TDX_ID_XT_INFOCOLUMN = 1250;
		public final static int TDX_ID_XT_URL = 1249;
		public final static int TDX_ID_XT_SESSION = 1248;
		public final static int TDX_ID_XT_NEEDEDAUTHMODE = 1247;
		public final static int TDX_ID_XT_BRANCHMODIFY = 1246;
		public final static int TDX_ID_XT_MOBILECHECKCODE = 1245;
		public final static int TDX_ID_XT_MACHINECODE = 1244;
		public final static int TDX_ID_XT_LIMITMODE = 1243;
		public final static int TDX_ID_XT_FUNCCONTENT = 1242;
		public final static int TDX_ID_XT_FUNCDICTTAG = 1241;
		public final static int TDX_ID_XT_FUNCID = 1240;
		public final static int TDX_ID_XT_COMMPASSWD = 1239;
		public final static int TDX_ID_XT_LOGINPASSWD = 1238;
		public final static int TDX_ID_XT_LOGINID = 1237;
		public final static int TDX_ID_XT_LOGINTYPE = 1236;
		public final static int TDX_ID_XT_MACHINEINFO = 1235;
		public final static int TDX_ID_XT_GTLB = 1234;
		public final static int TDX_ID_XT_HANDLE = 1233;
		public final static int TDX_ID_XT_PASSWORDFLAG = 1232;
		public final static int TDX_ID_XT_DISPLAYCOLOR = 1231;
		public final static int TDX_ID_XT_QUERYMODE = 1230;
		public final static int TDX_ID_XT_DESCRIPTION = 1229;
		public final static int TDX_ID_XT_MODE = 1228;
		public final static int TDX_ID_XT_PARAM = 1227;
		public final static int TDX_ID_XT_INCREMENTMODE = 1226;
		public final static int TDX_ID_XT_JZJJKHBZ = 1225;
		public final static int TDX_ID_XT_FJYZHBZ = 1224;
		public final static int TDX_ID_XT_CHECKRISKFLAG = 1223;
		public final static int TDX_ID_XT_AHTHCHAR2 = 1222;
		public final static int TDX_ID_XT_AHTHCHAR1 = 1221;
		public final static int TDX_ID_XT_LAST_LOGIN_TIME = 1220;
		public final static int TDX_ID_XT_LAST_LOGIN_DATE = 1219;
		public final static int TDX_ID_XT_CLIENTRIGHTS = 1218;
		/**
		 * VIPFLAG (1216) is declared before REMARK (1217), against the descending order around it.
		 * The order of declaration has no effect on the values.
		 */
		public final static int TDX_ID_XT_VIPFLAG = 1216;
		public final static int TDX_ID_XT_REMARK = 1217;
		public final static int TDX_ID_XT_COUNTERSTATUS = 1215;
		public final static int TDX_ID_XT_RECONNECTFLAG = 1214;
		public final static int TDX_ID_XT_RESERVED = 1213;
		public final static int TDX_ID_XT_BRANCHID = 1212;
		public final static int TDX_ID_XT_AUTH_INFO = 1211;
		public final static int TDX_ID_XT_OEM_FLAG = 1209;
		public final static int TDX_ID_XT_AUTH_NEWINFO = 1208;
		public final static int TDX_ID_XT_STARTPOS = 1207;
		public final static int TDX_ID_XT_CLITYPE = 1206;
		public final static int TDX_ID_XT_IPADDR = 1205;
		public final static int TDX_ID_XT_MACADDR = 1204;
		public final static int TDX_ID_XT_CLIVER = 1203;
		public final static int TDX_ID_XT_FUNCNO = 1202;
		/**
		 * NEEDCONFIRMFLAGS (1255) belongs with the 1250s ids but is declared at the end of this
		 * block.
		 */
		public final static int TDX_ID_XT_NEEDCONFIRMFLAGS = 1255;
		public final static int TDX_ID_XXSL = 197;
		public final static int TDX_ID_YYXYED = 1167;

		public final static int TDX_ID_XSRMC = 499;

		public final static int TDX_ID_YHKH = 1132;
		public final static int TDX_ID_YHQC = 1133;
		public final static int TDX_ID_YHS = 210;
		public final static int TDX_ID_ZHHYDM = 536;
		public final static int TDX_ID_ZHHYMC = 537;
		public final static int TDX_ID_ZHTS = 529;

		/**
		 * MESSAGEID, MESSAGETITLE and MESSAGECONTENT are consecutive (1283-1285).
		 */
		public static final int TDX_ID_XT_MESSAGEID = 1283;

		public static final int TDX_ID_XT_MESSAGETITLE = 1284;

		public static final int TDX_ID_XT_MESSAGECONTENT = 1285;

		public final static int TDX_ID_XYZJ = 628;

		public final static int TDX_ID_SHFS = 468;
		public final static int TDX_ID_SPEL_GX_HZXGSGZT = 484;
		public final static int TDX_ID_SSCHJE = 1181;
		public final static int TDX_ID_SSCHSL = 1180;
		public final static int TDX_ID_SXFJE = 526;
		public final static int TDX_ID_SXJE = 322;
		public final static int TDX_ID_SYFZXHBJ = 663;
		public final static int TDX_ID_SYKCBJ = 662;
		public final static int TDX_ID_SYL = 351;
		public final static int TDX_ID_SYSL = 320;
		public final static int TDX_ID_TBBBJ = 329;
		public final static int TDX_ID_TBBZ = 514;
		public final static int TDX_ID_TBBZSM = 720;
		public final static int TDX_ID_TBCBJ = 328;
		public final static int TDX_ID_TBFDYK = 330;
		public final static int TDX_ID_TPDM = 334;
		public final static int TDX_ID_TPJG = 335;
		/**
		 * TSXX0..9 take 250-259, so digit d maps to 250 + d. For example, TSXX7 is 257.
		 */
		public final static int TDX_ID_TSXX0 = 250;
		public final static int TDX_ID_TSXX1 = 251;
		public final static int TDX_ID_TSXX2 = 252;
		public final static int TDX_ID_TSXX3 = 253;
		public final static int TDX_ID_TSXX4 = 254;
		public final static int TDX_ID_TSXX5 = 255;
		public final static int TDX_ID_TSXX6 = 256;
		public final static int TDX_ID_TSXX7 = 257;
		public final static int TDX_ID_TSXX8 = 258;
		public final static int TDX_ID_TSXX9 = 259;
		public final static int TDX_ID_TZSL = 659;
		public final static int TDX_ID_USERADDRESS = 950;
		public final static int TDX_ID_VOCATION = 465;
		public final static int TDX_ID_WCJSL = 732;
		public final static int TDX_ID_WORKPHONE = 463;
		public final static int TDX_ID_WTCS = 617;
		public final static int TDX_ID_WTDDSJ = 616;
		public final static int TDX_ID_WTDF = 236;
		public final static int TDX_ID_XHZH = 655;
		public final static int TDX_ID_XHZHLX = 656;
		public final static int TDX_ID_XJBZ = 623;
		public final static int TDX_ID_XJTDSM = 626;
		/**
		 * The XLYZT_ ids come from two ranges, 460-462 and 3101-3108. They are not one contiguous
		 * run.
		 */
		public final static int TDX_ID_XLYZT_DEBT_KIND = 3106;
		public final static int TDX_ID_XLYZT_DLPGFLAG = 461;
		public final static int TDX_ID_XLYZT_DLPSFLAG = 462;
		public final static int TDX_ID_XLYZT_DLSGFLAG = 460;
		public final static int TDX_ID_XLYZT_END_DATE = 3105;
		public final static int TDX_ID_XLYZT_JE_MAX = 3108;
		public final static int TDX_ID_XLYZT_JE_MIN = 3107;
		public final static int TDX_ID_XLYZT_START_DATE = 3104;
		public final static int TDX_ID_XLYZT_XGKT_FLAG = 3101;
		public final static int TDX_ID_XSRDM = 398;
		public final static int TDX_ID_XTXMM = 195;
		public final static int TDX_ID_XT_ALGORIGHTLIST = 1298;
		public final static int TDX_ID_XT_BEGINLINE = 1287;
		public final static int TDX_ID_XT_CONFIGLIST = 1296;
		public final static int TDX_ID_XT_FEATURELIST = 1295;
		public final static int TDX_ID_XT_FUNCTIONVERSION = 1299;
		public final static int TDX_ID_XT_LOGINEMAIL = 1280;
		public final static int TDX_ID_XT_LOGINENTERPARAM = 1297;
		public final static int TDX_ID_XT_LOGINRETURNPARAM = 1291;
		public final static int TDX_ID_XT_MOBILEMACHINEINFO = 1292;
		public final static int TDX_ID_XT_MULTINITICE = 1282;
		public final static int TDX_ID_XT_PACKAGELIST = 1293;
		/**
		 * PREPARAM0..9 take 1270-1279, directly after PREPASSWORD4 (1269). So 1265-1279 is one
		 * unbroken run of prefixed slots. PREPARAM5 is 1270 + 5 = 1275.
		 */
		public final static int TDX_ID_XT_PREPARAM0 = 1270;
		public final static int TDX_ID_XT_PREPARAM1 = 1271;
		public final static int TDX_ID_XT_PREPARAM2 = 1272;
		public final static int TDX_ID_XT_PREPARAM3 = 1273;
		public final static int TDX_ID_XT_PREPARAM4 = 1274;
		public final static int TDX_ID_XT_PREPARAM5 = 1275;
		public final static int TDX_ID_XT_PREPARAM6 = 1276;
		public final static int TDX_ID_XT_PREPARAM7 = 1277;
		public final static int TDX_ID_XT_PREPARAM8 = 1278;
		public final static int TDX_ID_XT_PREPARAM9 = 1279;
		public final static int TDX_ID_XT_PRODUCTLIST = 1294;
		public final static int TDX_ID_XT_REQUESTLINE = 1288;
		public final static int TDX_ID_XT_RISKPARAM = 1290;
		public final static int TDX_ID_XT_TOTALLINE = 1289;
		public final static int TDX_ID_XT_TRADEEMAIL = 1281;
		public final static int TDX_ID_XXLX = 736;
		public final static int TDX_ID_XXLXSM = 737;
		/**
		 * XXNR0..9 take 340-349, so digit d maps to 340 + d. For example, XXNR9 is 349.
		 */
		public final static int TDX_ID_XXNR0 = 340;
		public final static int TDX_ID_XXNR1 = 341;
		public final static int TDX_ID_XXNR2 = 342;
		public final static int TDX_ID_XXNR3 = 343;
		public final static int TDX_ID_XXNR4 = 344;
		public final static int TDX_ID_XXNR5 = 345;
		public final static int TDX_ID_XXNR6 = 346;
		public final static int TDX_ID_XXNR7 = 347;
		public final static int TDX_ID_XXNR8 = 348;
		public final static int TDX_ID_XXNR9 = 349;
		public final static int TDX_ID_XYDJBZQGML = 386;
		public final static int TDX_ID_XYGJBZQGML = 384;
		public final static int TDX_ID_XYHYLX = 1177;
		public final static int TDX_ID_XYJB = 1188;
		public final static int TDX_ID_XYJYBS = 281;
		public final static int TDX_ID_XYJYTSXX = 295;
		public final static int TDX_ID_XYSX = 1153;
		public final static int TDX_ID_XYSZ = 382;
		public final static int TDX_ID_XYZ = 1151;
		public final static int TDX_ID_YCDJZJ = 313;
		public final static int TDX_ID_YHLCBS = 274;
		/**
		 * YHZHBM, YHZHBM1..4 take 1140-1144, and YHZHMC, YHZHMC1..4 take 1145-1149. The unnumbered
		 * name acts as slot 0. For example, YHZHMC2 is 1145 + 2 = 1147.
		 */
		public final static int TDX_ID_YHZHBM = 1140;
		public final static int TDX_ID_YHZHBM1 = 1141;
		public final static int TDX_ID_YHZHBM2 = 1142;
		public final static int TDX_ID_YHZHBM3 = 1143;
		public final static int TDX_ID_YHZHBM4 = 1144;
		public final static int TDX_ID_YHZHMC = 1145;
		public final static int TDX_ID_YHZHMC1 = 1146;
		public final static int TDX_ID_YHZHMC2 = 1147;
		public final static int TDX_ID_YHZHMC3 = 1148;
		public final static int TDX_ID_YHZHMC4 = 1149;
		public final static int TDX_ID_YKDS = 758;
		public final static int TDX_ID_YLJE = 712;
		public final static int TDX_ID_YLXX = 293;
		public final static int TDX_ID_YWDM = 307;
		public final static int TDX_ID_YWMC = 306;
		public final static int TDX_ID_YXSBCS = 387;
		public final static int TDX_ID_YYBZJ = 1174;
		public final static int TDX_ID_YZTYH = 1113;
		public final static int TDX_ID_YZT_YHXZTS = 309;
		public final static int TDX_ID_YZZZ_NEEDYHMM = 1115;
		public final static int TDX_ID_YZZZ_NEEDZJMM = 1114;
		public final static int TDX_ID_YZZZ_SHOWYHYE = 1122;
		public final static int TDX_ID_YZZZ_SUPPORTYHYE = 1116;
		/**
		 * The YZZZ_ ids all fall within 1101-1123, but some values in that range are not defined
		 * here.
		 */
		public final static int TDX_ID_YZZZ_XYHMM = 1105;
		public final static int TDX_ID_YZZZ_YHDM = 1101;
		public final static int TDX_ID_YZZZ_YHLSH = 1106;
		public final static int TDX_ID_YZZZ_YHMC = 1102;
		public final static int TDX_ID_YZZZ_YHMM = 1104;
		public final static int TDX_ID_YZZZ_YHYE = 1109;
		public final static int TDX_ID_YZZZ_YHYEMM = 1123;
		public final static int TDX_ID_YZZZ_YHZH = 1103;
		public final static int TDX_ID_YZZZ_ZCMM = 1121;
		public final static int TDX_ID_YZZZ_ZRMM = 1120;
		public final static int TDX_ID_YZZZ_ZZFX = 1108;
		public final static int TDX_ID_YZZZ_ZZFXSM = 1112;
		public final static int TDX_ID_YZZZ_ZZJE = 1107;
		public final static int TDX_ID_YZZZ_ZZRQ = 1110;
		public final static int TDX_ID_YZZZ_ZZSJ = 1111;
		public final static int TDX_ID_ZBDLJYXX = 479;
		public final static int TDX_ID_ZCYHDM = 1125;
		public final static int TDX_ID_ZCYHZH = 1127;
		public final static int TDX_ID_ZCZJZH = 228;
		public final static int TDX_ID_ZDBZ = 474;
		public final static int TDX_ID_ZDCC = 731;
		public final static int TDX_ID_ZDCD = 619;
		public final static int TDX_ID_ZDDM = 291;
		public final static int TDX_ID_ZDQZ = 292;
		public final static int TDX_ID_ZDSL = 962;
		public final static int TDX_ID_ZDSS = 730;
		public final static int TDX_ID_ZDWTBJ = 665;
		public final static int TDX_ID_ZDWTCS = 666;
		public final static int TDX_ID_ZFZ = 1193;
		public final static int TDX_ID_ZGSL = 961;
		public final static int TDX_ID_ZHDM = 638;
		public final static int TDX_ID_ZHLX = 518;
		public final static int TDX_ID_ZHLXSM = 519;
		public final static int TDX_ID_ZHMC = 639;
		public final static int TDX_ID_ZJBZJ = 703;
		public final static int TDX_ID_ZJCDSL = 289;
		public final static int TDX_ID_ZJCJSL = 288;
		public final static int TDX_ID_ZJFXL = 739;
		public final static int TDX_ID_ZJHM = 454;
		public final static int TDX_ID_ZJLB = 452;
		/**
		 * The ZJLS_ ids cover 260-272 with no gaps, though they are declared in alphabetical
		 * order.
		 */
		public final static int TDX_ID_ZJLS_FSJE = 265;
		public final static int TDX_ID_ZJLS_FSJG = 269;
		public final static int TDX_ID_ZJLS_FSRQ = 260;
		public final static int TDX_ID_ZJLS_FSSJ = 261;
		public final static int TDX_ID_ZJLS_FSSL = 270;
		public final static int TDX_ID_ZJLS_GDDM = 272;
		public final static int TDX_ID_ZJLS_HBDM = 264;
		public final static int TDX_ID_ZJLS_SYJE = 266;
		public final static int TDX_ID_ZJLS_SYSL = 271;
		public final static int TDX_ID_ZJLS_YWDM = 262;
		public final static int TDX_ID_ZJLS_YWMC = 263;
		public final static int TDX_ID_ZJLS_ZQDM = 267;
		public final static int TDX_ID_ZJLS_ZQMC = 268;
		public final static int TDX_ID_ZJYE = 300;
		public final static int TDX_ID_ZJYHDM = 1128;
		public final static int TDX_ID_ZJYHMC = 1129;
		public final static int TDX_ID_ZJYHZH = 1130;
		public final static int TDX_ID_ZJYHZHMC = 1131;
		public final static int TDX_ID_ZJZHEX = 231;
		public final static int TDX_ID_ZKBZ = 1134;
		public final static int TDX_ID_ZPBH = 287;
		public final static int TDX_ID_ZPDJSJE = 381;
		public final static int TDX_ID_ZPKQZJ = 316;
		/**
		 * ZQJYBS is 90, the smallest id in this class. All other ids are 102 or more.
		 */
		public final static int TDX_ID_ZQJYBS = 90;
		public final static int TDX_ID_ZQLB = 960;
	}

}
