/*
 * Empty class with no fields or methods.
 */
package com.cyralin.eastfirst.business.newstopic.bean;

public class NewsTopicInfos {
}
