/*
 * An immutable payment outcome: success, failure or cancel, plus a message.
 */
package com.torsatro.qcfx.common.result;

/** A payment's outcome for the game. */
public class PayResult {
    public enum Type { SUCCESS, FAILED, CANCEL }

    private final Type type;
    private final String msg;

    /**
     * With no message given, msg is the empty string rather than null.
     */
    public PayResult(Type type) {
        this(type, "");
    }

    public PayResult(Type type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public Type getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
