/*
 * Empty class in the credit package with no fields or methods declared.
 */
package com.elrotro.oper.trade.credit;

public class Response {
}
