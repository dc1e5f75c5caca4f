/*
 * Declares a type with no fields or methods of its own.
 */
package com.cyralin.eastfirst.business.search.data;

public class SearchHotWordsInfo {
}
