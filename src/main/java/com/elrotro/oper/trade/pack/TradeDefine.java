package com.elrotro.oper.trade.pack;

/**
 * Holds only int constants, so every value is a compile-time constant that gets inlined into any
 * class using it. Changing a value means recompiling those users, not just this file.
 */
public final class TradeDefine
{
    /**
     * Numeric field IDs. Most are single IDs; the FIRST/LAST pairs are inclusive ranges. Several
     * IDs in the CA block share a value with another constant. Because of that, a switch cannot
     * list both names as case labels, and a map keyed by ID holds only one entry for each shared
     * value.
     */
    public static class FieldId
    {
        public static final int TDX_ID_HYDM = 510;

        /** 系统记录 FID 范围:SYS_NORMAL---(50-5049) */
        public static final int TDX_FID_SYS_NORMAL_FIRST = 50;
        /**
         * 50 + 4999 = 5049, so this range holds 5000 IDs.
         */
        public static final int TDX_FID_SYS_NORMAL_LAST = 5049;// SYS_NOMAL+4999

        /** FID 范围:CLIENT_INNER---(5050-5249) */
        public static final int TDX_FID_CLIENT_INNER_FIRST = 5050;
        /**
         * 5050 + 199 = 5249, so this range holds 200 IDs.
         */
        public static final int TDX_FID_CLIENT_INNER_LAST = 5249;// CLIENT_INNER_FIRST+199

        /** FID 范围:SYS_CACHE---(5250-5299) */
        public static final int TDX_FID_SYS_CACHE_FIRST = 5250;
        /**
         * 5250 + 49 = 5299, so this range holds 50 IDs.
         */
        public static final int TDX_FID_SYS_CACHE_LAST = 5299;// SYS_CACHE_FIRST+49

        /** ITQ记录 FID 范围:ITQ_NORMAL---(5300-5449) */
        public static final int TDX_FID_ITQ_NORMAL_FIRST = 5300;
        /**
         * 5300 + 149 = 5449, so this range holds 150 IDs.
         */
        public static final int TDX_FID_ITQ_NORMAL_LAST = 5449;// ITQ_NORMAL_FIRST+149

        /** ITQ缓存 FID 范围:ITQ_CACHE----(5450-5499) */
        public static final int TDX_FID_ITQ_CACHE_FIRST = 5450;
        /**
         * 5450 + 49 = 5499, so this range holds 50 IDs.
         */
        public static final int TDX_FID_ITQ_CACHE_LAST = 5499;// ITQ_CACHE_FIRST+49

        /** SDK记录 FID 范围:SDK_NORMAL---(5500-5949) */
        public static final int TDX_FID_SDK_NORMAL_FIRST = 5500;
        /**
         * 5500 + 449 = 5949, so this range holds 450 IDs.
         */
        public static final int TDX_FID_SDK_NORMAL_LAST = 5949;// SDK_NORMAL_FIRST+449

        /** SDK缓存 FID 范围:SDK_CACHE----(5950-5999) */
        public static final int TDX_FID_SDK_CACHE_FIRST = 5950;
        /**
         * 5950 + 49 = 5999. This is the highest ID in any range.
         */
        public static final int TDX_FID_SDK_CACHE_LAST = 5999;// SDK_CACHE_FIRST+49

        /**
         * One past the last ID of the final range (5999 + 1). As an exclusive bound, it admits
         * every ID from 50 to 5999. An array indexed directly by ID needs this many slots.
         */
        public static final int TDX_FID_MAXID = 6000;

        /**
         * Same value as TDX_FID_MAXID. If one changes, the other will no longer match unless it is
         * changed too.
         */
        public static final int TDX_ID_FUNC_MAXID = 6000;
        /**
         * This start value (100) differs from TDX_FID_SYS_NORMAL_FIRST (50). A check built on this
         * constant therefore excludes 50 to 99.
         */
        public static final int TDX_ID_FUNC_SYSFIRST = 100;
        /**
         * Equal to TDX_FID_ITQ_NORMAL_FIRST (5300). The name is spelled FRIST as it stands, so
         * references must use that spelling.
         */
        public static final int TDX_ID_FUNC_ITQFRIST = 5300;
        /**
         * Equal to TDX_FID_SDK_NORMAL_FIRST (5500). Spelled FRIST like the ITQ constant above.
         */
        public static final int TDX_ID_FUNC_SDKFRIST = 5500;

        public static final int TDX_ID_CPDM = 391;
        public static final int TDX_ID_CLDM = 611;

        /**
         * The prefix is IDX, not TDX, as it stands, so a search by the TDX prefix will not find
         * this constant.
         */
        public static final int IDX_ID_CA_ZSKGXBZ = 826;
        public static final int TDX_ID_BANKCODE = 1117;
        public static final int TDX_ID_BANKGDTYPE = 1119;
        public static final int TDX_ID_BANKYYB = 1118;
        public static final int TDX_ID_BBJ = 222;
        public static final int TDX_ID_BJFS = 660;
        public static final int TDX_ID_BLSL = 622;
        public static final int TDX_ID_BPCALL = 478;
        public static final int TDX_ID_BZ = 132;
        public static final int TDX_ID_BZJ = 541;
        public static final int TDX_ID_BZJBL = 546;
        public static final int TDX_ID_BZJJE = 525;
        /**
         * 4234 is also the value of TDX_ID_CA_MMBHWT4.
         */
        public static final int TDX_ID_CA_ADDRESS = 4234;
        public static final int TDX_ID_CA_ANSWERID = 851;
        public static final int TDX_ID_CA_AQJB = 806;
        public static final int TDX_ID_CA_BINDNUM = 4223;
        /**
         * 4232 is also the value of TDX_ID_CA_MMBHWT2.
         */
        public static final int TDX_ID_CA_BIRTH = 4232;
        public static final int TDX_ID_CA_BIRTHTITIP = 872;
        public static final int TDX_ID_CA_BRANCHMSGID = 847;
        public static final int TDX_ID_CA_CANLEVELNAME = 882;
        public static final int TDX_ID_CA_CANLEVELNO = 881;
        /**
         * 4231 is also the value of TDX_ID_CA_MMBHWT1.
         */
        public static final int TDX_ID_CA_CARDTYPE = 4231;
        public static final int TDX_ID_CA_CERTINFO = 4217;
        public static final int TDX_ID_CA_CERTREQ = 4214;
        public static final int TDX_ID_CA_CERTSN = 4219;
        public static final int TDX_ID_CA_CERTTOKEN = 4216;
        public static final int TDX_ID_CA_CID = 4220;
        public static final int TDX_ID_CA_CLOSEFLAG = 846;
        public static final int TDX_ID_CA_COMMISION = 871;
        public static final int TDX_ID_CA_CONNID = 4203;
        public static final int TDX_ID_CA_CONTENT = 841;
        public static final int TDX_ID_CA_CSCS = 4207;
        public static final int TDX_ID_CA_CZBZ = 824;
        public static final int TDX_ID_CA_CZJG = 820;
        public static final int TDX_ID_CA_CZMM = 822;
        public static final int TDX_ID_CA_CZSX = 823;
        public static final int TDX_ID_CA_CZY = 821;
        public static final int TDX_ID_CA_DLRQ = 899;
        public static final int TDX_ID_CA_DLSJ = 898;
        public static final int TDX_ID_CA_DRZB = 866;
        public static final int TDX_ID_CA_EDUCATION = 4238;
        public static final int TDX_ID_CA_EMAIL = 863;
        public static final int TDX_ID_CA_FAXPHONE = 4237;
        public static final int TDX_ID_CA_GD_DATE = 4242;
        public static final int TDX_ID_CA_GD_HARDINFO = 4244;
        public static final int TDX_ID_CA_GD_MOREINFO = 4245;
        public static final int TDX_ID_CA_GD_TERMINALTYPE = 4246;
        public static final int TDX_ID_CA_GD_TIME = 4243;
        public static final int TDX_ID_CA_GD_XH = 4247;
        public static final int TDX_ID_CA_HOMEPHONE = 4236;
        public static final int TDX_ID_CA_IDCARD = 4224;
        public static final int TDX_ID_CA_ISDLWZTS = 4208;
        public static final int TDX_ID_CA_ISJQTZMBD = 4210;
        public static final int TDX_ID_CA_ISMMBHWT = 4209;
        public static final int TDX_ID_CA_ISVIPHOST = 837;
        public static final int TDX_ID_CA_ISYLWT = 4213;
        public static final int TDX_ID_CA_JHM = 865;
        public static final int TDX_ID_CA_JQTZM = 4201;
        public static final int TDX_ID_CA_KHH = 800;
        public static final int TDX_ID_CA_KHJL = 838;
        public static final int TDX_ID_CA_KHMC = 801;
        public static final int TDX_ID_CA_KHXB = 862;
        public static final int TDX_ID_CA_KJYBZ = 810;
        public static final int TDX_ID_CA_L2PASS = 834;
        public static final int TDX_ID_CA_L2USER = 833;
        public static final int TDX_ID_CA_LASPROV = 892;
        public static final int TDX_ID_CA_LASSITE = 894;
        public static final int TDX_ID_CA_LASTIP = 890;
        public static final int TDX_ID_CA_LEVELNAME = 867;
        public static final int TDX_ID_CA_MAC = 4211;
        public static final int TDX_ID_CA_MACHINEBINDTIME = 4228;
        public static final int TDX_ID_CA_MACHINENAME = 4204;
        public static final int TDX_ID_CA_MENU = 883;
        /**
         * From 4230 to 4250 inclusive, this block covers 21 IDs. Other CA constants also take
         * values inside it: USERNICK, CARDTYPE, BIRTH, POSTCODE, ADDRESS, OFFPHONE, HOMEPHONE,
         * FAXPHONE, EDUCATION, TOKEN, YYBID, USERSTOCK, the GD_ IDs, TRADETIME, TRADETYPE and
         * SCORE. Code that tests for this range will match those IDs as well.
         */
        public static final int TDX_ID_CA_MMBHWT = 4230;
        public static final int TDX_ID_CA_MMBHWT1 = 4231;
        public static final int TDX_ID_CA_MMBHWT2 = 4232;
        public static final int TDX_ID_CA_MMBHWT3 = 4233;
        public static final int TDX_ID_CA_MMBHWT4 = 4234;
        /**
         * 4250 is also the value of TDX_ID_CA_SCORE. The last slot of the MMBHWT block is
         * therefore the same ID as SCORE.
         */
        public static final int TDX_ID_CA_MMBHWT_LAST = 4250;
        public static final int TDX_ID_CA_NEWANSFLAG = 850;
        public static final int TDX_ID_CA_NEWIP = 891;
        public static final int TDX_ID_CA_NEWMSGNUM = 854;
        public static final int TDX_ID_CA_NEWPROV = 893;
        public static final int TDX_ID_CA_NEWSITE = 895;
        public static final int TDX_ID_CA_NOREADMSGNUM = 855;
        public static final int TDX_ID_CA_NOTICECONTENT = 875;
        public static final int TDX_ID_CA_NOTICETITLE = 873;
        public static final int TDX_ID_CA_NOWLEVELNAME = 880;
        public static final int TDX_ID_CA_NOWLEVELNO = 879;
        public static final int TDX_ID_CA_OFFPHONE = 4235;
        public static final int TDX_ID_CA_OTPSN = 4222;
        /**
         * 4233 is also the value of TDX_ID_CA_MMBHWT3.
         */
        public static final int TDX_ID_CA_POSTCODE = 4233;
        public static final int TDX_ID_CA_PROTOC = 870;
        public static final int TDX_ID_CA_PROVISIONAL = 4205;
        public static final int TDX_ID_CA_PWDPROQUESTION = 4227;
        public static final int TDX_ID_CA_PWDQACZBZ = 4202;
        public static final int TDX_ID_CA_QSRQ = 896;
        public static final int TDX_ID_CA_QUERYALL = 853;
        public static final int TDX_ID_CA_QUERYDATE = 842;
        public static final int TDX_ID_CA_REMINDFLAG = 849;
        public static final int TDX_ID_CA_REQDATE = 843;
        public static final int TDX_ID_CA_REQTIME = 844;
        public static final int TDX_ID_CA_RESETFLAG = 856;
        public static final int TDX_ID_CA_RESV = 825;
        public static final int TDX_ID_CA_SATISFAC = 848;
        /**
         * Same value as TDX_ID_CA_MMBHWT_LAST.
         */
        public static final int TDX_ID_CA_SCORE = 4250;
        public static final int TDX_ID_CA_SEEDINFO = 4221;
        public static final int TDX_ID_CA_SJH = 860;
        public static final int TDX_ID_CA_SLOTSN = 4218;
        public static final int TDX_ID_CA_SQBZ = 802;
        public static final int TDX_ID_CA_TOKEN = 4239;
        public static final int TDX_ID_CA_TOPICID = 839;
        public static final int TDX_ID_CA_TOPICTITLE = 840;
        public static final int TDX_ID_CA_TQID = 830;
        public static final int TDX_ID_CA_TQMAIL = 831;
        public static final int TDX_ID_CA_TRADETIME = 4248;
        public static final int TDX_ID_CA_TRADETYPE = 4249;
        public static final int TDX_ID_CA_TSUPDATE = 878;
        public static final int TDX_ID_CA_TXMM = 803;
        public static final int TDX_ID_CA_TZZB = 4206;
        public static final int TDX_ID_CA_USERCERDN = 4215;
        /**
         * 4230 is also the value of TDX_ID_CA_MMBHWT, the first ID of that block.
         */
        public static final int TDX_ID_CA_USERNICK = 4230;
        public static final int TDX_ID_CA_USERSTOCK = 4241;
        public static final int TDX_ID_CA_VALDATE = 845;
        public static final int TDX_ID_CA_VER = 4226;
        public static final int TDX_ID_CA_WHOANS = 852;
        public static final int TDX_ID_CA_XGTXMMBZ = 832;
        public static final int TDX_ID_CA_XTXMM = 804;
        public static final int TDX_ID_CA_YHFJ = 807;
        public static final int TDX_ID_CA_YHJBBZ = 836;
        public static final int TDX_ID_CA_YHJBMS = 808;
        public static final int TDX_ID_CA_YHJBZT = 835;
        public static final int TDX_ID_CA_YHQX = 809;
        public static final int TDX_ID_CA_YLWT = 4212;
        public static final int TDX_ID_CA_YYBID = 4240;
        public static final int TDX_ID_CA_YZM = 4225;
        public static final int TDX_ID_CA_ZBMAX = 868;
        public static final int TDX_ID_CA_ZBMIN = 869;
        public static final int TDX_ID_CA_ZHLB = 829;
        public static final int TDX_ID_CA_ZJHM = 861;
        public static final int TDX_ID_CA_ZSBFJG = 814;
        public static final int TDX_ID_CA_ZSBFYH = 815;
        public static final int TDX_ID_CA_ZSGY = 819;
        public static final int TDX_ID_CA_ZSJYGXBZ = 827;
        public static final int TDX_ID_CA_ZSJZRQ = 817;
        public static final int TDX_ID_CA_ZSQSID = 813;
        public static final int TDX_ID_CA_ZSQSRQ = 816;
        public static final int TDX_ID_CA_ZSSHBZ = 811;
        public static final int TDX_ID_CA_ZSSYYXTS = 828;
        public static final int TDX_ID_CA_ZSWS = 818;
        public static final int TDX_ID_CA_ZSXH = 805;
        public static final int TDX_ID_CA_ZSXZBZ = 812;
        public static final int TDX_ID_CA_ZZRQ = 897;
        public static final int TDX_ID_CBJ = 202;
        public static final int TDX_ID_CBJJ = 524;
        public static final int TDX_ID_CCJJ = 528;
        public static final int TDX_ID_CCSL = 521;
        public static final int TDX_ID_CDBZ = 167;
        public static final int TDX_ID_CDBZSM = 163;
        public static final int TDX_ID_CDDDSJ = 615;
        public static final int TDX_ID_CDSJ = 734;
        public static final int TDX_ID_CDSL = 162;
        public static final int TDX_ID_CFDM = 336;
        public static final int TDX_ID_CFJG = 538;
        public static final int TDX_ID_CFMC = 337;
        public static final int TDX_ID_CFQZ = 338;
        public static final int TDX_ID_CFSL = 620;
        public static final int TDX_ID_CHJE = 1179;
        public static final int TDX_ID_CHLX = 1182;
        public static final int TDX_ID_CHSL = 1178;
        public static final int TDX_ID_CITY = 487;
        public static final int TDX_ID_CJBH = 155;
        public static final int TDX_ID_CJDF = 235;
        public static final int TDX_ID_CJF = 208;
        public static final int TDX_ID_CJJE = 154;
        public static final int TDX_ID_CJJG = 153;
        public static final int TDX_ID_CJJJ = 523;
        public static final int TDX_ID_CJLX = 311;
        public static final int TDX_ID_CJRQ = 150;
        public static final int TDX_ID_CJSJ = 151;
        public static final int TDX_ID_CJSL = 152;
        public static final int TDX_ID_CJSX = 516;
        public static final int TDX_ID_CJSXSM = 517;
        public static final int TDX_ID_CJZT = 625;
        public static final int TDX_ID_CLMC = 612;
        public static final int TDX_ID_CPBZ = 397;
        public static final int TDX_ID_CPGSDM = 393;
        public static final int TDX_ID_CPGSMC = 394;
        public static final int TDX_ID_CPJZ = 389;
        public static final int TDX_ID_CPMC = 392;
        public static final int TDX_ID_CPZT = 395;
        public static final int TDX_ID_CSWTSL = 636;
        public static final int TDX_ID_CZBZ = 113;
        public static final int TDX_ID_CZZT = 114;
        public static final int TDX_ID_DBBL = 1172;
        public static final int TDX_ID_DF = 727;
        public static final int TDX_ID_DFBJFS = 661;
        public static final int TDX_ID_DFBZ = 277;
        public static final int TDX_ID_DFFZDM = 299;
        public static final int TDX_ID_DFGDDM = 244;
        public static final int TDX_ID_DFKHDM = 298;
        public static final int TDX_ID_DFMM = 158;
        public static final int TDX_ID_DFXWDM = 242;
        public static final int TDX_ID_DFZHLB = 245;
        public static final int TDX_ID_DFZJZH = 243;
        public static final int TDX_ID_DJBZJ = 530;
        public static final int TDX_ID_DJBZQGML = 385;
        public static final int TDX_ID_DJGSDM = 650;
        public static final int TDX_ID_DJGSJC = 651;
        public static final int TDX_ID_DJGSQC = 652;
        public static final int TDX_ID_DJSL = 160;
        public static final int TDX_ID_DJZJ = 161;
        public static final int TDX_ID_DKBZ = 658;
        public static final int TDX_ID_DPCCYK = 744;
        public static final int TDX_ID_DPPCYK = 742;
        public static final int TDX_ID_DPZYK = 746;
        public static final int TDX_ID_DQCB = 198;
        public static final int TDX_ID_DQHL = 278;
        public static final int TDX_ID_DQR = 1199;
        public static final int TDX_ID_DRCRJ = 717;
        public static final int TDX_ID_DRMRSL = 215;
        public static final int TDX_ID_DSYK = 757;
        public static final int TDX_ID_DTFX = 715;
        public static final int TDX_ID_DTQY = 714;
        public static final int TDX_ID_DWSZ = 654;
        public static final int TDX_ID_DYZC = 1157;
        public static final int TDX_ID_DZDBZ = 467;
        public static final int TDX_ID_DZDJSFS = 496;
        public static final int TDX_ID_DZDLX = 196;
        public static final int TDX_ID_EDU = 458;
        public static final int TDX_ID_ETFBS = 600;
        public static final int TDX_ID_ETFDM = 601;
        public static final int TDX_ID_ETFMC = 602;
        public static final int TDX_ID_ETFMMBS = 603;
        public static final int TDX_ID_ETFRGJE = 605;
        public static final int TDX_ID_ETFRGSL = 604;
        public static final int TDX_ID_ETFXJTDJE = 609;
        public static final int TDX_ID_ETFXJTDMZ = 607;
        public static final int TDX_ID_ETFYJBL = 608;
        public static final int TDX_ID_FADM = 331;
        public static final int TDX_ID_FALX = 333;
        public static final int TDX_ID_FAMC = 332;
        public static final int TDX_ID_FAX = 457;
        public static final int TDX_ID_FCJL = 326;
        public static final int TDX_ID_FDCCYK = 745;
        public static final int TDX_ID_FDPCYK = 743;
        public static final int TDX_ID_FDYK = 204;
        public static final int TDX_ID_FDZYK = 747;
        public static final int TDX_ID_FHBL = 469;
        public static final int TDX_ID_FHBZ = 466;
        public static final int TDX_ID_FHFS = 475;
        public static final int TDX_ID_FHJE = 471;
        public static final int TDX_ID_FHRQ = 470;
        public static final int TDX_ID_FHSL = 472;
        public static final int TDX_ID_FIRSTZJCX = 165;
        public static final int TDX_ID_FJF = 321;
        public static final int TDX_ID_FJZH = 294;
        public static final int TDX_ID_FPYH = 286;
        /**
         * 98 lies below TDX_FID_SYS_NORMAL_FIRST (50) only in name order, not in value: it falls
         * inside the 50 to 5049 range like the other single IDs here. It is, however, below
         * TDX_ID_FUNC_SYSFIRST (100).
         */
        public static final int TDX_ID_FQSL = 98;
        public static final int TDX_ID_FRDBXM = 490;
        public static final int TDX_ID_FRDBZJHM = 492;
        public static final int TDX_ID_FRDBZJLX = 491;
        public static final int TDX_ID_FSZ = 735;
        public static final int TDX_ID_FXBZ = 181;
        public static final int TDX_ID_FXD = 700;
        public static final int TDX_ID_FXSM = 182;
        public static final int TDX_ID_FXZT = 1189;
        public static final int TDX_ID_FZBL = 1194;
        public static final int TDX_ID_FZXHDM = 671;
        public static final int TDX_ID_FZXHMC = 672;
        public static final int TDX_ID_GDDM = 123;
        public static final int TDX_ID_GDMC = 124;
        public static final int TDX_ID_GETGTHQ = 956;
        public static final int TDX_ID_GGQQJYBS = 275;
        public static final int TDX_ID_GGTJYBS = 273;
        public static final int TDX_ID_GGZHBS = 580;
        public static final int TDX_ID_GHSL = 1162;
        public static final int TDX_ID_GJBZQGML = 383;
        public static final int TDX_ID_GPLBP = 216;
        public static final int TDX_ID_GPLBV = 217;
        public static final int TDX_ID_GPLSP = 218;
        public static final int TDX_ID_GPLSV = 219;
        public static final int TDX_ID_GPLX = 213;
        public static final int TDX_ID_GPZSL = 1187;
        public static final int TDX_ID_GTZDKMBS = 214;
        public static final int TDX_ID_GTZZC = 310;
        public static final int TDX_ID_GYZZC = 355;
        public static final int TDX_ID_GZBS = 958;
        public static final int TDX_ID_GZLX = 948;
        public static final int TDX_ID_HFBZ = 157;
        public static final int TDX_ID_HFBZSM = 159;
        public static final int TDX_ID_HGJE = 359;
        public static final int TDX_ID_HOMEPHONE = 456;
        public static final int TDX_ID_HQ_CLOSE = 946;
        public static final int TDX_ID_HQ_DTJG = 941;
        public static final int TDX_ID_HQ_GZQJ = 944;
        public static final int TDX_ID_HQ_MCJS = 930;
        public static final int TDX_ID_HQ_MCSL = 920;
        public static final int TDX_ID_HQ_MRLG = 910;
        public static final int TDX_ID_HQ_MRSL = 900;
        public static final int TDX_ID_HQ_OPEN = 945;
        public static final int TDX_ID_HQ_TPBZ = 947;
        public static final int TDX_ID_HQ_ZDF = 954;
        public static final int TDX_ID_HQ_ZDJG = 943;
        public static final int TDX_ID_HQ_ZDZ = 955;
        public static final int TDX_ID_HQ_ZGJG = 942;
        public static final int TDX_ID_HQ_ZTJG = 940;
        public static final int TDX_ID_HTBH = 377;
        public static final int TDX_ID_HYBH = 759;
        /**
         * HYDM1 to HYDM4 take the consecutive values 502 to 505, and HYMC1 to HYMC4 take 506 to
         * 509. The Nth HYMC is therefore the Nth HYDM plus 4, e.g. 502 + 4 = 506. Code that steps
         * through these by offset depends on that spacing being kept.
         */
        public static final int TDX_ID_HYDM1 = 502;
        public static final int TDX_ID_HYDM2 = 503;
        public static final int TDX_ID_HYDM3 = 504;
        public static final int TDX_ID_HYDM4 = 505;
        public static final int TDX_ID_HYLL = 1184;
        public static final int TDX_ID_HYLXJE = 1185;
        /**
         * 511 follows TDX_ID_HYDM (510) directly, in the same way that HYMC1 to HYMC4 sit next to
         * HYDM1 to HYDM4.
         */
        public static final int TDX_ID_HYMC = 511;
        public static final int TDX_ID_HYMC1 = 506;
        public static final int TDX_ID_HYMC2 = 507;
        public static final int TDX_ID_HYMC3 = 508;
        public static final int TDX_ID_HYMC4 = 509;
        public static final int TDX_ID_HYQX = 1195;
        public static final int TDX_ID_HYSXF = 1183;
        public static final int TDX_ID_HYZS = 352;
        public static final int TDX_ID_HZHGDM = 118;
        public static final int TDX_ID_HZHGZT = 115;
        public static final int TDX_ID_HZPSDM = 119;
        public static final int TDX_ID_HZPSZT = 156;
        public static final int TDX_ID_IDADDRESS = 489;
        public static final int TDX_ID_IDENTITYCARD = 951;
        public static final int TDX_ID_JC = 668;
        /**
         * The JC…1 and JC…2 groups are spaced three apart: JCJG1 679 and JCJG2 682, JCSL1 680 and
         * JCSL2 683, JCBH1 681 and JCBH2 684. JCRQ (678) sits just before the first group.
         */
        public static final int TDX_ID_JCBH1 = 681;
        public static final int TDX_ID_JCBH2 = 684;
        public static final int TDX_ID_JCJG1 = 679;
        public static final int TDX_ID_JCJG2 = 682;
        public static final int TDX_ID_JCRQ = 678;
        public static final int TDX_ID_JCSL1 = 680;
        public static final int TDX_ID_JCSL2 = 683;
        /**
         * JDJSJET, JDJSJET1 and JDJSJET2 take the consecutive values 378, 379 and 380.
         */
        public static final int TDX_ID_JDJSJET = 378;
        public static final int TDX_ID_JDJSJET1 = 379;
        public static final int TDX_ID_JDJSJET2 = 380;
        public static final int TDX_ID_JF = 726;
        public static final int TDX_ID_JGBDFD = 545;
        public static final int TDX_ID_JGBZ = 618;
        public static final int TDX_ID_JGRQ = 183;
        public static final int TDX_ID_JGY = 540;
        public static final int TDX_ID_JJDTBZ = 497;
        public static final int TDX_ID_JJRDM = 237;
        public static final int TDX_ID_JKCFLAG = 515;
        public static final int TDX_ID_JKKY = 755;
        public static final int TDX_ID_JQBZ = 1135;
    }
}
