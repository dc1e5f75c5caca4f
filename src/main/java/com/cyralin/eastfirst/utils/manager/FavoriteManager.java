package com.cyralin.eastfirst.utils.manager;

import com.cyralin.eastfirst.utils.helper.FavoritesManager;

/** FavoritesManager under the name the video detail uses. */
public class FavoriteManager extends FavoritesManager {
    private FavoriteManager() {
    }
}
