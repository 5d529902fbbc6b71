package com.torsatro.qcfx.sdk.api;

import android.content.Context;
import android.view.View;

import com.torsatro.qcfx.sdk.config.AppConfig;
import com.torsatro.qcfx.sdk.data.entity.CertificationEntity;
import com.torsatro.qcfx.sdk.data.entity.ChannelLoginEntity;
import com.torsatro.qcfx.sdk.data.entity.LoginEntity;
import com.torsatro.qcfx.sdk.data.entity.UploadChannelRealNameEntity;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;

import java.util.Map;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The qcfx server's calls (Retrofit + RxJava2, at AppConfig's apiBaseUrl), and the resource and
 * screen helpers the SDK's screens use (resources are found by name).
 */
public interface ApiService {

    /** Verifies a channel's login (the channel's login JSON) and answers the qcfx user. */
    @FormUrlEncoded
    @POST("api/channel_login")
    Observable<BaseHttpResult<ChannelLoginEntity>> channelLogin(@Field("login_json") String platformLoginJson);

    /** Uploads a channel's real-name info for the user (user_id, token and the channel's keys). */
    @FormUrlEncoded
    @POST("api/upload_channel_real_name")
    Observable<BaseHttpResult<UploadChannelRealNameEntity>> uploadChannelRealName(@FieldMap Map<String, String> info);

    @FormUrlEncoded
    @POST("api/certify")
    Observable<BaseHttpResult<CertificationEntity>> certify(@Field("name") String name, @Field("id_card") String cardNo,
                                                            @Field("user_id") String uid, @Field("token") String token);

    /** Sends an SMS code to the phone for the purpose named by type. */
    @FormUrlEncoded
    @POST("api/send_code")
    Observable<BaseHttpResult<Object>> sendVerificationCode(@Field("phone") String phone, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/account_login")
    Observable<BaseHttpResult<LoginEntity>> accountLogin(@Field("account") String account, @Field("password") String password);

    /** Logs in (or registers) by phone and SMS code; userId is the last user's id, if any. */
    @FormUrlEncoded
    @POST("api/phone_login")
    Observable<BaseHttpResult<LoginEntity>> phoneLogin(@Field("phone") String phone, @Field("code") String code,
                                                       @Field("user_id") String userId);

    static ApiService getInstance() {
        String baseUrl = AppConfig.getInstance().apiBaseUrl;
        synchronized (Holder.class) {
            if (Holder.service == null || !baseUrl.equals(Holder.baseUrl)) {
                Holder.service = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(ApiService.class);
                Holder.baseUrl = baseUrl;
            }
            return Holder.service;
        }
    }

    /** A view id by its name. */
    static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /** A mainland mobile number: 11 digits, 1 then 3-9. */
    static boolean isValidPhone(String phone) {
        return Pattern.matches("1[3-9]\\d{9}", phone);
    }

    /** Hides the status and navigation bars over the view's window. */
    static void hideSystemUi(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** The one Retrofit client, rebuilt when the configured base changes. */
    final class Holder {
        static ApiService service;
        static String baseUrl;

        private Holder() {
        }
    }
}
