/*
 * Runnable that passes the SDK's pending item to handlePending, then clears the field so a later
 * run passes null.
 */
package com.torsatro.qcfx.sdk.core;

public class DeferredTask implements Runnable {
    public final GameSdk logic;

    public DeferredTask(GameSdk logic) {
        this.logic = logic;
    }

    @Override
    public void run() {
        logic.handlePending(logic.pending);
        logic.pending = null;
    }
}
