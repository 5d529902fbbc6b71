/*
 * A TextView that remembers its grid row and column, so a click handler can tell which menu item
 * was tapped.
 */
package com.ixnetia.hjyGameSs.menuview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One menu item: its title on a plain tile.
 */
public class TimoItemView extends TextView {
    private final int row;
    private final int col;

    public TimoItemView(Context context, String title, int row, int col) {
        super(context);
        this.row = row;
        this.col = col;
        setText(title);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFEEEEEE);
        // The padding is in raw pixels, 24 above and 24 below, so the tile's height changes with
        // screen density.
        setPadding(0, 24, 0, 24);
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }
}
