package com.ixnetia.hjyGameSs.utils;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A DialogFragment showing the layout named by getLayoutName, whose views are found by name.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract String getLayoutName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, ResourceUtil.getStyleResIDByName(getActivity(), "loginsdk_style_dialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(), getLayoutName()), container, false);
    }

    /** The view of this dialog's layout with the id of that name, or null. */
    public View findViewById(String name) {
        View root = getView();
        return root == null ? null : root.findViewById(ResourceUtil.getIdResIDByName(getActivity(), name));
    }
}
