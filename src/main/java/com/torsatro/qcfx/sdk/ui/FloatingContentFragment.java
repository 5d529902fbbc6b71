/*
 * Shows a floating panel with two actions, both resolved by resource name through
 * ApiService.getId. Logout hides the floating panel at once and then asks GameSdk to log out with
 * true after a 500 ms delay posted on the activity's decor view. Close only hides the panel. The
 * fragment has no presenter and no view contract, since both factory methods return null. Its own
 * logout override only hides the panel.
 */
package com.torsatro.qcfx.sdk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.mvp.BaseCertificationService;
import com.torsatro.qcfx.sdk.mvp.Presenter;
import com.torsatro.qcfx.sdk.mvp.ViewContract;
import com.torsatro.qcfx.sdk.api.ApiService;

public class FloatingContentFragment extends BaseDialogFragment<BaseCertificationService, ViewContract,Presenter<BaseCertificationService, ViewContract>>{

    public TextView closeView;
    public TextView logoutView;

    @SuppressLint("JavascriptInterface")
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found by name at runtime, so the ids "tv_logout" and "tv_close" must exist in
        // the layout named by getLayoutName.
        logoutView = getView().findViewById(ApiService.getId(getView().getContext(), "tv_logout"));
        closeView = getView().findViewById(ApiService.getId(getView().getContext(), "tv_close"));

        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSdk.getInstance().hideFloating();
                // The logout is posted 500 ms later on the decor view, so the panel is hidden
                // before GameSdk.logout(true) runs on the main thread.
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GameSdk.getInstance().logout(true);
                    }
                } ,500);
            }
        });


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSdk.getInstance().hideFloating();
            }
        });
    }

    @Override
    public ViewContract getViewContract() {
        return null;
    }


    @Override
    public String getLayoutName() {
        return "qcfx_floating_content";
    }

    /**
     * Unlike the logout button, this override does not call GameSdk.logout; it only hides the
     * floating panel.
     */
    @Override
    public void logout(){
        GameSdk.getInstance().hideFloating();
    }

    @Override
    public Presenter<BaseCertificationService, ViewContract> createPresenter() {
        return null;
    }

}
