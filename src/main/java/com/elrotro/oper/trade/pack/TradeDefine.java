/*
 * Declares only compile-time constants, grouped into nested classes, that other code uses as
 * numeric keys and codes when it builds or reads packets. FieldId holds int field ids and the
 * bounds of the ranges those ids are split into. FunID holds short function numbers; in every pair
 * declared with matching REQ and ANS names, the answer is the request plus one, such as REQ_CXHQ
 * 0x0066 = 102 and ANS_CXHQ 103. AccountType, FundType and TradeMode hold short and char codes,
 * while DataType and DataAlain hold type codes and display flags. There is no state, no method and
 * no required call order.
 */
package com.elrotro.oper.trade.pack;

/**
 * Every member below is a static final primitive set from a constant expression. The Java compiler
 * therefore copies each value into every class that reads it. After changing a number here,
 * recompile every class that uses it, or that class keeps the old value. The outer class declares
 * nothing of its own besides the nested classes.
 */
public final class TradeDefine
{
    /**
     * Int ids that name fields. The TDX_FID_*_FIRST and *_LAST pairs split 50 to 5999 into seven
     * inclusive ranges laid end to end, and most TDX_ID_* values fall in SYS_NORMAL. Lines are
     * grouped by name prefix, not by value. Before taking a free number, search the whole class
     * for it, not just the nearby lines. Several values appear under two names, as noted where
     * they occur.
     */
    public static class FieldId
    {
        /**
         * 510 follows HYDM1 to HYDM4 (502 to 505) and HYMC1 to HYMC4 (506 to 509), and comes just
         * before HYMC at 511, so 502 to 511 form one unbroken block. A fifth numbered HYDM entry
         * could not take 506 without clashing with HYMC1.
         */
        public static final int TDX_ID_HYDM = 510;

        /** 系统记录 FID 范围:SYS_NORMAL---(50-5049) */
        public static final int TDX_FID_SYS_NORMAL_FIRST = 50;
        /**
         * Both ends are inclusive, so the range holds 5049 - 50 + 1 = 5000 ids, and a membership
         * test must be first <= id && id <= last. The CA_* ids at 800 to 899 and 4201 to 4250, the
         * XT_* ids at 1200 to 1299 and OWNSTOCK_SYNC_* at 5001 to 5003 all lie inside it.
         */
        public static final int TDX_FID_SYS_NORMAL_LAST = 5049;// SYS_NOMAL+4999

        /** FID 范围:CLIENT_INNER---(5050-5249) */
        public static final int TDX_FID_CLIENT_INNER_FIRST = 5050;
        /**
         * Starts at SYS_NORMAL_LAST + 1 = 5050, so the two ranges touch with no gap or overlap,
         * and it holds 5249 - 5050 + 1 = 200 ids. No TDX_ID_* value in this class falls between
         * these bounds.
         */
        public static final int TDX_FID_CLIENT_INNER_LAST = 5249;// CLIENT_INNER_FIRST+199

        /** FID 范围:SYS_CACHE---(5250-5299) */
        public static final int TDX_FID_SYS_CACHE_FIRST = 5250;
        /**
         * Fifty ids, 5250 to 5299, again starting one past the previous LAST. An id belongs here
         * only if it lies between these two bounds inclusive.
         */
        public static final int TDX_FID_SYS_CACHE_LAST = 5299;// SYS_CACHE_FIRST+49

        /** ITQ记录 FID 范围:ITQ_NORMAL---(5300-5449) */
        public static final int TDX_FID_ITQ_NORMAL_FIRST = 5300;
        /**
         * 150 ids, 5300 to 5449. Its first value equals TDX_ID_FUNC_ITQFRIST below, so field ids
         * and function numbers for this group start at the same number.
         */
        public static final int TDX_FID_ITQ_NORMAL_LAST = 5449;// ITQ_NORMAL_FIRST+149

        /** ITQ缓存 FID 范围:ITQ_CACHE----(5450-5499) */
        public static final int TDX_FID_ITQ_CACHE_FIRST = 5450;
        /**
         * Fifty ids, 5450 to 5499, ending one below SDK_NORMAL_FIRST.
         */
        public static final int TDX_FID_ITQ_CACHE_LAST = 5499;// ITQ_CACHE_FIRST+49

        /** SDK记录 FID 范围:SDK_NORMAL---(5500-5949) */
        public static final int TDX_FID_SDK_NORMAL_FIRST = 5500;
        /**
         * 450 ids, 5500 to 5949. The TDX_ID_SDK_* field ids declared later, 5659 to 5675 and 5690
         * to 5733, lie inside it. For example, 5690 is offset 190 from SDK_NORMAL_FIRST.
         */
        public static final int TDX_FID_SDK_NORMAL_LAST = 5949;// SDK_NORMAL_FIRST+449

        /** SDK缓存 FID 范围:SDK_CACHE----(5950-5999) */
        public static final int TDX_FID_SDK_CACHE_FIRST = 5950;
        /**
         * Fifty ids, 5950 to 5999. Its last value is one below TDX_FID_MAXID, so the seven ranges
         * together cover exactly 50 to 5999.
         */
        public static final int TDX_FID_SDK_CACHE_LAST = 5999;// SDK_CACHE_FIRST+49

        /**
         * One past the last id of any range. The widths 5000 + 200 + 50 + 150 + 50 + 450 + 50 add
         * up to 5950, which equals 5999 - 50 + 1, so every range id satisfies id < 6000. An array
         * of length TDX_FID_MAXID can therefore be indexed by any range id, with slots 0 to 49
         * outside every range.
         */
        public static final int TDX_FID_MAXID = 6000;

        /**
         * Holds the same 6000 as TDX_FID_MAXID but is a separate constant, so changing one does
         * not move the other. The highest function number in FunID is TSROUTING at 5010, below
         * this bound.
         */
        public static final int TDX_ID_FUNC_MAXID = 6000;
        /**
         * FunID also has function numbers below 100, for example GETDICT 10, GGT_LIST 20 and the
         * Cms SSO pair 90 and 91, so this bound does not cover every function number there.
         * FunID.TDX_ID_FUNC_REQ_SIMPDICTMAX also equals 100.
         */
        public static final int TDX_ID_FUNC_SYSFIRST = 100;
        /**
         * Equals TDX_FID_ITQ_NORMAL_FIRST (5300). This name and SDKFRIST below end in FRIST, which
         * a text search for FIRST will not match.
         */
        public static final int TDX_ID_FUNC_ITQFRIST = 5300;
        /**
         * Equals TDX_FID_SDK_NORMAL_FIRST (5500), so SDK function numbers and SDK field ids start
         * together.
         */
        public static final int TDX_ID_FUNC_SDKFRIST = 5500;

        /**
         * 391 sits in a run from 389 to 397: CPJZ 389, LCZH 390, CPMC 392, CPGSDM 393, CPGSMC 394,
         * CPZT 395, QRJZ 396 and CPBZ 397. Three of these lines are declared far from the others.
         */
        public static final int TDX_ID_CPDM = 391;
        /**
         * CLDM 611 is followed by CLMC at 612, the same DM-then-MC order used by several other
         * pairs in this class.
         */
        public static final int TDX_ID_CLDM = 611;

        /**
         * Uses the IDX_ prefix rather than TDX_, so code or searches that match on TDX_ID_CA_ skip
         * it. Its value 826 still sits between CA_RESV 825 and CA_ZSJYGXBZ 827 in the lower CA
         * block.
         */
        public static final int IDX_ID_CA_ZSKGXBZ = 826;
        /**
         * BANKCODE 1117, BANKYYB 1118 and BANKGDTYPE 1119 fill the gap between YZZZ_SUPPORTYHYE
         * 1116 and YZZZ_ZRMM 1120. They are listed in name order, not value order.
         */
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
         * 4234 is also the value of TDX_ID_CA_MMBHWT4 further down. Java rejects two case labels
         * with the same constant in one switch, and a map keyed by the number keeps only one
         * entry. Code reading by number therefore cannot treat these two names as different ids.
         */
        public static final int TDX_ID_CA_ADDRESS = 4234;
        /**
         * CA ids use two blocks, 800 to 899 and 4201 to 4250, both inside SYS_NORMAL. ANSWERID 851
         * is in the lower block, between NEWANSFLAG 850 and WHOANS 852.
         */
        public static final int TDX_ID_CA_ANSWERID = 851;
        public static final int TDX_ID_CA_AQJB = 806;
        public static final int TDX_ID_CA_BINDNUM = 4223;
        /**
         * 4232 also belongs to TDX_ID_CA_MMBHWT2. See the note on CA_ADDRESS about ids shared by
         * two names.
         */
        public static final int TDX_ID_CA_BIRTH = 4232;
        public static final int TDX_ID_CA_BIRTHTITIP = 872;
        public static final int TDX_ID_CA_BRANCHMSGID = 847;
        public static final int TDX_ID_CA_CANLEVELNAME = 882;
        public static final int TDX_ID_CA_CANLEVELNO = 881;
        /**
         * 4231 also belongs to TDX_ID_CA_MMBHWT1, so a lookup by number cannot tell these two
         * apart.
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
        /**
         * DLSJ 898 and DLRQ 899 close the lower CA block, whose top value is 899. QSRQ 896 and
         * ZZRQ 897 sit just below them.
         */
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
        /**
         * KHH 800 is the lowest CA id. The separate TDX_ID_KHH, declared later at 120, is a
         * different number under a similar name.
         */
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
         * MMBHWT 4230 and MMBHWT1 to MMBHWT4 (4231 to 4234) follow base + n, and MMBHWT_LAST is
         * 4250. Each of 4230 to 4234 and 4250 is also held by another CA name: USERNICK, CARDTYPE,
         * BIRTH, POSTCODE, ADDRESS and SCORE. A loop from MMBHWT1 up to MMBHWT_LAST would also
         * step through OFFPHONE 4235 to TRADETYPE 4249.
         */
        public static final int TDX_ID_CA_MMBHWT = 4230;
        public static final int TDX_ID_CA_MMBHWT1 = 4231;
        public static final int TDX_ID_CA_MMBHWT2 = 4232;
        public static final int TDX_ID_CA_MMBHWT3 = 4233;
        public static final int TDX_ID_CA_MMBHWT4 = 4234;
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
         * 4233 also belongs to TDX_ID_CA_MMBHWT3.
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
         * 4250 also belongs to TDX_ID_CA_MMBHWT_LAST, the top of the upper CA block.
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
        /**
         * TRADETIME 4248 and TRADETYPE 4249 are the last CA ids below 4250. The UM_* block
         * continues from 4251.
         */
        public static final int TDX_ID_CA_TRADETIME = 4248;
        public static final int TDX_ID_CA_TRADETYPE = 4249;
        public static final int TDX_ID_CA_TSUPDATE = 878;
        public static final int TDX_ID_CA_TXMM = 803;
        public static final int TDX_ID_CA_TZZB = 4206;
        public static final int TDX_ID_CA_USERCERDN = 4215;
        /**
         * 4230 also belongs to TDX_ID_CA_MMBHWT, the base of the MMBHWT run.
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
        /**
         * CDSL 162, CDBZSM 163 and CDBZ 167 are split by LESSPRESSURE 164, FIRSTZJCX 165 and WTFS
         * 166, so the CD ids are not one contiguous run.
         */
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
        /**
         * CJRQ 150, CJSJ 151, CJSL 152, CJJG 153, CJJE 154 and CJBH 155 form one unbroken run from
         * 150 to 155. HFBZ 157 follows after 156, which is HZPSZT.
         */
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
        /**
         * DPPCYK 742, FDPCYK 743, DPCCYK 744, FDCCYK 745, DPZYK 746 and FDZYK 747 alternate DP and
         * FD in value order. Each FD id is its DP partner plus one.
         */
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
        /**
         * ETF ids run from 600 to 609, except 606, which belongs to TDX_ID_PCH. RGSL 604 comes
         * before RGJE 605, and XJTDMZ 607 before YJBL 608 and XJTDJE 609.
         */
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
        /**
         * The FH ids fill 466 to 475 with gaps: FHBZ 466, FHBL 469, FHRQ 470, FHJE 471, FHSL 472,
         * MGFHJE 473 and FHFS 475. The numbers 467, 468 and 474 hold DZDBZ, SHFS and ZDBZ.
         */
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
         * FQSL 98 and MC 99 are among the lowest ids in the class. The lowest is PARAM_YHSXX at
         * 85, still above SYS_NORMAL_FIRST (50).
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
        /**
         * GDDM 123 and GDMC 124 sit inside the run KHH 120, ZJZH 121, KHMC 122, GDDM 123, GDMC
         * 124, ZHLB 125 and KSRQ 126. ZZRQ, written as 0x7F = 127, follows.
         */
        public static final int TDX_ID_GDDM = 123;
        public static final int TDX_ID_GDMC = 124;
        /**
         * GETGTHQ 956 follows the HQ ids directly, after HQ_ZDZ 955.
         */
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
        /**
         * HQ ids: MRSL 900, MRLG 910, MCSL 920 and MCJS 930 are ten apart. ZTJG, DTJG, ZGJG, ZDJG,
         * GZQJ, OPEN, CLOSE and TPBZ take 940 to 947, and ZDF 954 and ZDZ 955 follow. The numbers
         * 948 to 953 belong to GZLX, NOW, USERADDRESS, IDENTITYCARD, SEX and POSTALCODE.
         */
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
         * HYDMn is 501 + n and HYMCn is 505 + n for n from 1 to 4, so HYDM2 is 503 and HYMC2 is
         * 507. 501 itself is TDX_ID_QHZH.
         */
        public static final int TDX_ID_HYDM1 = 502;
        public static final int TDX_ID_HYDM2 = 503;
        public static final int TDX_ID_HYDM3 = 504;
        public static final int TDX_ID_HYDM4 = 505;
        public static final int TDX_ID_HYLL = 1184;
        public static final int TDX_ID_HYLXJE = 1185;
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
         * JCRQ 678 is followed by two sets of three ids in the order JG, SL, BH: set 1 at 679 to
         * 681 and set 2 at 682 to 684. Each set-2 id is its set-1 partner plus three, for example
         * JCBH1 681 and JCBH2 684.
         */
        public static final int TDX_ID_JCBH1 = 681;
        public static final int TDX_ID_JCBH2 = 684;
        public static final int TDX_ID_JCJG1 = 679;
        public static final int TDX_ID_JCJG2 = 682;
        public static final int TDX_ID_JCRQ = 678;
        public static final int TDX_ID_JCSL1 = 680;
        public static final int TDX_ID_JCSL2 = 683;
        /**
         * JDJSJET 378, JDJSJET1 379 and JDJSJET2 380 run in order. 381 is ZPDJSJE.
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
		/**
		 * 282 sits between XYJYBS 281 and ZZFS, which is written in hex near the end of the class
		 * as 0x11B = 283.
		 */
		public final static int TDX_ID_SFCGBS = 282;// 是否存管银行标识
		/**
		 * PDDM1 673, PDMC1 674, PDDM2 675, PDMC2 676 and PDBL 677 form one run, with each DM id
		 * followed by its MC id. FZXHDM 671 and FZXHMC 672 use the same order just before them.
		 */
		public final static int TDX_ID_PDBL = 677;// 配对比例
		public final static int TDX_ID_PDDM1 = 673;// 配对代码1
		public final static int TDX_ID_PDDM2 = 675;// 配对代码2
		public final static int TDX_ID_PDMC1 = 674;// 配对名称1
		public final static int TDX_ID_PDMC2 = 676;// 配对名称2
		/**
		 * RQRQ 375 is declared apart from the other RQ ids in the block below, though its number
		 * sits between RQCZLX 374 and RQSJ 376.
		 */
		public final static int TDX_ID_RQRQ = 375; // 融券日期
		public final static int TDX_ID_PCYK = 716;// 平仓盈亏
		// >>> 用于融资融券 begin
		public final static int TDX_ID_RQMCZJ = 1160; // 融券卖出资金
		/**
		 * The ids in this block lie between 1150 and 1192. They interleave with ids declared
		 * elsewhere, such as XYZ 1151, ZHWBXY 1152, XYSX 1153, XYCPBS 1156, DYZC 1157, GHSL 1162,
		 * YYXYED 1167, DBBL 1172 and KYBZJ 1173. Check the whole class before taking a number in
		 * this span.
		 */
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
		 * RQSL 370, RQJG 371, RQZQ 372, RQCZLX 374 and RQSJ 376 sit in this block by name but far
		 * below its other values. Lines here are not ordered by value.
		 */
		public final static int TDX_ID_RQSL = 370; // 融券数量
		public final static int TDX_ID_RQJG = 371; // 融券价格
		public final static int TDX_ID_RQZQ = 372; // 融券周期
		public final static int TDX_ID_RQSYSL = 1175; // 融券剩余数量
		public final static int TDX_ID_RQJE = 1169; // 融券金额
		public final static int TDX_ID_RQCZLX = 374; // 融券操作类型
		/**
		 * PCRQ 1176 and PCBZ 1158 are both in this block. PCYK, declared just before the block,
		 * uses the much lower 716.
		 */
		public final static int TDX_ID_PCRQ = 1176; // 平仓日期
		public final static int TDX_ID_RQSJ = 376; // 融券时间
		public final static int TDX_ID_RQSXF = 1171; // 融券手续费
		public final static int TDX_ID_RZRQLXFY = 1192; // 融资融券利息费用
		public final static int TDX_ID_RQBZJBL = 1191; // 融券保证金比例
		/**
		 * RZBZJBL 1190 and RQBZJBL 1191 are consecutive, and RZRQLXFY 1192 follows them.
		 */
		public final static int TDX_ID_RZBZJBL = 1190; // 融资保证金比例
		public final static int TDX_ID_PCBZ = 1158; // 平仓标志
		public final static int TDX_ID_RZBL = 1186; // 融资比例
		// <<< 用于融资融券 end

		public static final int TDX_ID_SBMRL = 707;
		/**
		 * SBMRJ 705, SBMCJ 706, SBMRL 707 and SBMCL 708 are consecutive, with each MR id one below
		 * its MC partner. SBSJ 733 and SBSL 193 are far from them.
		 */
		public static final int TDX_ID_SBMCL = 708;
		public static final int TDX_ID_SBMRJ = 705;
		public static final int TDX_ID_SBMCJ = 706;
		public static final int TDX_ID_SBSJ = 733;
		public static final int TDX_ID_SBSL = 193;
		public static final int TDX_ID_MRJE = 670;

		/**
		 * MMBZ 130 and MMBZSM 131 are consecutive. BZ 132, JYDW 133, JYMM 134 and ZJMM 135 follow.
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
		/**
		 * KHQXDM 220 and KHQXMC 221 use the DM-then-MC order, and BBJ 222 follows them.
		 */
		public static final int TDX_ID_KHQXDM = 220;
		public static final int TDX_ID_KHQXMC = 221;
		public static final int TDX_ID_KHF = 207;
		public static final int TDX_ID_QTF = 225;
		public static final int TDX_ID_JSF = 209;
		public static final int TDX_ID_LXS = 319;
		public static final int TDX_ID_LXJE = 318;
		public static final int TDX_ID_LMQX = 109;
		/**
		 * OP_WTFS 110, OP_GYDM 111 and OP_GYMM 112 are consecutive, between LMQX 109 and CZBZ 113.
		 */
		public static final int TDX_ID_OP_WTFS = 110;
		public static final int TDX_ID_OP_GYDM = 111;
		public static final int TDX_ID_OP_GYMM = 112;
		public static final int TDX_ID_SCNAME = 101;
		/**
		 * KCSL 621, KCRQ 522 and KCDBZ 168 share a prefix but use unrelated numbers.
		 */
		public static final int TDX_ID_KCSL = 621;
		public static final int TDX_ID_KCRQ = 522;
		public static final int TDX_ID_KCDBZ = 168;
		public static final int TDX_ID_MCWTSL = 447;

		/**
		 * KMRKCSL 749 to KMCPJSL 754 alternate MR and MC. Each MC id is its MR partner plus one:
		 * 749/750, 751/752, 753/754.
		 */
		public static final int TDX_ID_KMRKCSL = 749;
		public static final int TDX_ID_KMCKCSL = 750;
		public static final int TDX_ID_KMRPCSL = 751;
		public static final int TDX_ID_KMCPCSL = 752;
		public static final int TDX_ID_KMRPJSL = 753;
		public static final int TDX_ID_KMCPJSL = 754;

		/**
		 * MOCK_ZHTYPE 360 sits between HGJE 359 and UPGRADE_VERSION 361.
		 */
		public static final int TDX_ID_MOCK_ZHTYPE = 360;


		/**
		 * JYMM 134 and JYYDM 105 are far apart, and JYDJZJ 312 sits next to YCDJZJ 313.
		 */
		public final static int TDX_ID_JYMM = 134;// 交易密码
		public final static int TDX_ID_JYYDM = 105;// 交易验证码
		public final static int TDX_ID_JYDJZJ = 312;// 交易中使用的其他需要冻结的资金
		public final static int TDX_ID_JYGF = 279;
		public final static int TDX_ID_SFFS = 429;// 收费方式
		public final static int TDX_ID_SFFSSM = 388;// 收费方式说明

		public final static int TDX_ID_QKSL = 627;// 清空数量

		/**
		 * The RZ_ ids use every value from 1000 to 1021 exactly once, though the lines are not in
		 * value order. 1022 is the first value above them that no field id here uses. FunID's RZ_
		 * request numbers also start at 1000, but they are shorts in a different class and do not
		 * take part in field-id lookups.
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

		/**
		 * LCZH 390 lies inside the CP run from 389 to 397 noted at CPDM.
		 */
		public final static int TDX_ID_LCZH = 390;// 理财账号

		public final static int TDX_ID_LX = 234;

		/**
		 * MOBILEPHONE 455 sits in a run with ZJHM 454 before it and HOMEPHONE 456, FAX 457, EDU
		 * 458 and SALARY 459 after it.
		 */
		public final static int TDX_ID_MOBILEPHONE = 455;// 手机,手机号码
		public final static int TDX_ID_LXFS = 107;// 联系方式

		/**
		 * OWNSTOCK_SYNC_* take 5001 to 5003. This is inside SYS_NORMAL, which ends at 5049, and
		 * makes them the highest SYS_NORMAL ids in this class.
		 */
		public final static int TDX_ID_OWNSTOCK_SYNC_OS = 5001;// 用户持仓同步OS
		public final static int TDX_ID_OWNSTOCK_SYNC_VER = 5002;// 持仓同步版本
		public final static int TDX_ID_OWNSTOCK_SYNC_TYPE_VER = 5003;// 持仓同步的版本
		public final static int TDX_ID_KHBS = 290;// 客户标识
		public final static int TDX_ID_JSBZ = 624;// 结算币种

		public final static int TDX_ID_MCYGBJ = 664;
		/**
		 * PCH 606 lies inside the ETF run from 600 to 609. PCHLX 657 and PCHRQ 667 sit elsewhere.
		 */
		public final static int TDX_ID_PCH = 606;// 批次号
		public final static int TDX_ID_PCHLX = 657;// 批次号类型
		public final static int TDX_ID_PCHRQ = 667;// 批次号日期

		/**
		 * MR/MC pairs in this group: MRBZJ 710 and MCBZJ 711, MRCC 721 and MCCC 723, MRFDYK 722
		 * and MCFDYK 725, MRJJ 527 and MCJJ 724, MRDJZJ 308 and MCDJZJ 709. Only the BZJ pair is
		 * consecutive.
		 */
		public final static int TDX_ID_MCCC = 723; // 卖出持仓
		public final static int TDX_ID_MCBZJ = 711; // 卖出保证金
		public final static int TDX_ID_MRCC = 721; // 买入持仓
		public final static int TDX_ID_MRBZJ = 710; // 买入保证金
		public final static int TDX_ID_MCFDYK = 725; // 卖出浮动盈亏
		public final static int TDX_ID_MRFDYK = 722; // 买入浮动盈亏
		public final static int TDX_ID_MCDJZJ = 709; // 卖出冻结资金
		public final static int TDX_ID_MRDJZJ = 308; // 买入冻结资金
		public final static int TDX_ID_MCJJ = 724; // 卖出均价
		public final static int TDX_ID_MRJJ = 527; // 买入均价
		public final static int TDX_ID_MRJEJSJZ = 669;// 买入金额(计算价值)
		/**
		 * JRMRJE 630, JRMCSL 631, JRMCJE 632 and MBFE 633 are consecutive.
		 */
		public final static int TDX_ID_JRMRJE = 630;// 今日买入金额
		public final static int TDX_ID_JRMCSL = 631;// 今日卖出数量
		public final static int TDX_ID_JRMCJE = 632;// 今日卖出金额
		public final static int TDX_ID_MBFE = 633;
		// ///////////////////////////////////////
		public final static int TDX_ID_SDK_KSQKSYED = 5659;
		/**
		 * The SDK ids here use each value from 5659 to 5675 once, with BZJKQZJ at 5661 declared
		 * last. They sit 159 to 175 above SDK_NORMAL_FIRST (5500).
		 */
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
		public final static int TDX_ID_SDK_BZJKQZJ = 5661;// 保证金可取资金
		
		/**
		 * HL 5690 starts a second SDK run. HGT_* take 5691 to 5711 and YCJF_* take 5712 to 5733,
		 * each value once and in order. The run covers 5690 to 5733 with no gap, and no id in this
		 * class uses 5676 to 5689.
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
		 * The YCJF_ ids run from 5712 to 5733 in declaration order, so the k-th of them is 5711 +
		 * k. For example, CXRQ is the eleventh: 5711 + 11 = 5722.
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
		 * NOW 949 lies inside the span from 948 to 953 between the HQ ids, noted at HQ_CLOSE.
		 */
		public final static int TDX_ID_NOW = 949;// 当前时间

		/**
		 * QHJYDW 542 and QHBJDW 543 are consecutive. QHHQ_KCL 550 to QHHQ_ZS 553 form another run
		 * and QHTJ 728 and QHBZ 729 a third, while QHJYTSXX 748 and QHZH 501 stand apart.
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

		/**
		 * KKCSL 533, KPCSL 534 and KPJSL 535 are consecutive. QCZJ 531 and MZL 539 are nearby, and
		 * KCJG 520 is declared just after them.
		 */
		public final static int TDX_ID_KKCSL = 533;
		public final static int TDX_ID_KPCSL = 534;
		public final static int TDX_ID_KPJSL = 535;
		public final static int TDX_ID_QCZJ = 531; // 期初资金
		public final static int TDX_ID_MZL = 539;

		public final static int TDX_ID_KCJG = 520;
		
		// ///////////////////////////////////////////////////////////////////
		// >>>>用作由股票账户获取客户参数的返回字段
		public final static int TDX_ID_PARAM_YHSXX = 85;
		/**
		 * The PARAM ids take 85 to 97 except 90, which is TDX_ID_ZQJYBS. Each *XX id plus 8 gives
		 * the matching *L id, for example SXFXX 86 + 8 = SXFL 94 and QTSLFXX 89 + 8 = QTSLFL 97.
		 * CBJE 91 and CBSL 92 have no XX partner.
		 */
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
		/**
		 * PROVINCE 486, CITY 487 and SECTION 488 are consecutive, with IDADDRESS 489 after them.
		 * POSTALCODE 953 and SEX 952 sit in the span from 948 to 953 instead.
		 */
		public final static int TDX_ID_PROVINCE = 486; // 省
		public final static int TDX_ID_POSTALCODE = 953; // 邮政编码
		public final static int TDX_ID_SEX = 952; // 性别
		public final static int TDX_ID_SALARY = 459;
		
		/**
		 * KHTYPE 450, ZJLB 452, JYZH 453 and ZJHM 454 share a run with KFSJJ_DQSGNS at 451.
		 */
		public final static int TDX_ID_KHTYPE = 450; // 开户类型
		public final static int TDX_ID_JYZH = 453;// 交易账号

		/**
		 * RMBZZC 353 and MYZZC 354 are consecutive, with HYZS 352 and GYZZC 355 beside them. JZC
		 * 296 is elsewhere.
		 */
		public static final int TDX_ID_RMBZZC = 353; // 人民币总资产
		public static final int TDX_ID_MYZZC = 354; // 美元总资产
		public static final int TDX_ID_JZC = 296; // 净资产
		public static final int TDX_ID_KPBZ = 513;
		public static final int TDX_ID_KPBZSM = 719;
		/**
		 * KTBZ 398 shares its number with TDX_ID_XSRDM, declared further down. A lookup by number
		 * cannot tell these two apart, and one switch cannot carry both as case labels.
		 */
		public static final int TDX_ID_KTBZ = 398; // 开通标志

		/**
		 * The KFSJJ ids span 399 to 451 and 480 to 483. Gaps in that span belong to other
		 * prefixes: 429 is SFFS, 446 LSDJ, 447 MCWTSL and 450 KHTYPE. LJJZ 399 and MMBZ 400 come
		 * before JJGSMC 401.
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
		/**
		 * JGZDTZ 480, GRZDTZ 481, JGZDZJ 482 and GRZDZJ 483 alternate JG and GR. 479 is ZBDLJYXX
		 * and 484 is SPEL_GX_HZXGSGZT.
		 */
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
		public final static int TDX_ID_KFSJJ_LJJZ = 399;
		public final static int TDX_ID_KFSJJ_MMBZ = 400;
		/**
		 * QRJZ 396 sits inside the CP run noted at CPDM, not near the KFSJJ ids it is listed with.
		 */
		public final static int TDX_ID_QRJZ = 396;

		public final static int TDX_ID_NC = 108;

		public final static int TDX_ID_JYDW = 133;

		public final static int TDX_ID_SBXH = 247; // 设备序号

		/**
		 * SCFLAG 100 and SCNAME 101 are consecutive, followed by YYB 102, YYBMC 103 and
		 * TDX_OEM_FLAG 104.
		 */
		public final static int TDX_ID_SCFLAG = 100;// 市场代码

		/**
		 * LSH 169, PHRQ 170, QSPH 171, PHSL 172 and XWDM 173 are consecutive. ZQS, written in hex
		 * as 0xAE = 174, comes next, then PHSLPHCX 175, ZQRQ 176 and QZLX 177.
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
		/**
		 * SECURETYPE 139 sits just below ZQDM 140, ZQMC 141, WTRQ 142, WTSJ 143, WTSL 144, WTJG
		 * 145, WTBH 146, ZTSM (0x93 = 147), WTJE 148 and RETINFO 149.
		 */
		public final static int TDX_ID_SECURETYPE = 139;
		public final static int TDX_ID_OTCJYBS = 276;
		public final static int TDX_ID_SGKYS = 297;
		public final static int TDX_ID_MGFHJE = 473;
		public final static int TDX_ID_MBYLX = 957;
		public final static int TDX_ID_LSKKY = 756;

		/**
		 * LXRXM 106 is far from LXRZJLX 493, LXRZJHM 494 and LXRDH 495. Those three run on from
		 * FRDBXM 490, FRDBZJLX 491 and FRDBZJHM 492.
		 */
		public static final int TDX_ID_LXRXM = 106; // 联系人姓名
		public static final int TDX_ID_LXRZJLX = 493; // 联系人证件类型
		public static final int TDX_ID_LXRZJHM = 494; // 联系人证件号码
		public static final int TDX_ID_LXRDH = 495; // 联系人电话
		public static final int TDX_ID_QHZHBS = 500;

		public static final int TDX_ID_LESSPRESSURE = 164;

		/**
		 * KZYHZHBMn is 640 + n and KZYHZHMCn is 645 + n for n from 1 to 4, with the unnumbered
		 * names at 640 and 645. YHZHBM and YHZHMC, at 1140 and 1145, use the same layout.
		 */
		public static final int TDX_ID_KZYHZHBM = 640;// 可转银行账号编码
		public static final int TDX_ID_KZYHZHBM1 = 641;// 可转银行账号编码1
		public static final int TDX_ID_KZYHZHBM2 = 642;// 可转银行账号编码2
		public static final int TDX_ID_KZYHZHBM3 = 643;// 可转银行账号编码3
		public static final int TDX_ID_KZYHZHBM4 = 644;// 可转银行账号编码4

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
		 * RETINFO 149 closes the run from ZQDM 140 noted at SECURETYPE.
		 */
		public static final int TDX_ID_RETINFO = 149;// 错误信息
		public static final int TDX_ID_KGDBZ = 239;
		public static final int TDX_ID_JSFS = 180;
		public static final int TDX_ID_LMDM = 248;// 栏目代码
		public static final int TDX_ID_LMMC = 249;// 栏目名称
		
		/**
		 * KHAQLB 701 and KHAQLBSM 702 follow FXD 700 and precede ZJBZJ 703.
		 */
		public static final int TDX_ID_KHAQLB = 701;// 客户安全类别
		public static final int TDX_ID_KHAQLBSM = 702;// 客户安全类别说明

		/**
		 * KYZJ 301, KQZJ 302, OCCURJE 303 and POSTJE 304 follow ZJYE 300, and ZY (0x131 = 305)
		 * comes next. KZZJ 317 and KYBZJ 1173 sit elsewhere.
		 */
		public static final int TDX_ID_KYBZJ = 1173;
		public static final int TDX_ID_KYZJ = 301;
		public static final int TDX_ID_KQZJ = 302;
		public static final int TDX_ID_OCCURJE = 303;
		public static final int TDX_ID_POSTJE = 304;
		public static final int TDX_ID_KZZJ = 317;

		public static final int TDX_ID_MAILADDRESS = 240;// 联系邮箱
		

		/**
		 * The prefix here is TDX_ID_TDX_. TDX_OEM_FLAG at 104 and XT_OEM_FLAG at 1209 are two
		 * distinct ids.
		 */
		public final static int TDX_ID_TDX_OEM_FLAG = 104;
		public final static int TDX_ID_YYB = 102;
		public final static int TDX_ID_YYBMC = 103;
		public final static int TDX_ID_USERPHONE = 128;
		public final static int TDX_ID_USEREMAIL = 129;
		/**
		 * TXMM 138, XZJMM 137, XJYMM 136 and ZJMM 135 run downward in declaration order. JYMM 134
		 * sits just below them.
		 */
		public final static int TDX_ID_TXMM = 138;
		public final static int TDX_ID_XZJMM = 137;
		public final static int TDX_ID_XJYMM = 136;
		public final static int TDX_ID_ZJMM = 135;
		public final static int TDX_ID_ZHLB = 125;
		public final static int TDX_ID_ZJZH = 121;
		/**
		 * ZDJYBZ 116 and SQKTWZ 117 sit between CZZT 114 and HZHGZT 115 on one side and HZHGDM 118
		 * and HZPSDM 119 on the other.
		 */
		public final static int TDX_ID_ZDJYBZ = 116;
		public final static int TDX_ID_SQKTWZ = 117;
		/**
		 * SHGD 188 and SZGD 189 are consecutive. They come after ZXJYGS (0xBB = 187) and before
		 * QZKTBZ 190.
		 */
		public final static int TDX_ID_SHGD = 188;
		public final static int TDX_ID_SZGD = 189;
		public final static int TDX_ID_YYSL = 192;

		public final static int TDX_ID_WTFSSM = 194;

		public final static int TDX_ID_TJRDM = 485;

		public final static int TDX_ID_XWDM = 173;
		public final static int TDX_ID_ZQRQ = 176;
		/**
		 * WTFS 166 sits among the CD ids, between FIRSTZJCX 165 and CDBZ 167.
		 */
		public final static int TDX_ID_WTFS = 166;
		public final static int TDX_ID_WTJG = 145;
		public final static int TDX_ID_WTSL = 144;
		public final static int TDX_ID_WTSJ = 143;
		public final static int TDX_ID_WTRQ = 142;

		public final static int TDX_ID_WTBH = 146;

		public final static int TDX_ID_ZQMC = 141;
		public final static int TDX_ID_ZQDM = 140;

		public final static int TDX_ID_WTJE = 148;
		/**
		 * YJ 206, KHF 207, CJF 208, JSF 209, YHS 210, ZDKM 211, SXF 212 and GPLX 213 are
		 * consecutive. CBJ 202, ZXJ (0xCB = 203), FDYK 204 and ZXSZ (0xCD = 205) lead into them.
		 */
		public final static int TDX_ID_YJ = 206;

		/**
		 * XQFS 178 and XQBL 179 follow QZLX 177 and precede JSFS 180.
		 */
		public final static int TDX_ID_XQFS = 178;
		public final static int TDX_ID_XQBL = 179;
		/**
		 * YKBL 230, ZJZHEX 231, SXYK 232, TBYK 233, LX 234, CJDF 235, WTDF 236, JJRDM 237 and ZHZT
		 * 238 form one run.
		 */
		public final static int TDX_ID_YKBL = 230;
		public final static int TDX_ID_ZHZT = 238;
		public final static int TDX_ID_XJKQZJ = 315;
		/**
		 * YWTSL 223 and YWTJG 224 follow BBJ 222, and QTF 225 comes next.
		 */
		public final static int TDX_ID_YWTSL = 223;
		public final static int TDX_ID_YWTJG = 224;

		/**
		 * XYCPBS 1156 and ZHWBXY 1152 interleave with the ids in the block that begins at RQMCZJ.
		 */
		public final static int TDX_ID_XYCPBS = 1156;
		public final static int TDX_ID_ZHWBXY = 1152;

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
		public final static int TDX_ID_XT_POSITIONSTRING = 1286;

		public final static int TDX_ID_XT_AUTH_MODE = 1210;
		public final static int TDX_ID_XT_ERRCODE = 1200;
		public final static int TDX_ID_XT_ERRMSG = 1201;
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
		public final static int TDX_ID_ZQJYBS = 90;
		public final static int TDX_ID_ZQLB = 960;
        public final static int TDX_ID_ZQSL = 0xC8;    //证券数量
        public final static int TDX_ID_ZTSL = 0xC7;
        public final static int TDX_ID_ZXJ = 0xCB;    //最新价
        public final static int TDX_ID_ZXSZ = 0xCD;    //最新市值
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
        public final static int TDX_ID_ZXMCBDJW = 227;
        public final static int TDX_ID_ZRKC = 0x275;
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

        public final static int TDX_ID_ZQXXYXBZ		= 0x3BF;
        public final static int TDX_ID_ZZBH = 0x11D;
        public final static int TDX_ID_ZZFS = 0x11B;
        public final static int TDX_ID_ZZQD = 0x11C;
        public final static int TDX_ID_ZZHBZ = 0xF6;
    }
    public static class AccountType
    {
    /**
     * 资金帐号类型定义(用户在后台的帐户类型）
     */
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
        public static final short SHGGT = 40;
        public static final short SHGGQQ = 37;
        public static final short TYYH = 36;
    }
    public static class FundType
    {
    /**
     * 资金类型定义(用户在后台的币种）
     */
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
    public static class TradeMode
    {
        public static final short TDX_FLAG_MMBZ_MR = 0;        //买入
        public static final short TDX_FLAG_MMBZ_MC = 1;        //卖出
        public static final short TDX_FLAG_MMBZ_CD = 2;        //撤单
        public static final short TDX_FLAG_MMBZ_MRCD = 3;    //买入撤单
        public static final short TDX_FLAG_MMBZ_MCCD = 4;    //卖出撤单
        public static final short TDX_FLAG_MMBZ_KZZZG = 5;    //可转债转股
        public static final short TDX_FLAG_MMBZ_KZZHS = 6;   //回售
        public static final short TDX_FLAG_MMBZ_RQ = 6;        //融券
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
        public static final short TDX_FLAG_MMBZ_DQDESG   = 5;//定期定额申购
        public static final short TDX_FLAG_MMBZ_SJMR		= 67;
        public static final short TDX_FLAG_MMBZ_SJMC		= 68;

        public static final char TDX_FLAG_MMBZ_LOGRG = 'Q';
        public static final char TDX_FLAG_MMBZ_LOGSH = 'P';

        /**
         * 基金交易买卖方向
         */
        public final static short TDX_FLAG_JJ_MMBZ_JJRG = 0;
        public final static short TDX_FLAG_JJ_MMBZ_JJSG = 1;
        public final static short TDX_FLAG_JJ_MMBZ_JJZH = 7;
        public final static short TDX_FLAG_JJ_MMBZ_YYSH = 4;
        public final static short TDX_FLAG_JJ_MMBZ_YYSG = 3;
        public final static short TDX_FLAG_JJ_MMBZ_YYRG = 6;
        public final static short TDX_FLAG_JJ_MMBZ_JJSH = 2;
        public final static short TDX_FLAG_JJ_MMBZ_CYLC = 1;
        public final static short TDX_FLAG_JJ_MMBZ_LCTC = 2;
        public final static short TDX_FLAG_JJ_MMBZ_DQSG = 5;    //定期定额申购

        public final static short TDX_FLAG_JJ_JESHFS_QX = 0;
        public final static short TDX_FLAG_JJ_JESHFS_SY = 1;

        public final static short TDX_FLAG_JJ_SFFS_QD = 1;
        public final static short TDX_FLAG_JJ_SFFS_HD = 2;
        public final static short TDX_FLAG_JJ_SFFS_CL = 4;

        /**
         * 分级基金分红方式
         */
        public final static short TDX_FLAG_FHBZ_XJFH = 1;    //现金分红
        public final static short TDX_FLAG_FHBZ_ZZXJLDZTZ = 3;
        public final static short TDX_FLAG_FHBZ_LDXJZZZTZ = 2;
        public final static short TDX_FLAG_FHBZ_HLZG = 0;
        public final static short TDX_FLAG_FHBZ_NONE = -1;    //初始值
        public final static short TDX_FLAG_FHBZ_CANNOTSET = 99;    //不能设置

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
        public final static short TDX_FLAG_ZZFX_ZC = 0x01;        //转出
        public final static short TDX_FLAG_ZZFX_ZR = 0;        //转入


        /**
         * ETF买卖标识
         */
        public final static short TDX_FLAG_ETF_MMBS_SG = 0;        // 申购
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
    public static class FunID
    {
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
        public final static short Cms_ID_FUNC_ANS_SSO = 91;                 //SSO应答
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

        public static final short TDX_ID_FUNC_ANS_BJZRCDCX  = 1215; //报价转让-撤单查询
        public static final short TDX_ID_FUNC_ANS_BJZRWTCX = 1217;  //报价转让-委托查询
        public static final short TDX_ID_FUNC_ANS_BJZRCJCX = 1219;  //报价转让-成交查询

        public static final short TDX_ID_FUNC_ANS_BZQHZCX = 1241;  //标准券汇总查询

	// 定义数据包函数ID
		public static final short TDX_ID_FUNC_ANS_GFMXCX				= 1229;
		public static final short TDX_ID_FUNC_ANS_GFCX_SECOND			= 1231;
		public static final short TDX_ID_FUNC_ANS_GFCX_THIRD			= 1233;
		public static final short TDX_ID_FUNC_ANS_FZDM					= 1153;//分组代码
		
		public static final short TDX_ID_FUNC_ANS_GFCX					= 1115;//股份查询
		public static final short TDX_ID_FUNC_ANS_FQZQ					= 301;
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
		
		public static final short TDX_ID_FUNC_ANS_GGT_LIST				= 21;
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

		public static final short TDX_ID_FUNC_ANS_DQDESZCX				= 2161;
		public static final short TDX_ID_FUNC_ANS_DLYCL					= 97;
		public static final short TDX_ID_FUNC_ANS_JCKHJY				= 99;
		public static final short TDX_ID_FUNC_ANS_KHJY					= 101;
		public static final short TDX_ID_FUNC_ANS_HQWJNR				= 139;
		public static final short TDX_ID_FUNC_ANS_HQZHZTBZ				= 141;
		public static final short TDX_ID_FUNC_ANS_DYQXDZD				= 119;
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
		public static final short TDX_ID_FUNC_ANS_CXKJYHY	 			= 1507;
		public static final short TDX_ID_FUNC_ANS_DRZJLS				= 1509;
		public static final short TDX_ID_FUNC_ANS_CXXZCGYH				= 1179;
		public static final short TDX_ID_FUNC_ANS_CXQHCC				= 1503;
		
		public static final short TDX_ID_FUNC_ANS_KHYLXXCX				= 167;//客户预留信息查询
		public static final short TDX_ID_FUNC_ANS_KHYLXXXG				= 169;//客户预留信息修改
		public static final short TDX_ID_FUNC_ANS_KHCZQR				= 171;//客户操作确认
		
		public static final short TDX_ID_FUNC_ANS_KHZX					= 117;//客户注销

		
		public static final short TDX_ID_FUNC_ANS_HQXYNR	 =1155;

        /**************************************************************
        * 
        * 请求
        * 
        ***************************************************************/
        public static final short TDX_ID_FUNC_REQ_FW_DDDLCZ = 338;

        public static final short TDX_ID_FUNC_REQ_FW_PLXJCX = 340;

        public static final short TDX_ID_FUNC_REQ_FW_CPDGCX = 308;

        public static final short TDX_ID_FUNC_REQ_FW_CPDGXG = 312;

        public static final short TDX_ID_FUNC_REQ_FW_CPDGPZ = 306;

        public static final short TDX_ID_FUNC_REQ_FW_CPDGSZ = 310;

        public static final short TDX_ID_FUNC_REQ_FW_CPDGQX = 314;

        public static final short TDX_ID_FUNC_REQ_FW_KHKCL = 344;

        public static final short TDX_ID_FUNC_REQ_FW_SCPZXX = 346;

        public static final short TDX_ID_FUNC_REQ_FW_PDLBCX = 354;

        public static final short TDX_ID_FUNC_REQ_FW_HQTSXX = 322;

        public static final short TDX_ID_FUNC_REQ_FW_PDLSCX = 358;

        public static final short TDX_ID_FUNC_REQ_FW_PDLSLR = 356;

        public static final short TDX_ID_FUNC_REQ_FW_KHZLCX = 302;

        public static final short TDX_ID_FUNC_REQ_FW_CLKHCS = 352;

        public static final short TDX_ID_FUNC_REQ_FW_TPFACX = 324;

        public static final short TDX_ID_FUNC_REQ_FW_TPJGCX = 330;

        public static final short TDX_ID_FUNC_REQ_CACHE = 112;

        public static final short TDX_ID_FUNC_REQ_FW_HQDTKL = 304;

        public static final short TDX_ID_FUNC_REQ_FW_TLZHCFCX = 336;

        public static final short TDX_ID_FUNC_REQ_FW_TLZHDMCX = 334;

        public static final short TDX_ID_FUNC_REQ_FW_PLHQCX = 318;

        public static final short TDX_ID_FUNC_REQ_FW_PZXXZYCX = 350;

        public static final short TDX_ID_FUNC_REQ_FQZQ = 300;


        public static final short TDX_ID_FUNC_REQ_CA_TXMMCX = 0x0328;

        public static final short TDX_ID_FUNC_REQ_CA_TXMMXG = 0x0326;

        public static final short TDX_ID_FUNC_REQ_CA_ZHCX = 0x0322;

        public static final short TDX_ID_FUNC_REQ_CA_ZHJY = 0x0324;

        public static final short TDX_ID_FUNC_REQ_CA_ZHSQ = 0x0320;

        public static final short TDX_ID_FUNC_REQ_CA_ZHJY_GD = 0x0376; // 886
        public static final short TDX_ID_FUNC_REQ_CA_DJCX_GD = 0x0378;
        public static final short TDX_ID_FUNC_REQ_CA_KSJCX_GD = 0x037A;

        public static final short TDX_ID_FUNC_REQ_CA_KHSQ_GD = 0x037C;

        public static final short TDX_ID_FUNC_REQ_CA_YHZXQX_GD = 0x037E;
        public static final short TDX_ID_FUNC_REQ_CA_SYZC_GD = 0x0370;

        public static final short TDX_ID_FUNC_REQ_CA_YHQXZX = 0x0380;

        public static final short TDX_ID_FUNC_REQ_CA_SYJH_GD = 0x0374;
        public static final short TDX_ID_FUNC_REQ_CA_XXLR_GD = 0x0372;

        public static final short TDX_ID_FUNC_REQ_CA_CXDLLS = 0x0382;


        public static final short TDX_ID_FUNC_REQ_CA_YHFJCX = 0x0332;

        public static final short TDX_ID_FUNC_REQ_CA_ZSGX = 0x0330;

        public static final short TDX_ID_FUNC_REQ_CA_YHFJSQ = 0x0334;

        public static final short TDX_ID_FUNC_REQ_CA_ZTXM = 0x032E;

        public static final short TDX_ID_FUNC_REQ_CA_ZSXZ = 0x032A;

        public static final short TDX_ID_FUNC_REQ_CA_ZSXZQR = 0x032C;

        public static final short TDX_ID_FUNC_REQ_CA_HTTPYHFJCX = 0x0336;

        public static final short TDX_ID_FUNC_REQ_CA_ANONUSER = 0x0338;

        public static final short TDX_ID_FUNC_REQ_CA_XJZT = 0x033A;

        public static final short TDX_ID_FUNC_REQ_CA_CXZT = 0x033C;

        public static final short TDX_ID_FUNC_REQ_CA_CXHF = 0x033E;

        public static final short TDX_ID_FUNC_REQ_CA_HFZT = 0x0340;

        public static final short TDX_ID_FUNC_REQ_CA_GBZT = 0x0342;

        public static final short TDX_ID_FUNC_REQ_CA_USERMESSAGE = 0x0344;

        public static final short TDX_ID_FUNC_REQ_CA_USERACTION = 0x0346;

        public static final short TDX_ID_FUNC_REQ_CA_ANONYLOGIN = 0x0348;

        public static final short TDX_ID_FUNC_REQ_CA_QUERYMSG = 0x034A;

        public static final short TDX_ID_FUNC_REQ_CA_READED = 0x034C;

        public static final short TDX_ID_FUNC_REQ_CA_NOTICEINFO = 0x034E;

        public static final short TDX_ID_FUNC_REQ_CA_INFOFEEDBACK = 0x0350;

        public static final short TDX_ID_FUNC_REQ_CXHQ = 0x0066;

        public static final short TDX_ID_FUNC_REQ_CLCXMM = 0x008E;

        public static final short TDX_ID_FUNC_REQ_CLRZXX = 0x0096;

        public static final short TDX_ID_FUNC_REQ_DLYCL = 0x0060;

        public static final short TDX_ID_FUNC_REQ_DZHTQY = 0x009C;

        public static final short TDX_ID_FUNC_REQ_DZHTQYCX = 0x009E;

        public static final short TDX_ID_FUNC_REQ_DZHTLBCX = 0x00A0;

        public static final short TDX_ID_FUNC_REQ_DZHTXXCX = 0x00A2;

        public static final short TDX_ID_FUNC_REQ_DYQXDZD = 0x0076;

        public static final short TDX_ID_FUNC_REQ_DQDESZCX = 0x0870;

        public static final short TDX_ID_FUNC_REQ_CGYYCQ = 0x0492;

        public static final short TDX_ID_FUNC_REQ_CDCX = 0x044C;

        public static final short TDX_ID_FUNC_REQ_DRWTCX = 0x044E;

        public static final short TDX_ID_FUNC_REQ_DRCJCX = 0x0454;

        public static final short TDX_ID_FUNC_REQ_CJCX = 0x0458;

        public static final short TDX_ID_FUNC_REQ_CXXZCGYH = 0x049A;

        public static final short TDX_ID_FUNC_REQ_CXXYXX = 0x049E;

        public static final short TDX_ID_FUNC_REQ_CJMXCX = 0x04A2;

        public static final short TDX_ID_FUNC_REQ_CJCXMX = 0x04A6;

        public static final short TDX_ID_FUNC_REQ_CJHZCX = 0x0472;

        public static final short TDX_ID_FUNC_REQ_CGYYCQCX = 0x0494;

        public static final short TDX_ID_FUNC_REQ_DRZJLS = 0x05E4;
        public static final short TDX_ID_FUNC_REQ_CXHYXX = 0x05E0;
        public static final short TDX_ID_FUNC_REQ_CXQHCC = 0x05DE;
        public static final short TDX_ID_FUNC_REQ_CXKJYHY = 0x05E2;

        public static final short TDX_ID_FUNC_REQ_DZD = 0x046C;

        public static final short TDX_ID_FUNC_REQ_CA_ABUSERLV = 0x109A;

        public static final short TDX_ID_FUNC_REQ_CA_PWDPROTQUEQU = 0x108E;

        public static final short TDX_ID_FUNC_REQ_CA_XGMMBHWT = 0x108A;

        public static final short TDX_ID_FUNC_REQ_CA_XGYLWT = 0x108C;

        public static final short TDX_ID_FUNC_REQ_CA_MMBHWTJY = 0x106C;

        public static final short TDX_ID_FUNC_REQ_CA_MMBHWTCX = 0x1088;

        public static final short TDX_ID_FUNC_REQ_CA_QUEBINDINFO = 0x1094;

        public static final short TDX_ID_FUNC_REQ_CA_BINDMACHINE = 0x1092;

        public static final short TDX_ID_FUNC_REQ_CA_CANCELBIND = 0x1096;

        public static final short TDX_ID_FUNC_REQ_CA_SAFEMODQUE = 0x1098;

        public static final short TDX_ID_FUNC_REQ_CA_XGYHXX = 0x107E;

        public static final short TDX_ID_FUNC_REQ_CA_ADDYHXX = 0x107C;

        public static final short TDX_ID_FUNC_REQ_CA_CXYHXX = 0x1080;

        public static final short TDX_ID_FUNC_REQ_CA_GETYZM = 0x1082;

        public static final short TDX_ID_FUNC_REQ_CA_YZMJY = 0x1084;

        public static final short TDX_ID_FUNC_REQ_CA_CANCELLV = 0x10A0;

        public static final short TDX_ID_FUNC_REQ_CA_USERALIVE = 0x109E;

        public static final short TDX_ID_FUNC_REQ_CA_USERLOGOUT = 0x109C;

        public static final short TDX_ID_FUNC_REQ_CA_CERRAREQ = 0x1074;

        public static final short TDX_ID_FUNC_REQ_CA_CERAUDIT = 0x1076;

        public static final short TDX_ID_FUNC_REQ_CA_CERDOWNLOAD = 0x1078;
        public static final short TDX_ID_FUNC_REQ_CA_CERDLCONFIRM = 0x107A;

        public static final short TDX_ID_FUNC_REQ_CA_YLWT = 0x1072;

        public static final short TDX_ID_FUNC_REQ_CA_APPLYPWDQA = 0x1090;

        public static final short TDX_ID_FUNC_REQ_CA_BINDCERT_GD = 0x10A4;

        public static final short TDX_ID_FUNC_REQ_CA_GETPROINFO = 0x10A2;

        public static final short TDX_ID_FUNC_REQ_CA_RESER_GD = 0x10A6;

        public static final short TDX_ID_FUNC_REQ_CA_ZXJZK = 0x1070;

        public static final short TDX_ID_FUNC_REQ_CA_GETTZZB = 0x106E;

        public static final short TDX_ID_FUNC_REQ_CA_AQGNSQ = 0x1068;

        public static final short TDX_ID_FUNC_REQ_CA_AQGNCX = 0x106A;

        public static final short TDX_ID_FUNC_REQ_BJZRWTCX = 0x04C0;

        public static final short TDX_ID_FUNC_REQ_BJZRCJCX = 0x04C2;

        public static final short TDX_ID_FUNC_REQ_BJZRCDCX = 0x04BE;

        public static final short TDX_ID_FUNC_REQ_DTGFCX = 0x04C4;

        public static final short TDX_ID_FUNC_REQ_FSGFCX = 0x04BA;

        public static final short TDX_ID_FUNC_REQ_BZQHZCX = 0x04D8;

        public static final short TDX_ID_FUNC_REQ_ETFMM = 0x0BB8;
        public static final short TDX_ID_FUNC_REQ_ETFXXCX = 0x0BBA;
        public static final short TDX_ID_FUNC_REQ_ETFRGCX = 0x0BBC;
        public static final short TDX_ID_FUNC_REQ_ETFRGCD = 0x0BBE;
        public static final short TDX_ID_FUNC_REQ_ETFWTCX = 0x0BC8;
        public static final short TDX_ID_FUNC_REQ_ETFWTCXMX = 0x0BD2;
        public static final short TDX_ID_FUNC_REQ_ETFCJCX = 0x0BCA;
        public static final short TDX_ID_FUNC_REQ_ETFCLCX = 0x0BCC;
        public static final short TDX_ID_FUNC_REQ_ETFYGCX = 0x0BC6;
        public static final short TDX_ID_FUNC_REQ_ETFGPLMM = 0x0BC2;
        public static final short TDX_ID_FUNC_REQ_ETFPCH = 0x0BC0;
        public static final short TDX_ID_FUNC_REQ_ETFGPLCX = 0x0BC4;
        public static final short TDX_ID_FUNC_REQ_ETFZSDMCX = 0x0BCE;
        public static final short TDX_ID_FUNC_REQ_ETFQR = 0x0BD0;
        public static final short TDX_ID_FUNC_REQ_ETFZSCFCX = 0x0BD6;
        public static final short TDX_ID_FUNC_REQ_ETFKSGCFGCX = 0x0BDA;
        public static final short TDX_ID_FUNC_REQ_ETFRGCDCX = 0x0BD4;
        public static final short TDX_ID_FUNC_REQ_ETFGFCX = 0x0BD8;
        public static final short TDX_ID_FUNC_REQ_ETFGPLCD = 0x0BDC;
        public static final short TDX_ID_FUNC_REQ_ETFGPLCDCX = 0x0BDE;
        public static final short TDX_ID_FUNC_REQ_ETFKSCDPCX = 0x0BE0;

        public static final short TDX_ID_FUNC_REQ_ETFWXXJRGXXCX = 0x0BAC;
        public static final short TDX_ID_FUNC_REQ_ETFWXXJRGPTCX = 0x0BA4;
        public static final short TDX_ID_FUNC_REQ_ETFSHKJSHPTCX = 0x0B8A;
        public static final short TDX_ID_FUNC_REQ_ETFSHKJWTCDCX = 0x0B8E;
        public static final short TDX_ID_FUNC_REQ_ETFSHKJLSWTCX = 0x0B9A;
        public static final short TDX_ID_FUNC_REQ_ETFSHKJLSCJCX = 0x0B9E;
        public static final short TDX_ID_FUNC_REQ_ETFSZKJDRWTCX = 0x0B94;
        public static final short TDX_ID_FUNC_REQ_ETFSZKJDRCJCX = 0x0B98;

        public static final short TDX_ID_FUNC_REQ_ETFSZKJSHPTCX = 0x0B8C;
        public static final short TDX_ID_FUNC_REQ_ETFSZKJSGPTCX = 0x0B88;
        public static final short TDX_ID_FUNC_REQ_ETFSHKJDRWTCX = 0x0B92;
        public static final short TDX_ID_FUNC_REQ_ETFSHKJDRCJCX = 0x0B96;
        public static final short TDX_ID_FUNC_REQ_ETFSZKJWTCDCX = 0x0B90;
        public static final short TDX_ID_FUNC_REQ_ETFSZKJLSWTCX = 0x0B9C;
        public static final short TDX_ID_FUNC_REQ_ETFSZKJLSCJCX = 0x0BA0;
        public static final short TDX_ID_FUNC_REQ_ETFSHKJSGPTCX = 0x0B86;
        public static final short TDX_ID_FUNC_REQ_ETFWXGFRGCDCX = 0x0BAA;
        public static final short TDX_ID_FUNC_REQ_ETFWXGFRGLSCX = 0x0BB2;
        public static final short TDX_ID_FUNC_REQ_ETFWXGFRGPTCX = 0x0BA6;
        public static final short TDX_ID_FUNC_REQ_ETFWXGFRGXXCX = 0x0BAE;
        public static final short TDX_ID_FUNC_REQ_ETFWXXJRGCDCX = 0x0BA8;
        public static final short TDX_ID_FUNC_REQ_ETFWXXJRGLSCX = 0x0BB0;

        public static final short TDX_ID_FUNC_REQ_DCGZJMXCX = 0x04C8;
        public static final short TDX_ID_FUNC_REQ_DCGYHLSCX = 0x03B8;
        public static final short TDX_ID_FUNC_REQ_DCGZHTB = 0x03BA;

        public static final short TDX_ID_FUNC_REQ_CA_OTPSYN = 0x10C2;

        public static final short TDX_ID_FUNC_REQ_CA_CHECKRECORD = 0x10C4;

        public static final short TDX_ID_FUNC_REQ_CA_ACCREPORT = 0x10C8;
        public static final short TDX_ID_FUNC_REQ_CA_OTPTEMP = 0x10CA;
        public static final short TDX_ID_FUNC_REQ_CA_PAAUTH = 0x10C6;

        public static final short TDX_ID_FUNC_REQ_CA_REGUSER = 0x10B8;
        public static final short TDX_ID_FUNC_REQ_CA_SSO = 0x10BC;
        public static final short TDX_ID_FUNC_REQ_CA_SSOYHXX = 0x10BE;
        public static final short TDX_ID_FUNC_REQ_CA_ALTERREGPWD = 0x10BA;
         public static final short   TDX_ID_FUNC_REQ_CA_CERDEL    = 0x10C0;
        public static final short TDX_ID_FUNC_REQ_FETCHPWD = 0x10D0;
        public static final short TDX_ID_FUNC_REQ_FETCHUSERACCOUNT = 0x10D2;
 
        /***********************************************************************************
         * 
         * 应答
         * 
         ***********************************************************************************/
        public static final short TDX_ID_FUNC_ANS_ZJYE = 0x0069;

        public static final short TDX_ID_FUNC_ANS_ZHJD = 0x0083;
        public static final short TDX_ID_FUNC_ANS_ZHRQ = 0x138B;
        public static final short TDX_ID_FUNC_ANS_ZHHQZQ = 0x138F;

        public static final short TDX_ID_FUNC_ANS_ZHYCL = 0x005F;

        public static final short TDX_ID_FUNC_ANS_ZJZHJZZ = 0x0087;

        public static final short TDX_ID_FUNC_ANS_ZJLS = 0x045F;

        public static final short TDX_ID_FUNC_ANS_ZJGJ = 0x0085;

        public static final short TDX_ID_FUNC_ANS_ZZHCX = 0x0095;

        public static final short TDX_ID_FUNC_ANS_ZQCX = 0x0467;

        public static final short TDX_ID_FUNC_ANS_ZQXX = 0x0465;

        public static final short TDX_ID_FUNC_ANS_ZTZJCX = 0x047D;

        public static final short TDX_ID_FUNC_ANS_YYCX = 0x0489;
        public static final short TDX_ID_FUNC_ANS_YYCD = 0x048B;
        public static final short TDX_ID_FUNC_ANS_YYSB = 0x048D;
        public static final short TDX_ID_FUNC_ANS_ZYHG = 0x048F;
        public static final short TDX_ID_FUNC_ANS_ZJMXCX = 0x0499;
        public static final short TDX_ID_FUNC_ANS_ZQFSXXCX = 0x04BD;
        public static final short TDX_ID_FUNC_ANS_ZQZYKCX = 0x04C7;
        public static final short TDX_ID_FUNC_ANS_ZQHGHYCX = 0x04D3;
        public static final short TDX_ID_FUNC_ANS_ZHXYHQCX = 0x04D7;
        public static final short TDX_ID_FUNC_ANS_ZQZGHS = 0x00CD;

        public static final short TDX_ID_FUNC_ANS_YZZZ = 0x0385;
        public static final short TDX_ID_FUNC_ANS_ZZXG = 0x0395;
        public static final short TDX_ID_FUNC_ANS_ZZQX = 0x0397;
        public static final short TDX_ID_FUNC_ANS_ZZYHCX = 0x039B;
        public static final short TDX_ID_FUNC_ANS_ZHJZZLSCX = 0x03B1;
        public static final short TDX_ID_FUNC_ANS_ZHJZZDRLSCX = 0x03B3;

        public static final short TDX_ID_FUNC_ANS_ZHTPCH = 0x0BEB;
        public static final short TDX_ID_FUNC_ANS_ZHTGPLMM = 0x0BED;
        public static final short TDX_ID_FUNC_ANS_ZHTGPLCX = 0x0BEF;
        public static final short TDX_ID_FUNC_ANS_ZHTYGCX = 0x0BF1;
        public static final short TDX_ID_FUNC_ANS_ZHTWTCX = 0x0BF3;
        public static final short TDX_ID_FUNC_ANS_ZHTCJCX = 0x0BF5;
        public static final short TDX_ID_FUNC_ANS_ZHTCLCX = 0x0BF7;
        public static final short TDX_ID_FUNC_ANS_ZHTZSDMCX = 0x0BF9;
        public static final short TDX_ID_FUNC_ANS_ZHTQR = 0x0BFB;
        public static final short TDX_ID_FUNC_ANS_ZHTLSCX = 0x0BFD;
        public static final short TDX_ID_FUNC_ANS_ZHTLSCXMX = 0x0BFF;
        public static final short TDX_ID_FUNC_ANS_ZHTWTCXMX = 0x0C01;
        public static final short TDX_ID_FUNC_ANS_ZHTCJCXMX = 0x0C03;
        public static final short TDX_ID_FUNC_ANS_ZHTZSCFCX = 0x0C05;

        public static final short TDX_ID_FUNC_ANS_ZXLCCPYWCZ = 0x0925;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPXXCX = 0x0927;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPCDCX = 0x092B;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPZKCX = 0x092D;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPLSSYCX = 0x0931;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPCCCX = 0x0933;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPGYCX = 0x0935;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPYCJCX = 0x0937;

        public static final short TDX_ID_FUNC_ANS_ZRTYWCZ = 0x0D49;
        public static final short TDX_ID_FUNC_ANS_ZRTBDZQCX = 0x0D4B;
        public static final short TDX_ID_FUNC_ANS_ZRTZJXXCX = 0x0D4D;
        public static final short TDX_ID_FUNC_ANS_ZRTGFXXCX = 0x0D4F;
        public static final short TDX_ID_FUNC_ANS_ZRTRZMRPTCX = 0x0D51;
        public static final short TDX_ID_FUNC_ANS_ZRTRQMCPTCX = 0x0D53;
        public static final short TDX_ID_FUNC_ANS_ZRTZJJRSQPTCX = 0x0D55;
        public static final short TDX_ID_FUNC_ANS_ZRTGFJRSQPTCX = 0x0D57;
        public static final short TDX_ID_FUNC_ANS_ZRTJRZQSQPTCX = 0x0D59;
        public static final short TDX_ID_FUNC_ANS_ZRTTQGHSQPTCX = 0x0D5B;
        public static final short TDX_ID_FUNC_ANS_ZRTJRYWCDCX = 0x0D5D;
        public static final short TDX_ID_FUNC_ANS_ZRTJRYWDRCX = 0x0D5F;
        public static final short TDX_ID_FUNC_ANS_ZRTJRYWLSCX = 0x0D61;
        public static final short TDX_ID_FUNC_ANS_ZRTDRJRHYCX = 0x0D63;
        public static final short TDX_ID_FUNC_ANS_ZRTWLJRHYCX = 0x0D65;
        public static final short TDX_ID_FUNC_ANS_ZRTYLJRHYCX = 0x0D67;
        public static final short TDX_ID_FUNC_ANS_ZRTZJCJSQPTCX = 0x0D69;
        public static final short TDX_ID_FUNC_ANS_ZRTGFCJSQPTCX = 0x0D6B;
        public static final short TDX_ID_FUNC_ANS_ZRTZJCJQDPTCX = 0x0D6D;
        public static final short TDX_ID_FUNC_ANS_ZRTGFCJQDPTCX = 0x0D6F;
        public static final short TDX_ID_FUNC_ANS_ZRTCJYWCDCX = 0x0D71;
        public static final short TDX_ID_FUNC_ANS_ZRTCJYWDRCX = 0x0D73;
        public static final short TDX_ID_FUNC_ANS_ZRTCJYWLSCX = 0x0D75;
    /**
     * 功能ID定义部分
     */
        // 用户相关
        public static final short TDX_ID_FUNC_REQ_GETDICT = 10;//获取字典表
        public static final short TDX_ID_FUNC_REQ_GGT_LIST = 20;//港股通名称代码对照表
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
        public static final short TDX_ID_FUNC_REQ_JGXZZ = 1150;  //获取约定式交割协议签署信息请求
        public static final short TDX_ID_FUNC_REQ_GFHZCX = 1140;//股份汇总查询,包括可融券、可转托管等
        public static final short TDX_ID_FUNC_REQ_KTXY = 1142;//约定交割协议状态等
        public static final short TDX_ID_FUNC_REQ_QDXY = 1146;//签订协议
        public static final short TDX_ID_FUNC_REQ_HQXYNR = 1154;//获取协议内容
        public static final short TDX_ID_FUNC_REQ_FZDM = 1152;//客户基本信息查询
        public static final short TDX_ID_FUNC_REQ_HQIPOLB = 1156;//获取新股列表
        public static final short TDX_ID_FUNC_REQ_IPOXXCX = 1158;//新股认购信息查询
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
        public static final short TDX_ID_FUNC_REQ_KHYLXXXG = 168;//风险测评
        public static final short TDX_ID_FUNC_REQ_KHYLXXCX = 166;//风险测评信息查询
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
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHYYQKCX = 2238;//期权组合预约赎回情况查询
        public static final short TDX_ID_FUNC_REQ_LCCPZZJHYYQKCZ = 2236;//期权组合预约赎回情况操作
        public static final short TDX_ID_FUNC_REQ_LCCPQKEDLBCX = 2320;//期权快易定列表查询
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
        public static final short TDX_ID_FUNC_REQ_LOFJJFH = 2142;//LOF基金分红
        public static final short TDX_ID_FUNC_REQ_LOFJJFHCX = 2140;//LOF基金分红查询
        public static final short TDX_ID_FUNC_REQ_LOFPHYWCDCX = 1208;//LOF批量拆份业务撤单查询
        public static final short TDX_ID_FUNC_REQ_LOFFCXGDMCX = 1198;//LOF分拆形态下股东代码查询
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
		public static final short TDX_ID_FUNC_REQ_SIMPDICTMAX				=	100;  // 简单参数功能起始ID
		public static final short TDX_ID_FUNC_REQ_ZHYCL							=	94;	//上海银行转存

		public static final short TDX_ID_FUNC_REQ_WTDJZJ            =    120;   //委托冻结资金（查询用）
		public static final short TDX_ID_FUNC_REQ_TJWJJG							=	136;	//提交文件结果

		public static final short TDX_ID_FUNC_REQ_XGGLZJZH           =    114;   //修改关联资金账号
		public static final short TDX_ID_FUNC_REQ_TSZC							=	144;	//提示/注册
		public static final short TDX_ID_FUNC_REQ_TSZX							=	146;	//提示/注销
		public static final short TDX_ID_FUNC_REQ_UPDATESESSION    =    174;   //会话替换（绑定用户）
		public static final short TDX_ID_FUNC_REQ_WTCD							=	200;	//委托撤单

		public static final short TDX_ID_FUNC_REQ_ZZXG							=	916;	// 转帐修改
		public static final short TDX_ID_FUNC_REQ_ZZQX							= 918;	// 转帐取消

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
	public static final short TDX_ID_FUNC_REQ_TQ_KHJY			=	860;// 用户数据同步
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
	public static final short TDX_ID_FUNC_REQ_XLYZT_END                =  4200;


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

	public static final short TDX_ID_FUNC_REQ_ZXLCCPYWCZ = 2340;

	public static final short TDX_ID_FUNC_REQ_ZXLCCPXXCX = 2342;//理财产品信息查询

	public static final short TDX_ID_FUNC_REQ_ZXLCCPCDCX = 2346;

	public static final short TDX_ID_FUNC_REQ_ZXLCCPZKCX = 2348;

	public static final short TDX_ID_FUNC_REQ_ZXLCCPLSSYCX = 2352;

	public static final short TDX_ID_FUNC_REQ_ZXLCCPCCCX = 2354;

	public static final short TDX_ID_FUNC_REQ_ZXLCCPGYCX = 2356;

	public static final short TDX_ID_FUNC_REQ_ZXLCCPYCJCX = 2358;

	public static final short TDX_ID_FUNC_REQ_YHLCCPLSCJCX = 2322;//银行理财查询

	public static final short TDX_ID_FUNC_REQ_YHLCCPLSWTCX = 2324;

	public static final short TDX_ID_FUNC_REQ_YHLCCPDZXYCX = 2326;//银行理财签约(购买)查询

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

	public static final short TDX_ID_FUNC_REQ_SFJY_DDCZ = 3190;

	public static final short TDX_ID_FUNC_REQ_SFJY_DDLBCX = 3192;

	public static final short TDX_ID_FUNC_REQ_SFJY_DDJGCX = 3194;

	public static final short TDX_ID_FUNC_REQ_XYFZCX = 3210;//信用负债查询
    }
    public static class DataType
    {
	/**
	 * Field data type codes, numbered 1 to 12 with no gaps. Code that reads packets matches the
	 * declared type of a field against these values, so renumbering one changes how every field of
	 * that type is read.
	 */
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
    public static class DataAlain
    {
	/**
	 * Display alignment flags. Horizontal values use the low two bits (0 to 2) and vertical values
	 * use bits 2 and 3 (0, 4, 8), so one horizontal and one vertical flag can be ORed into a
	 * single value. For example, TDX_DISP_RIGHT | TDX_DISP_BOTTOM gives 0x0A.
	 */
		/// 左对齐
		public static final short TDX_DISP_LEFT		=	0x00;
		/// 居中对齐
		public static final short TDX_DISP_CENTER	=	0x01;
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
}
