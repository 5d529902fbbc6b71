package com.torsatro.qcfx.sdk.observer;

import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.loading.LoadingHelper;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes one qcfx server call: shows the loading dialog while it runs, then hands a code-200
 * answer to onSuccess and anything else (or a network error) to onFailure.
 */
public abstract class HttpObserver<T> implements Observer<BaseHttpResult<T>> {
    public final GameSdk sdk;

    public HttpObserver(GameSdk sdk) {
        this.sdk = sdk;
    }

    public abstract void onSuccess(BaseHttpResult<T> data);

    public abstract void onFailure(String errmsg, boolean needLogout);

    @Override
    public void onSubscribe(Disposable d) {
        LoadingHelper.getInstance().show(sdk.activity);
    }

    @Override
    public void onNext(BaseHttpResult<T> result) {
        LoadingHelper.getInstance().dismiss();
        if (result.getCode() == BaseHttpResult.SUCCESS) {
            onSuccess(result);
        } else {
            onFailure(result.getMsg(), result.getCode() == BaseHttpResult.TOKEN_INVALID);
        }
    }

    @Override
    public void onError(Throwable e) {
        LoadingHelper.getInstance().dismiss();
        onFailure("网络异常，请稍后再试", false);
    }

    @Override
    public void onComplete() {
    }
}
