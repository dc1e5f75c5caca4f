package com.cyralin.eastfirst.business.search.callback;

/** Handed to the composite list's footer: asks for the next page. */
public interface SearchDataChangeListener {
    void onDataChanged();
}
