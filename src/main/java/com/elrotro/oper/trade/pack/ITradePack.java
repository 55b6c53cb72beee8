/*
 * Packer contract with readiness checks for initialization and for the key set from a token.
 */
package com.elrotro.oper.trade.pack;

import com.elrotro.oper.execption.CMSExecption;

public interface ITradePack {
    boolean isInitOk();

    boolean isKeyOk();

    void init(Object info) throws CMSExecption;

    void setKey(String token);
}
