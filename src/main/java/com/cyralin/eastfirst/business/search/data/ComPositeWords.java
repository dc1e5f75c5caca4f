package com.cyralin.eastfirst.business.search.data;

/** A related search word. */
public class ComPositeWords {
    private String word;

    public String getWord() { return word; }
}
