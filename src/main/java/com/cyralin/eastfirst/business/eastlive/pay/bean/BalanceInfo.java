/*
 * Declares an empty class with no fields or methods.
 */
package com.cyralin.eastfirst.business.eastlive.pay.bean;

public class BalanceInfo {
}
