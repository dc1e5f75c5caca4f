package com.cyralin.eastfirst.utils.tools;

import com.cyralin.eastfirst.utils.helper.FavoritesManager;

/** FavoritesManager under the name the article detail uses. */
public class CollectionHelper extends FavoritesManager {
    private CollectionHelper() {
    }
}
