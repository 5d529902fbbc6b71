/*
 * Single callback that hands back a LogoutResult when a logout is answered.
 */
package com.galnolix.lib.listener;

import com.galnolix.lib.cp.LogoutResult;

public interface OnLogoutListener {
    void onLogoutResult(LogoutResult result);
}
