/*
 * Gson model of the hot words answer, a plain list of strings.
 */
package com.cyralin.eastfirst.business.search.data;

import java.util.ArrayList;
import java.util.List;

/** Hot search words: {"data":["word",..]}. */
public class HotkeyWordsInfo {
    /**
     * Starts empty, so an answer without data still returns a list.
     */
    private List<String> data = new ArrayList<>();

    public List<String> getData() { return data; }
}
