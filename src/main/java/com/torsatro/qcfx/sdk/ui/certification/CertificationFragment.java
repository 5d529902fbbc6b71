/*
 * Real-name certification dialog. The bind button reads the name and ID-card inputs plus the
 * stored TOKEN and USER_ID. It calls certify on the presenter's model cast to AuthService. The
 * request runs on the io scheduler, and AuthObserver, built from the presenter and its view,
 * receives the result on the main thread. onCertified then either completes login for an adult or
 * clears the credentials and shows a non-cancelable ExitDialog. The logout icon removes TOKEN,
 * closes the dialog and calls GameSdk.finishAuth.
 */
package com.torsatro.qcfx.sdk.ui.certification;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.data.entity.CertificationEntity;
import com.torsatro.qcfx.sdk.mvp.Presenter;
import com.torsatro.qcfx.sdk.mvp.ViewContract;
import com.torsatro.qcfx.sdk.realname.AuthObserver;
import com.torsatro.qcfx.sdk.realname.AuthService;
import com.torsatro.qcfx.sdk.realname.CertificationCallback;
import com.torsatro.qcfx.sdk.realname.CertificationPresenter;
import com.torsatro.qcfx.sdk.realname.ExitConfirmListener;
import com.torsatro.qcfx.sdk.realname.ExitDialog;
import com.torsatro.qcfx.sdk.util.PrefsStore;
import com.torsatro.qcfx.sdk.api.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CertificationFragment extends BaseDialogFragment implements CertificationCallback {


    public EditText nameInput;
    public TextView bindButton;
    public EditText idCardInput;
    public ImageView logoutButton;

    @Override
    public void onCertified(CertificationEntity data) {
        // Adult: the login is done; report success with the stored token and user id. Otherwise,
        // clear both before showing the exit dialog.
        if(data.isIs_age()){
            GameSdk.getInstance().loggedIn = true;
            LoginResult result = new LoginResult(LoginResult.Type.SUCCESS);
            result.setToken(PrefsStore.instance.getString("TOKEN"));
            result.setUid(PrefsStore.instance.getString("USER_ID"));
            GameSdk.getInstance().callback.onLoginResult(result);
            // The dialog closes only after the login callback has been given the token and user
            // id.
            GameSdk.getInstance().closeCurrentDialog();
        }else {
            PrefsStore.instance.remove("TOKEN");
            PrefsStore.instance.remove("USER_ID");
            GameSdk.getInstance().closeCurrentDialog();
            // The exit dialog is shown after the certification dialog is closed.
            // ExitConfirmListener holds both this fragment and the dialog.
            ExitDialog dialog = new ExitDialog(getActivity());
            dialog.setCancelable(false);
            dialog.listener = new ExitConfirmListener(this, dialog);
            dialog.show();
        }
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindButton = getView().findViewById(ApiService.getId(getView().getContext(), "tv_bind"));
        nameInput = getView().findViewById(ApiService.getId(getView().getContext(), "et_name"));
        idCardInput = getView().findViewById(ApiService.getId(getView().getContext(), "et_id_card_number"));
        logoutButton = getView().findViewById(ApiService.getId(getView().getContext(), "iv_logout"));

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                String idCardNo = idCardInput.getText().toString();
                // Both casts depend on createPresenter returning a CertificationPresenter whose
                // model is an AuthService.
                CertificationPresenter certificationPresenter = (CertificationPresenter) CertificationFragment.this.presenter;
                String token = PrefsStore.instance.getString("TOKEN");
                // These are the same keys that onCertified reads on success and removes for a
                // minor.
                String userId = PrefsStore.instance.getString("USER_ID");
                ((AuthService) certificationPresenter.model).certify(name, idCardNo, userId, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AuthObserver(certificationPresenter, certificationPresenter.view));
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only TOKEN is removed here; USER_ID stays stored, unlike the minor branch of
                // onCertified.
                PrefsStore.instance.remove("TOKEN");
                GameSdk.getInstance().closeCurrentDialog();
                GameSdk.getInstance().finishAuth();
            }
        });
    }

    @Override
    public Presenter createPresenter() {
        return new CertificationPresenter();
    }

    @Override
    public ViewContract getViewContract() {
        // Returning this compiles as a ViewContract because CertificationCallback must extend it,
        // so the fragment itself is the view.
        return this;
    }

    @Override
    public String getLayoutName() {
        return "qcfx_real_name_authentication";
    }
}
