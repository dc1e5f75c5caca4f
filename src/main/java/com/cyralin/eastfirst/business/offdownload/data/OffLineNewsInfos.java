/*
 * Empty class with no fields or methods.
 */
package com.cyralin.eastfirst.business.offdownload.data;

public class OffLineNewsInfos {
}
