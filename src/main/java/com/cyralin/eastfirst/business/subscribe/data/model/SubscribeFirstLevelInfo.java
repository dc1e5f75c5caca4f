/*
 * Declares an empty model class with no fields or methods.
 */
package com.cyralin.eastfirst.business.subscribe.data.model;

public class SubscribeFirstLevelInfo {
}
