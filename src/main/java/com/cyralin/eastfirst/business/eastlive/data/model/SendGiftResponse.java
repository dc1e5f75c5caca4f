/*
 * Declares an empty class with no fields or methods.
 */
package com.cyralin.eastfirst.business.eastlive.data.model;

public class SendGiftResponse {
}
