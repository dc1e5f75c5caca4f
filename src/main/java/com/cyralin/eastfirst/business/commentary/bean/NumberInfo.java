/*
 * Declares an empty comment-package bean class with no fields or methods.
 */
package com.cyralin.eastfirst.business.commentary.bean;

public class NumberInfo {
}
