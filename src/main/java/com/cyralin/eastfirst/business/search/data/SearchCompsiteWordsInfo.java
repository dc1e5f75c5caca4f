/*
 * Gson model of the related words answer, nested one level under data.
 */
package com.cyralin.eastfirst.business.search.data;

import java.util.List;

/** Related-words answer: {"data":{"result":[{"word":..}]}}. */
public class SearchCompsiteWordsInfo {
    /**
     * Null when the answer has no data object.
     */
    private SearchSug data;

    public SearchSug getData() { return data; }

    /**
     * Stored as a row's other object for related-word rows.
     */
    public static class SearchSug {
        private List<ComPositeWords> result;

        /**
         * Null when the answer has no result array.
         */
        public List<ComPositeWords> getResult() { return result; }
        /**
         * Lets code build a SearchSug by hand.
         */
        public void setResult(List<ComPositeWords> result) { this.result = result; }
    }
}
