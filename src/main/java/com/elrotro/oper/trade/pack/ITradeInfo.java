/*
 * Holds client identity and session values for trade packets: IP, MAC, IMEI, client type, a
 * four-part client version and a server key.
 */
package com.elrotro.oper.trade.pack;

public interface ITradeInfo {
    String getIp();

    String getMac();

    void setIp(String ip);

    void setMac(String mac);

    short getRVer();

    byte getTVer();

    byte getLVer();

    byte getHVer();

    short getClientType();

    void setClientType(short clientType);

    void setIMEI(String imei);

    void setClientVer(byte l1, byte l2, byte l3, short l4);

    byte[] getServerKey();

    void setServerKey(byte[] serverKey);

    String getIMEI();
}
