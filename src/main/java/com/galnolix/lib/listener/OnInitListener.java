/*
 * Callback pair for SDK initialisation: onSuccess, or onFail with a reason.
 */
package com.galnolix.lib.listener;

public interface OnInitListener {
    void onSuccess();

    void onFail(String reason);
}
