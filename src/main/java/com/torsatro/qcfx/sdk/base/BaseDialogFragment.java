package com.torsatro.qcfx.sdk.base;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsatro.qcfx.sdk.api.ApiService;
import com.torsatro.qcfx.sdk.mvp.Presenter;
import com.torsatro.qcfx.sdk.mvp.ViewContract;
import com.torsatro.qcfx.sdk.util.SystemUiListener;

/**
 * A full-screen SDK page shown by GameSdk: its layout is found by name, its presenter (if any)
 * gets the page's view contract. It keeps full screen while shown; the back key calls onFinish.
 */
public abstract class BaseDialogFragment<M, V extends ViewContract, P extends Presenter<M, V>> extends DialogFragment {
    public P presenter;

    public abstract P createPresenter();

    public abstract V getViewContract();

    public abstract String getLayoutName();

    /** Called each time the page is shown. */
    public void onReady() {
    }

    /** The back key on this page. */
    public void onFinish() {
    }

    /** GameSdk logs out while this page shows. */
    public void logout() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, ApiService.getStyleId(getActivity(), "qcfx_dialog_fullscreen_transparent"));
        presenter = createPresenter();
        if (presenter != null) {
            presenter.view = getViewContract();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ApiService.getLayoutId(getActivity(), getLayoutName()), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        View decor = getDialog().getWindow().getDecorView();
        ApiService.hideSystemUi(decor);
        decor.setOnSystemUiVisibilityChangeListener(new SystemUiListener(decor));
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onFinish();
                }
                return true;
            }
        });
        onReady();
    }
}
