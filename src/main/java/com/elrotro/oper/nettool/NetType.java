/*
 * Transport kinds for a NetAsk. N_T_NET marks a request that is not HTTP.
 */
package com.elrotro.oper.nettool;

public enum NetType {
	N_T_HTTP_GET,N_T_HTTP_POST,N_T_NET
}
