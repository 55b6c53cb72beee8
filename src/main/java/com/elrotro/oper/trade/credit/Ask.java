/*
 * Empty placeholder class in the credit package; it declares no members.
 */
package com.elrotro.oper.trade.credit;

public class Ask {
}
