/*
 * Payment callback: onSuccess with a Bundle, or onFailure with a code and message.
 */
package com.galnolix.lib.listener;

import android.os.Bundle;

public interface PayCallback {
    void onSuccess(Bundle bundle);

    void onFailure(int code, String msg);
}
