/*
 * Factory that fixes the context and item width once, then makes one TimoItemView per title for
 * TimoMenu.
 */
package com.ixnetia.hjyGameSs.menuview;

import android.content.Context;

/**
 * Makes the menu's item views, each width px wide.
 */
public class MenuViewFactory {
    private final Context context;
    private final int width;

    private MenuViewFactory(Context context, int width) {
        this.context = context;
        this.width = width;
    }

    public static MenuViewFactory create(Context context, int width) {
        return new MenuViewFactory(context, width);
    }

    /**
     * Package-private, so only menuview code builds items; setWidth gives every item the same
     * pixel width.
     */
    TimoItemView createItemView(String title, int row, int col) {
        TimoItemView view = new TimoItemView(context, title, row, col);
        view.setWidth(width);
        return view;
    }
}
