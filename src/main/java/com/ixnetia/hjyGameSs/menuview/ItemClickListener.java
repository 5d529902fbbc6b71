package com.ixnetia.hjyGameSs.menuview;

/**
 * A tap on the menu item at row, col.
 */
public interface ItemClickListener {
    void onItemClick(int row, int col, TimoItemView itemView);
}
