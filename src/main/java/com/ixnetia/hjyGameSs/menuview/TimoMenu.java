/*
 * Dialog menu set up through a Builder. The Builder collects the activity, gravity, listeners,
 * margins, padding, item titles and a view factory; build creates the TimoMenu and shows it at
 * once. The constructor makes a title-less dialog holding a vertical white panel that spans the
 * screen width at the chosen edge. It also connects show and dismiss to the optional visibility
 * listener and fills the panel through refresh. refresh can be called again later to rebuild every
 * row, for example after ShareUtils.share_title changes.
 */
package com.ixnetia.hjyGameSs.menuview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.utils.ShareUtils;

/**
 * A menu of item rows in a dialog at the given screen edge, under the share title. Built menus
 * show at once; closing one tells its visibility listener.
 */
public class TimoMenu {
    /**
     * The builder is kept, not copied. Items, margins, factory and both listeners are read from it
     * again at later refreshes and events; gravity and padding are read only here.
     */
    private final Builder builder;
    private final Dialog dialog;
    private final LinearLayout content;

    private TimoMenu(Builder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.activity);
        // Must come before setContentView, since requesting a window feature after the content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(builder.activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(builder.padding.left, builder.padding.top, builder.padding.right, builder.padding.bottom);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // getWindow may return null; the dialog then keeps its default size and placement.
        if (window != null) {
            window.setGravity(builder.gravity);
            // Full screen width, height wrapped to the rows, pinned to the builder's gravity edge,
            // which is the bottom by default.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The listener is read from the builder at each event and may be null, so it is
                // checked every time.
                if (TimoMenu.this.builder.visibilityListener != null) {
                    TimoMenu.this.builder.visibilityListener.onShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (TimoMenu.this.builder.visibilityListener != null) {
                    TimoMenu.this.builder.visibilityListener.onDismiss();
                }
            }
        });
        refresh();
    }

    /** Builds the rows again, with the current share title. */
    public void refresh() {
        // Clears the old views first, so repeated refreshes do not stack duplicate titles and
        // rows.
        content.removeAllViews();
        TextView title = new TextView(builder.activity);
        // A null share title falls back to 分享.
        title.setText(ShareUtils.share_title == null ? "分享" : ShareUtils.share_title);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        content.addView(title);
        // Each inner array is one row. For example, createDefault's single array of four titles
        // gives one horizontal line with columns 0 to 3.
        for (int row = 0; row < builder.items.length; row++) {
            LinearLayout line = new LinearLayout(builder.activity);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER_HORIZONTAL);
            for (int col = 0; col < builder.items[row].length; col++) {
                // The factory is set only together with the items, by setMenuItems. With the
                // default empty items, this line is never reached.
                final TimoItemView item = builder.factory.createItemView(builder.items[row][col], row, col);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margin is applied to each item, so neighbours in a row sit left plus right
                // apart; for example, 8 and 8 leave a 16 px gap.
                params.setMargins(builder.margin.left, builder.margin.top, builder.margin.right, builder.margin.bottom);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does not close the dialog; closing is left to the click listener
                        // or to dismiss.
                        if (builder.itemClickListener != null) {
                            builder.itemClickListener.onItemClick(item.getRow(), item.getCol(), item);
                        }
                    }
                });
                line.addView(item, params);
            }
            content.addView(line);
        }
    }

    public void dismiss() {
        // Dismissing fires the dismiss listener, which in turn tells the visibility listener.
        dialog.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private int gravity = Gravity.BOTTOM;
        private MenuVisibilityListener visibilityListener;
        private ItemClickListener itemClickListener;
        /**
         * Zero rects by default, so the items and the panel get no margin or padding unless these
         * are set.
         */
        private Rect margin = new Rect();
        private Rect padding = new Rect();
        /**
         * Empty by default, so a menu built without setMenuItems shows only the title.
         */
        private String[][] items = new String[0][];
        private MenuViewFactory factory;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setMenuVisibilityListener(MenuVisibilityListener listener) {
            this.visibilityListener = listener;
            return this;
        }

        public Builder setItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public Builder setMargin(Rect margin) {
            this.margin = margin;
            return this;
        }

        public Builder setPadding(Rect padding) {
            this.padding = padding;
            return this;
        }

        public Builder setMenuItems(String[][] items, MenuViewFactory factory) {
            this.items = items;
            this.factory = factory;
            return this;
        }

        /** Makes the menu and shows it. */
        public TimoMenu build() {
            TimoMenu menu = new TimoMenu(this);
            // Showing the dialog leads to onShow on the visibility listener once the dialog
            // appears.
            menu.dialog.show();
            return menu;
        }
    }
}
