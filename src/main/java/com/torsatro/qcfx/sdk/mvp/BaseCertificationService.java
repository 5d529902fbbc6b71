package com.torsatro.qcfx.sdk.mvp;

/** Base of the real-name certification models. */
public abstract class BaseCertificationService implements Contract {
}
