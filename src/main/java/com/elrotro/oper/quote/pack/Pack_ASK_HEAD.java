/*
 * Holds request-header defaults; PackTool.writeCode reads the static seq and ver when writing each
 * header.
 */
package com.elrotro.oper.quote.pack;

public class Pack_ASK_HEAD {
    public static short seq = 1;
    public static byte ver = 2;
    public byte type = 1;
    public byte[] sessionID = new byte[16];
    public byte code;
    public byte language = 1;

    public Pack_ASK_HEAD() {
        sessionID[15] = 1;
    }

}
