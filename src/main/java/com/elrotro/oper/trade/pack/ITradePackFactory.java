/*
 * Builds outgoing trade packets and parses the server's replies. Each request class is served by
 * an IPack handler. Built-in handlers come from initIInfo and subclass handlers from initIPackEx,
 * and findPack looks them up by the request's class, walking up its superclasses. toNetAsk has
 * packConnBody write a fixed-layout connection header plus the handler's body, hashes it with MD5,
 * AES-encrypts it with the key from setKey (except for key and init asks), and wraps it in an
 * outer header. getResponse reverses these steps, checks the session id and MD5, and has parseBody
 * pass the inner body back to the same handler. sessionId, sendSeq and nDicVer are instance state
 * shared across all calls.
 */
package com.elrotro.oper.trade.pack;

import android.content.Context;
import android.util.SparseArray;

import com.elrotro.oper.CMSOper;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IPackFactory;
import com.elrotro.oper.base.IReader;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.base.IWriter;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.nettool.NetAsk;
import com.elrotro.oper.nettool.NetType;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.ShareHolder;
import com.elrotro.oper.trade.mode.TradeField;
import com.elrotro.oper.trade.mode.TradeInfo;
import com.elrotro.system.tool.Aes;
import com.elrotro.system.tool.Base64;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tool.MD5Tool;
import com.elrotro.system.tool.ZipTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public abstract class ITradePackFactory implements IPackFactory, ITradePack {
    /**
     * Written as the first short of every outer header in toNetAsk; getResponse reads the same
     * slot and ignores it.
     */
    public static final short vertion = 1;

    /**
     * Handlers keyed by exact request class; findPack checks this map first at every level of the
     * superclass walk.
     */
    private HashMap<Class, IPack> packMap;
    /**
     * Handlers from initIPackEx; if this map is null, findPack never walks up to superclasses.
     */
    private HashMap<Class, IPackEx> packExMap;

    /**
     * Encrypts outgoing bodies in toNetAsk and decrypts replies flagged with decryption type 1;
     * isKeyOk requires it to be non-empty.
     */
    private String key;

    protected TradeDic tradeDic;
    protected TradeInfo mTradeInfo;
    /**
     * Dictionary version from the last parsed reply; isDickOk compares the local dictionary
     * version against it.
     */
    protected short nDicVer = 0;
    protected Context context;

    /**
     * Drawn once, lazily, by getSessionId and then reused, so getResponse can match replies
     * against it.
     */
    private int sessionId = 0;
    /**
     * Pre-incremented in packConnBody, so the first packet carries 1 and each later one carries
     * one more.
     */
    private int sendSeq = 0;

    /**
     * Filled by IPack.done: the business code and an optional body, which may be null; code stays
     * -1 if the handler does not set it.
     */
    class BussInfo {
        public short code = -1;
        public byte[] body;
    }

    private void setPackMap(HashMap<Class, IPack> packMap) {
        this.packMap = packMap;
    }

    private void setPackExMap(HashMap<Class, IPackEx> packExMap) {
        this.packExMap = packExMap;
    }

    // Region Root Pack
    protected BussInfo getBussInfo(IAsk ask) throws CMSExecption {
        BussInfo bi = new BussInfo();
        IPack iPack = findPack(ask.getClass());
        if (iPack != null) {
            iPack.done(ask, bi);
        } else {
            // A fresh BussInfo always has code -1 here, so a request with no handler always
            // throws.
            if (bi.code == -1) {
                throw new CMSExecption("尚未实现此功能");
            }
        }
        return bi;
    }

    /**
     * Called from the constructor. KeyAsk copies the server key from TradeInfo into the request
     * before packing. InitAsk and GgtListAsk send no body.
     */
    protected HashMap<Class, IPack> initIInfo() {
        HashMap<Class, IPack> pMap = new HashMap<Class, IPack>();

        pMap.put(Ask.CmsTrade.KeyAsk.class, new IPack() {

            @Override
            public void done(IAsk ask, BussInfo bussInfo)
                    throws CMSExecption {
                ((Ask.CmsTrade.KeyAsk) ask).bServiceKey = mTradeInfo.getServerKey();
                bussInfo.code = 0x0c;
                bussInfo.body = PackTool.pack((Ask.CmsTrade.KeyAsk) ask);
            }

            @Override
            public IResponse unPackBussBody(IAsk ask, short code,
                                            TradeField[] columns, byte[] bytes, int connId) {

                // The key reply is read as it arrives, while the init and list replies below are
                // decompressed first.
                TradeReader reader = new TradeReader(new ByteArrayInputStream(bytes));

                return PackTool.unPack((Ask.CmsTrade.KeyAsk) ask, columns, reader);
            }

        });

        pMap.put(Ask.CmsTrade.InitAsk.class, new IPack() {

            @Override
            public void done(IAsk ask, BussInfo bussInfo)
                    throws CMSExecption {
                Log.i("InitAsk", "InitAsk");
                bussInfo.code = 0x0a;
                bussInfo.body = null;
            }

            @Override
            public IResponse unPackBussBody(IAsk ask, short code,
                                            TradeField[] columns, byte[] bytes, int connId) {
                // This decompression is separate from any packet-level decompression that
                // getResponse applies from the flag byte.
                bytes = ZipTool.decompress(bytes);

                TradeReader reader = new TradeReader(new ByteArrayInputStream(bytes));

                return PackTool.unPack((Ask.CmsTrade.InitAsk) ask, columns, reader);
            }

        });

        pMap.put(Ask.CmsTrade.GgtListAsk.class, new IPack() {

            @Override
            public void done(IAsk ask, BussInfo bussInfo)
                    throws CMSExecption {
                Log.i("GgtListAsk", "GgtListAsk");
                bussInfo.code = 0x14;
                bussInfo.body = null;
            }

            @Override
            public IResponse unPackBussBody(IAsk ask, short code,
                                            TradeField[] columns, byte[] bytes, int connId) {

                bytes = ZipTool.decompress(bytes);

                TradeReader reader = new TradeReader(new ByteArrayInputStream(bytes));

                return PackTool.unPack((Ask.CmsTrade.GgtListAsk) ask, columns, reader);
            }

        });
        return pMap;
    }

    /**
     * Example: B extends A, and A's handler is in packMap. B misses both maps, so the search
     * recurses with A, and packMap then hits on A.
     */
    private IPack findPack(Class askClass) {
        IPack p = null;
        if (packMap != null)
            p = packMap.get(askClass);
        if (p == null) {// 查到顶层
            if (packExMap != null) {
                p = packExMap.get(askClass);
                if (p == null) {
                    // Stopping at Object makes the walk end with null when no ancestor is
                    // registered.
                    if (!askClass.equals(Object.class))
                        p = findPack(askClass.getSuperclass());
                }
            }
        }
        return p;
    }

    protected IResponse unPackBussBody(IAsk ask, short code, TradeField[] columns, byte[] bytes, int connId)
            throws CMSExecption {
        // Returns null when no handler matches; parseBody passes that null on unchanged.
        IPack p = findPack(ask.getClass());
        if (p != null) {
            return p.unPackBussBody(ask, code, columns, bytes, connId);
        } else {
            return null;
        }
    }


    /*
       120	登录帐号
       121	资金帐号
       123	上海港股通代码
       125	帐户类别
   */
    public SparseArray<String> getCountInfo(IAccount account) {
        SparseArray<String> d = new SparseArray<String>();
        // *120=登陆账号&*121=资金账号
        d.put(0x78, account.account);
        d.put(0x79, account.account);
        // 134 交易密码
        d.put(0x86, account.password);

        // Field 0x7d (125) holds the account type as a decimal string; addGgtHolder may overwrite
        // it later.
        d.put(0x7d, Integer.toString(PackTool.valueOfAccountType(account.type)));
        if (account.m_WTFS != null) {
            d.put(0x6e, account.m_WTFS);
        }
        // Server cache entries are copied last, so any key they share with the fields above, such
        // as 0x7d, replaces the computed value.
        SparseArray<String> tInfo = account.serverCache;
        if (tInfo != null) {
            int len = tInfo.size();
            for (int i = 0; i < len; i++) {
                d.put(tInfo.keyAt(i), tInfo.valueAt(i));
            }
        } else {
            // 无服务端缓存时上送本地缓存串
            d.put(1292, getCacheString());
        }

        return d;
    }

    /**
     * Takes only the first SHGGT holder. It writes that holder's code to 0x7b (123) and overwrites
     * 0x7d with its type; the map is left unchanged if there is no such holder.
     */
    public void addGgtHolder(IAccount account, SparseArray<String> d) {
        ShareHolder[] holders = account.getHolder();
        if (holders != null) {
            for (int i = 0; i < holders.length; i++) {
                if (holders[i].type == AccountType.SHGGT) {
                    d.put(0x7b, holders[i].code);
                    d.put(0x7d, Integer.toString(PackTool.valueOfAccountType(holders[i].type)));
                    break;
                }
            }
        }
    }

    /**
     * Example: client type 3, null IP, IMEI "x" gives "3;;x;<build>;android;<ver>;". A null IP or
     * IMEI leaves an empty field, and every field ends in a semicolon.
     */
    protected String getCacheString() {
        // 客户端机种;IP;IMEI;编译时间;UDID;客户端版本号;
        String s = "";
        s += Short.valueOf(mTradeInfo.getClientType()) + ";";
        if (mTradeInfo.getIp() != null)
            s += mTradeInfo.getIp();
        s += ";";
        if (mTradeInfo.getIMEI() != null)
            s += mTradeInfo.getIMEI();
        s += ";";
        s += getBuidTime() + ";";
        s += getClientUdid() + ";";
        s += getClientVerS() + ";";
        Log.i("cache", s);
        return s;
    }

    protected String getClientVerS() {
        // Joins the H, L and T version bytes with dots, e.g. 1, 2, 3 gives "1.2.3".
        String s = Byte.valueOf(mTradeInfo.getHVer()) + ".";
        s += Byte.valueOf(mTradeInfo.getLVer()) + ".";
        s += Byte.valueOf(mTradeInfo.getTVer());
        return s;
    }

    protected String getClientUdid() {
        return "android";
    }

    protected String getBuidTime() {
        CMSOper cmsOper = CMSOper.getInstance();
        return cmsOper.getBuideDate();
    }

    protected boolean checkRes(Ask.TradeQueryAsk ask, short code) {
        // Returns true for every request and code in this class.
        return true;
    }

    // endregion
    public ITradePackFactory(Context context) {
        this.context = context;
        this.mTradeInfo = TradeInfo.getInstance();
        // The maps are built here, so findPack works as soon as construction ends.
        setPackMap(initIInfo());
        setPackExMap(initIPackEx());
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean isInitOk() {
        // Encrypted traffic needs the key, and field lookups need a dictionary whose version
        // matches the server's.
        return isKeyOk() && isDickOk();
    }

    @Override
    public boolean isKeyOk() {
        return key != null && key.length() > 0;
    }

    public boolean isDickOk() {
        // Creates the dictionary on first use. Before any reply, nDicVer is 0, so the check passes
        // only if the stored version is also 0.
        if (tradeDic == null)
            tradeDic = creatTradeDic();
        return tradeDic.getVer() == nDicVer;
    }

    protected TradeDic creatTradeDic() {
        return new TradeDic(context);
    }

    private int getSessionId() {
        if (sessionId <= 0)
            sessionId = (int) (Math.random() * 0x7fffffff);
        return sessionId;
    }

    /**
     * Writes, in order: code, trade type, 21-byte account, 16-byte password, connId, sequence,
     * 6-byte MAC, 21-byte IP, client type, client version, dictionary version, body length, field
     * count 0, body. Throws when the request has no handler.
     */
    protected byte[] packConnBody(IAsk ask) throws CMSExecption {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        IWriter writer = new TradeWriter(stream);
        BussInfo bi = getBussInfo(ask);
        Log.i("Bussinfo code", bi.code);
        //业务号
        writer.write(bi.code);
        // Every request must be an Ask.ITradeAsk, or this cast throws ClassCastException.
        IAccount account = ((Ask.ITradeAsk) ask).getAccount();
        //交易类型
        if (ask instanceof Ask.LoginAsk) {
            writer.write(99);
        } else {
            // Login requests always send 99; any other request sends the account's sales
            // department id, or 0 when there is no account.
            writer.write(account == null ? 0 : account.m_SalesDepartID);
        }

        //登录账号 account
        if (account != null && account.isLogin) {
            writer.write(account.account, 21);
            String encode = Base64.encode("AES_KEY_16_BYTES".getBytes());
            //通讯密码
            byte[] account_password = Aes.Encrypt(account.password, encode);

            // Only the first 16 bytes of the ciphertext go into the fixed 16-byte slot.
            writer.write(account_password, 0, 16);
            Log.i("packConnBody len", account_password.length);
        } else {
            //登录账号 account
            if (ask instanceof Ask.LogOutAsk) {
                // A logout request carries its own account, password and connId, so it can be
                // packed when the account is no longer marked as logged in.
                writer.write(((Ask.LogOutAsk) ask).account, 21);
                String encode = Base64.encode("AES_KEY_16_BYTES".getBytes());
                //通讯密码
                byte[] account_password = Aes.Encrypt(((Ask.LogOutAsk) ask).password, encode);

                writer.write(account_password, 0, 16);
                Log.i("packConnBody len", account_password.length);
            } else {
                // Blank fixed-width fields keep every later field at the same offset.
                writer.write("", 21);
                writer.write("", 16);
            }
        }

        //连接id ConnId
        if (account != null && account.isLogin) {
            writer.write(account.mConnId);
        } else {
            if (ask instanceof Ask.LogOutAsk) {
                writer.write(((Ask.LogOutAsk) ask).mConnId);
            } else
                writer.write(0);
        }

        //sendSeq 每次请求+1
        writer.write(++sendSeq);

        //客户端物理地址
        writer.write(mTradeInfo.getMac(), 6);
        //客户端IP
        writer.write(mTradeInfo.getIp(), 21);
        //客户端机种
        writer.write(mTradeInfo.getClientType());
        //客户端版本
        writer.write(getClientVerInt());
        //字典版本号
        if (tradeDic != null)
            writer.write((short) tradeDic.getVer());
        else
            writer.write((short) 0);

        //包体长度
        if (bi.body != null) {
            // Body length and field count are both written as zero when the handler produced no
            // body.
            writer.write(bi.body.length);
            // 字段个数
            writer.write((short) 0);
            writer.write(bi.body);
        } else {
            writer.write(0);
            writer.write((short) 0);
        }
        return stream.toByteArray();
    }

    /**
     * Packs R, H and L into an int. Example: R=1, H=2, L=3 gives ((1<<8)+2)<<8)+3 = 0x010203 =
     * 66051. This uses RVer, while getClientVerS uses TVer.
     */
    protected int getClientVerInt(){
        int version = mTradeInfo.getRVer();
        version = version << 8;
        version += mTradeInfo.getHVer();
        version = version << 8;
        version += mTradeInfo.getLVer();
        return version;
    }

    @Override
    public IAsk toNetAsk(IAsk ask) throws CMSExecption {
        //组装 ConnBody
        byte[] temp = packConnBody(ask);
        // Length and MD5 are taken from the plaintext before encryption; getResponse checks the
        // MD5 against the decrypted body.
        int srcLen = temp.length;
        byte[] md5 = MD5Tool.getMD5(temp);

        // Key and init requests go out as plaintext with flag 2; all others are encrypted and
        // flagged 1, so flag 0 is never written.
        boolean isLoging = ask instanceof Ask.CmsTrade.KeyAsk || ask instanceof Ask.CmsTrade.InitAsk;

        boolean ecd = !isLoging;
        if (ecd) {
            try {
                temp = Aes.Encrypt(temp, key);
                // A null result and any thrown exception both end as the same CMSExecption.
                if (temp == null)
                    throw new CMSExecption("加密失败");
            } catch (Exception e) {
                e.printStackTrace();
                throw new CMSExecption("加密失败");
            }
        }
        int ecdLen = temp.length;


        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        IWriter writer = new TradeWriter(stream);
        // Outer header: version short, body length, session id, plaintext length, flag byte, then
        // the 16-byte MD5, followed by the body.
        writer.write(vertion);
        writer.write(ecdLen); //body length
        writer.write(getSessionId());

        writer.write(srcLen);

        writer.write((byte) (isLoging ? 2 : ecd ? 1 : 0));

        writer.write(md5, 0, 16);
        writer.write(temp);

        NetAsk tiAsk = new NetAsk();
        tiAsk.content = stream.toByteArray();
        tiAsk.type = NetType.N_T_HTTP_POST;
        return tiAsk;
    }

    @Override
    public IResponse getResponse(IAsk ask, byte[] bytes) throws CMSExecption {
        Response.ITradeResponse iResponse = null;
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            IReader reader = new TradeReader(input);
            // 包头
            reader.readShort();
            // 包体长度
            int len2 = reader.readInt();
            // sessionid;
            int sId = reader.readInt();
            // 解密前长度
            int srcLen = reader.readInt();
            // The low 7 bits give the decryption type and the high bit gives compression. Example:
            // 0x81 means decrypt type 1 and compressed.
            byte b = (byte) reader.read();
            // 解密类型
            byte decrySt = (byte) (b & 0x7f);
            // 签名
            byte[] md5 = reader.readBytes(16);
            // 加密体
            if (len2 < 0 || len2 > input.available()) {
                throw new IOException("包体长度异常");
            }
            byte[] ecd = reader.readBytes(len2);

            // 压缩类型
            byte compreSt = (byte) (b >> 7 & 0x01);

            // The body is decompressed before it is decrypted, so these two steps must stay in
            // this order.
            if (compreSt == 1) {
                ecd = ZipTool.decompress(ecd);
            }
            if (decrySt == 1) {
                ecd = Aes.Decrypt(ecd, key, srcLen);
            }
            // On a session mismatch the body is read as GBK text without an MD5 check, and its
            // error text is placed on the response.
            if (sId != getSessionId()) {
                iResponse = (Response.ITradeResponse) ask.getResponse();
                String msg = new String(ecd, "GBK");
                iResponse.terrError(extractMessage(msg));
                return iResponse;
            }

            byte[] md5_T = MD5Tool.getMD5(ecd);

            if (PackTool.byteCompare(md5_T, md5)) {
                iResponse = (Response.ITradeResponse) parseBody(ask, ecd);
                return iResponse;
            }
            iResponse = (Response.ITradeResponse) ask.getResponse();
            iResponse.msg = "[0001]网络连接失败";
            return iResponse;
        } catch (Exception e) {
            e.printStackTrace();
            iResponse = (Response.ITradeResponse) ask.getResponse();
            iResponse.msg = "未知异常";
            return iResponse;
        }
    }

    // 取 "|" 分隔的第二段作为错误信息
    private String extractMessage(String msg) {
        // Example: "E|bad|x" gives "bad"; text with no "|" is returned whole.
        String[] parts = msg.split("\\|");
        return parts.length >= 2 ? parts[1] : msg;
    }

    /**
     * Inner layout: code, 41 skipped message bytes, connId, 37 skipped token bytes, dictionary
     * version, body length, field count, field ids, body. Any IOException makes it return null.
     */
    private IResponse parseBody(IAsk ask, byte[] ecd) throws CMSExecption {
        IResponse response = null;
        ByteArrayInputStream stream = new ByteArrayInputStream(ecd);
        IReader reader = new TradeReader(stream);
        try {
            // 返回码
            short code = reader.readShort();
            // 错误信息
            reader.readBytes(41);
            // connId
            int connId = reader.readInt();
            // userToken
            reader.readBytes(37);

            // 功能列表版本号
            short nVer = reader.readShort();
            if (nDicVer != nVer) {// 字典版本不一致
                // Storing the server's version makes isDickOk report false until the local
                // dictionary matches it.
                nDicVer = nVer;
            }
            // 包体长度
            int bodyLen = reader.readInt();
            // 字段个数
            short fCount = reader.readShort();
            // 字段列表
            TradeField[] columns = null;
            if (fCount > 0) {
                columns = readFields(fCount, reader);
            }
            // 包体
            int reLen = bodyLen - fCount * 2;
            if (reLen < 0 || reLen > stream.available()) {
                throw new IOException("包体长度异常");
            }
            byte[] reByte = reader.readBytes(reLen);

            response = unPackBussBody(ask, code, columns, reByte, connId);

        } catch (IOException e) {
            // 解析失败时返回 null
        }
        return response;
    }

    /**
     * A failed lookup, including one made while tradeDic is still null, yields a placeholder
     * TradeField that carries only the id.
     */
    private TradeField[] readFields(short fCount, IReader reader) {
        TradeField[] columns = null;
        if (reader != null) {
            columns = new TradeField[fCount];
            for (int i = 0; i < fCount; i++) {
                short fId = 0;
                try {
                    fId = reader.readShort();
                    columns[i] = tradeDic.getItemById(fId);
                } catch (Exception e) {
                    columns[i] = new TradeField();
                    columns[i].fieldID = fId;
                    e.printStackTrace();
                }
            }
        }
        return columns;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Handlers that need a logged-in account. The reply body is decoded as GBK, and stays an empty
     * string if decoding fails.
     */
    public static abstract class IPackEx implements IPack {
        @Override
        public IResponse unPackBussBody(IAsk ask, short code,
                                        TradeField[] columns, byte[] bytes, int connId) {
            String tString = "";
            try {
                tString = new String(bytes, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.i(ask.getClass().getSimpleName(), tString);
            return unPackBussBody(ask, code, columns, tString, connId);
        }

        public abstract void done(IAsk ask, BussInfo bussInfo, IAccount account);

        @Override
        public void done(IAsk ask, BussInfo bussInfo) throws CMSExecption {
            IAccount account = ((Ask.ITradeAsk) ask).getAccount();
            // A null account and a logged-out account both throw before the subclass method runs.
            if (account == null || !account.isLogin)
                throw new CMSExecption("交易尚未登录");
            done(ask, bussInfo, account);

        }

        public abstract IResponse unPackBussBody(IAsk ask, short code,
                                                 TradeField[] columns, String bodyString, int connId);
    }

    /**
     * done fills the outgoing BussInfo; unPackBussBody turns the reply body into a response, and
     * parseBody passes on whatever it returns.
     */
    public static interface IPack {

        void done(IAsk ask, BussInfo bussInfo) throws CMSExecption;

        IResponse unPackBussBody(IAsk ask, short code,
                                 TradeField[] columns, byte[] bytes, int connId);
    }

    /**
     * Called during construction, so subclass fields are not yet initialized when this runs.
     */
    protected abstract HashMap<Class, IPackEx> initIPackEx();
}
