/*
 * Gson model of the web search answer, holding its boxes in order.
 */
package com.cyralin.eastfirst.business.search.data;

import java.util.ArrayList;
import java.util.List;

/** Web search answer: {"items":[CompositeHtmlBox..]}. */
public class CompositeHtmlInfo {
    /**
     * Starts as an empty list, so an answer without items still returns a list.
     */
    private List<CompositeHtmlBox> items = new ArrayList<>();

    public List<CompositeHtmlBox> getItems() { return items; }
}
