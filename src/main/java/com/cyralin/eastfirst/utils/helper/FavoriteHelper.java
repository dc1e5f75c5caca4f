package com.cyralin.eastfirst.utils.helper;

/** FavoritesManager under the name the author detail page uses. */
public class FavoriteHelper extends FavoritesManager {
    private FavoriteHelper() {
    }
}
