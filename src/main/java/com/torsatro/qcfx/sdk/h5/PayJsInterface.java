package com.torsatro.qcfx.sdk.h5;

/** What the pay page's scripts call as window.android. */
public interface PayJsInterface {
    /** Opens the pay provider's page (actionUrl) in the pay view. */
    void evokePayment(int jumpType, String actionUrl);

    String getExtInfo();

    /** The game's order, as the game passed it to GameSdk.pay. */
    String getOfficialOrderInfo();

    String getOrderParams();

    /** The payment's end: JSON with status "2" paid, "3" failed, else cancelled. */
    void onPaymentResult(String json);

    void closeOfficialPayWindow();

    String getToken();
}
