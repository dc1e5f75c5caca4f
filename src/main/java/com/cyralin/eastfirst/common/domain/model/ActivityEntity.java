/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.cyralin.eastfirst.common.domain.model;

public class ActivityEntity {
}
