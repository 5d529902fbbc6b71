package com.torsatro.qcfx.sdk.mvp;

/** Joins a page (view) to its model; the page's BaseDialogFragment attaches the view. */
public class Presenter<M, V extends ViewContract> {
    public M model;
    public V view;

    public Presenter(M model) {
        this.model = model;
    }
}
