/*
 * Single callback that hands back a login's UserResult once it finishes.
 */
package com.galnolix.lib.listener;

import com.galnolix.lib.cp.UserResult;

public interface OnLoginListener {
    void onFinish(UserResult result);
}
