/*
 * Callback pair for an exit request: onSuccess, or onFail with a reason.
 */
package com.galnolix.lib.listener;

public interface OnExitListener {
    void onSuccess();

    void onFail(String reason);
}
