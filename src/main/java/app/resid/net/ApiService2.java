/*
 * Declares the Retrofit calls of the login flow. Two form-encoded POSTs trade either a device id
 * or a WeChat sign-in code, each with the app type, for a token. A GET reads the user's info and
 * sends no fields of its own.
 */
package app.resid.net;

import com.melrovex.calculator.stall.ad.bean.GetToKenRet;
import com.melrovex.calculator.stall.ad.bean.UserInfoRet;
import com.melrovex.calculator.stall.network.Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The login API: a token for this device or for a WeChat sign-in, and the user's info.
 */
public interface ApiService2 {

    @FormUrlEncoded
    @POST("Common/Login/getTokenByDevice")
    Observable<Response<GetToKenRet>> getToken(@Field("device_id") String deviceId,
                                               @Field("app_type") String appType);

    /**
     * Takes the same form as getToken, with the code from a WeChat sign-in in place of the device
     * id.
     */
    @FormUrlEncoded
    @POST("Common/Login/getTokenByWechat")
    Observable<Response<GetToKenRet>> getTokenByCode(@Field("code") String code,
                                                     @Field("app_type") String appType);

    @GET("Common/User/getUserInfo")
    Observable<Response<UserInfoRet>> getUserInfo();
}
