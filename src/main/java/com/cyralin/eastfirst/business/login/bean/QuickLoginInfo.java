/*
 * Declares no fields or methods; instances carry no data at all.
 */
package com.cyralin.eastfirst.business.login.bean;

public class QuickLoginInfo {
}
