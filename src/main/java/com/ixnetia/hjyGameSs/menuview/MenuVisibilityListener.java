/*
 * Declares callbacks for when a menu is shown and when it is dismissed.
 */
package com.ixnetia.hjyGameSs.menuview;

public interface MenuVisibilityListener{

	public void onShow();
	public void onDismiss();
}
