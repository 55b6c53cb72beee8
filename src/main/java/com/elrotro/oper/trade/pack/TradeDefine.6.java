package com.elrotro.oper.trade.pack;

/**
 * 协议定义
 */

public final class TradeDefine {
    /**
     * Holds the function IDs for each message. Every value in this class is a short, so any new ID
     * must stay within 0 to 32767 or it will not compile without a cast. The order of the fields
     * does not match their numeric order, and nothing here relies on that order.
     */
    public static class FunID {

        /**************************************************************
        * 
        * 请求
        * 
        ***************************************************************/
        public static final short TDX_ID_FUNC_REQ_FW_DDDLCZ = 338;

        /**
         * Every request ID in this class is even, for example 340 and 0x0BB8. A new request ID
         * that followed this pattern would also be even.
         */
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

        /**
         * 112 is 0x0070. It lies below the 300 to 358 group and sits between 0x0066 and 0x0076 in
         * the hex group further down.
         */
        public static final short TDX_ID_FUNC_REQ_CACHE = 112;

        public static final short TDX_ID_FUNC_REQ_FW_HQDTKL = 304;

        public static final short TDX_ID_FUNC_REQ_FW_TLZHCFCX = 336;

        public static final short TDX_ID_FUNC_REQ_FW_TLZHDMCX = 334;

        public static final short TDX_ID_FUNC_REQ_FW_PLHQCX = 318;

        public static final short TDX_ID_FUNC_REQ_FW_PZXXZYCX = 350;

        /**
         * 300 is the lowest value of the decimal group, which runs from 300 to 358 in steps of 2.
         */
        public static final short TDX_ID_FUNC_REQ_FQZQ = 300;


        /**
         * This group runs from 0x0320 (800) to 0x0382 (898). It sits above the decimal group,
         * which ends at 358, so the two ranges do not overlap.
         */
        public static final short TDX_ID_FUNC_REQ_CA_TXMMCX = 0x0328;

        public static final short TDX_ID_FUNC_REQ_CA_TXMMXG = 0x0326;

        public static final short TDX_ID_FUNC_REQ_CA_ZHCX = 0x0322;

        public static final short TDX_ID_FUNC_REQ_CA_ZHJY = 0x0324;

        public static final short TDX_ID_FUNC_REQ_CA_ZHSQ = 0x0320;

        /**
         * The trailing 886 is the decimal form of 0x0376, so 3 * 256 + 7 * 16 + 6 = 886. That note
         * must be updated if the hex value changes.
         */
        public static final short TDX_ID_FUNC_REQ_CA_ZHJY_GD = 0x0376; // 886
        public static final short TDX_ID_FUNC_REQ_CA_DJCX_GD = 0x0378;
        public static final short TDX_ID_FUNC_REQ_CA_KSJCX_GD = 0x037A;

        public static final short TDX_ID_FUNC_REQ_CA_KHSQ_GD = 0x037C;

        public static final short TDX_ID_FUNC_REQ_CA_YHZXQX_GD = 0x037E;
        /**
         * 0x0370 is lower than the 0x0376 to 0x037E values above it. These fields are not listed
         * in numeric order.
         */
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

        /**
         * This group mixes values below 0x0100, such as 0x0060 to 0x00A2, with larger ones such as
         * 0x0870. It needs to be checked against the whole class, not just its neighbours, before
         * a value is reused.
         */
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

        /**
         * This group runs from 0x1068 to 0x10A6, and the lines from 304 continue it up to 0x10D2.
         * A new ID placed here has to avoid every value in both parts.
         */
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

        /**
         * The entries from here to 0x0BE0 step by 2 from 0x0BB8. The group starting at 276 fills
         * 0x0B86 to 0x0BB2 just below it.
         */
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

        /**
         * Together with the entries that follow, this covers every even value from 0x0B86 to
         * 0x0BB2. That leaves no free even ID in that span.
         */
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
         /**
          * This field follows the same rules as its neighbours, even though its spacing differs.
          */
         public static final short   TDX_ID_FUNC_REQ_CA_CERDEL    = 0x10C0;
        public static final short TDX_ID_FUNC_REQ_FETCHPWD = 0x10D0;
        public static final short TDX_ID_FUNC_REQ_FETCHUSERACCOUNT = 0x10D2;
 
        /***********************************************************************************
         * 
         * 应答
         * 
         ***********************************************************************************/
        public static final short TDX_ID_FUNC_ANS_ZJYE = 0x0069;

        /**
         * Every answer ID in this class is odd, for example 0x0069 and 0x0083. That keeps them
         * apart from the even request IDs, so no answer value can equal a request value.
         */
        public static final short TDX_ID_FUNC_ANS_ZHJD = 0x0083;
        /**
         * 0x138B is 5003 and 0x138F is 5007. These are the largest values in the class, still well
         * within the range of a short.
         */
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

        /**
         * This series steps by 2 from 0x0BEB to 0x0C05. It lies just above the even request IDs
         * 0x0BB8 to 0x0BE0.
         */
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

        /**
         * These odd values from 0x0925 to 0x0937 do not all step by 2. For example, 0x0929 and
         * 0x092F are not used here.
         */
        public static final short TDX_ID_FUNC_ANS_ZXLCCPYWCZ = 0x0925;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPXXCX = 0x0927;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPCDCX = 0x092B;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPZKCX = 0x092D;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPLSSYCX = 0x0931;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPCCCX = 0x0933;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPGYCX = 0x0935;
        public static final short TDX_ID_FUNC_ANS_ZXLCCPYCJCX = 0x0937;

        /**
         * This series covers every odd value from 0x0D49 to 0x0D75, which makes 23 entries. A new
         * entry in this series would continue at 0x0D77.
         */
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
    }
}
