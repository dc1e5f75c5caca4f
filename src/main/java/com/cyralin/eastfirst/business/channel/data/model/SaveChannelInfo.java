/*
 * An empty class: it declares no fields, methods or constructors.
 */
package com.cyralin.eastfirst.business.channel.data.model;

public class SaveChannelInfo {

}
