/*
 * A logged-in user as the qcfx server returns it, holding the token, the user id and the is_real
 * and is_age flags, all read-only once built.
 */
package com.torsatro.qcfx.sdk.data.entity;

/** A logged-in user: the qcfx server's answer to a login. */
public class LoginEntity {
    private String token;
    private boolean is_real;
    private String user_id;
    private boolean is_age;

    /**
     * Lets code build an entity directly, besides Gson filling one from a server answer.
     */
    public LoginEntity(String token, boolean is_real, String user_id, boolean is_age) {
        this.token = token;
        this.is_real = is_real;
        this.user_id = user_id;
        this.is_age = is_age;
    }

    public String getToken() {
        return token;
    }

    public boolean isIs_real() {
        return is_real;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isIs_age() {
        return is_age;
    }
}
