/*
 * The qcfx server's Gson-filled answer to a channel login: user id, token, the is_real flag and
 * extra parameters as raw JSON.
 */
package com.torsatro.qcfx.sdk.data.entity;

import com.google.gson.JsonObject;

/** The qcfx server's answer to a channel login. */
public class ChannelLoginEntity {
    private String user_id;
    private String token;
    private boolean is_real;
    private JsonObject other_params;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public boolean isIs_real() {
        return is_real;
    }

    /**
     * The getter's name differs from the field other_params, which Gson fills by field name.
     */
    public JsonObject getOtherParams() {
        return other_params;
    }
}
