package com.ixnetia.hjyGameSs.menuview;

/**
 * The menu's items by row, each named by its title.
 */
public class MenuItemsProvider {
    private MenuItemsProvider() {
    }

    /** The share targets: one row of four. */
    public static String[][] createDefault() {
        return new String[][]{{"微信好友", "朋友圈", "QQ好友", "QQ空间"}};
    }
}
