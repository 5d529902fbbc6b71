package com.torsatro.qcfx.sdk.mvp;

/** A page's model: the server calls it makes. */
public interface Contract {
}
