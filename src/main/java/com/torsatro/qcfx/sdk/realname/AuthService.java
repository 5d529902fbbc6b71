/*
 * Declares the certify call, which answers with an Observable of a CertificationEntity result.
 */
package com.torsatro.qcfx.sdk.realname;

import com.torsatro.qcfx.sdk.data.entity.CertificationEntity;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;

import io.reactivex.Observable;

/** The real-name page's model. */
public interface AuthService {
    Observable<BaseHttpResult<CertificationEntity>> certify(String name, String cardNo, String uid, String token);
}
