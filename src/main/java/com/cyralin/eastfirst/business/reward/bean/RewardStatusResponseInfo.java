/*
 * Declares a type with no fields or methods of its own.
 */
package com.cyralin.eastfirst.business.reward.bean;

public class RewardStatusResponseInfo {
}
