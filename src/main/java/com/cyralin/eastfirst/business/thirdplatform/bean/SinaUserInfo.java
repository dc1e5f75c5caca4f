/*
 * Declares an empty bean class with no fields or methods.
 */
package com.cyralin.eastfirst.business.thirdplatform.bean;

public class SinaUserInfo {
}
