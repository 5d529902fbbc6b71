/*
 * The login page's model: each call forwards its arguments to the ApiService singleton and returns
 * that Observable unchanged. The caller subscribes an HttpObserver subclass to it.
 */
package com.torsatro.qcfx.sdk.login;

import com.torsatro.qcfx.sdk.api.ApiService;
import com.torsatro.qcfx.sdk.data.entity.LoginEntity;
import com.torsatro.qcfx.sdk.mvp.Contract;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;

import io.reactivex.Observable;

/** The login page's model: the qcfx server's login calls. */
public class LoginApi implements Contract {
    public Observable<BaseHttpResult<Object>> sendVerificationCode(String phone, String type) {
        return ApiService.getInstance().sendVerificationCode(phone, type);
    }

    public Observable<BaseHttpResult<LoginEntity>> accountLogin(String account, String password) {
        return ApiService.getInstance().accountLogin(account, password);
    }

    /**
     * userId is passed along with the phone and code exactly as given.
     */
    public Observable<BaseHttpResult<LoginEntity>> phoneLogin(String phone, String code, String userId) {
        return ApiService.getInstance().phoneLogin(phone, code, userId);
    }
}
