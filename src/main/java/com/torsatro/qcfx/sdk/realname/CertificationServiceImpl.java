/*
 * Real-name certification service that passes the name, card number, user id and token straight to
 * ApiService.certify and returns its Observable unchanged, leaving threading to the caller.
 */
package com.torsatro.qcfx.sdk.realname;

import com.torsatro.qcfx.sdk.api.ApiService;
import com.torsatro.qcfx.sdk.mvp.BaseCertificationService;
import com.torsatro.qcfx.sdk.data.entity.CertificationEntity;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;

import io.reactivex.Observable;

public class CertificationServiceImpl extends BaseCertificationService implements AuthService {
    @Override
    public Observable<BaseHttpResult<CertificationEntity>> certify(String name, String cardNo, String uid, String token) {
        return ApiService.getInstance().certify(name, cardNo, uid, token);
    }
}
