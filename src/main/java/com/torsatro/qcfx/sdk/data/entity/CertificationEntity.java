package com.torsatro.qcfx.sdk.data.entity;

/** The qcfx server's answer to a real-name certification: whether the user is an adult. */
public class CertificationEntity {
    private boolean is_age;

    public boolean isIs_age() {
        return is_age;
    }
}
