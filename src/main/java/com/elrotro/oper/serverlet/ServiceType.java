/*
 * Lists the kinds of service that a ServiceConfig can be tagged with.
 */
package com.elrotro.oper.serverlet;

public enum ServiceType {

	SHLongV1, SHLongV2, SHLongTradeV1, CMSNewTrade, CMSCreditTrade, Info,InfoEx, SHInit,Regeist, Push,

}
