/*
 * Declares the server's HTTP endpoints as a Retrofit interface: Retrofit builds the
 * implementation, and each method returns an RxJava Observable whose item is a Response wrapping
 * the bean for that endpoint. Reads use GET with @Query parameters, writes mostly use form-encoded
 * POST with @Field parameters, and one endpoint uploads a multipart file. Most list endpoints page
 * with an offset and limit pair. A BaseObserver subscribed to one of these Observables receives
 * the Response and reacts to its Status.
 */
package app.net.api;

import com.melrovex.calculator.stall.ad.bean.BaseBean;
import com.melrovex.calculator.stall.bean.AdInfoRet;
import com.melrovex.calculator.stall.bean.AnnouncerListBean;
import com.melrovex.calculator.stall.bean.ArticleListBean;
import com.melrovex.calculator.stall.bean.AudioDefaultBean;
import com.melrovex.calculator.stall.bean.BgMusicBean;
import com.melrovex.calculator.stall.bean.CategoryBean;
import com.melrovex.calculator.stall.bean.CoinShopBean;
import com.melrovex.calculator.stall.bean.CoinTaskBean;
import com.melrovex.calculator.stall.bean.DraftBoxBean;
import com.melrovex.calculator.stall.bean.ExpensesRecordBean;
import com.melrovex.calculator.stall.bean.GetFileUrlBean;
import com.melrovex.calculator.stall.bean.GoldCoinBean;
import com.melrovex.calculator.stall.bean.NumberSynthBean;
import com.melrovex.calculator.stall.bean.OrderByTypeBean;
import com.melrovex.calculator.stall.bean.ProblemBean;
import com.melrovex.calculator.stall.bean.ProduceInfoBean;
import com.melrovex.calculator.stall.bean.ProtocolBean;
import com.melrovex.calculator.stall.bean.SecretBean;
import com.melrovex.calculator.stall.bean.ShareConfigBean;
import com.melrovex.calculator.stall.bean.StartRet;
import com.melrovex.calculator.stall.bean.TemplateListBean;
import com.melrovex.calculator.stall.bean.UpdateUserBean;
import com.melrovex.calculator.stall.bean.UserProduceBean;
import com.melrovex.calculator.stall.bean.WxPlayBean;
import com.melrovex.calculator.stall.network.Response;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import rx.Observable;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit接口配置
 */
public interface ApiService {

    /**
     * Paths are relative, so Retrofit resolves them against the base URL set on the Retrofit
     * builder that creates this interface.
     */
    @GET("App/Task/getCoinTask")
    Observable<Response<CoinTaskBean>> getCoinTask();


    /**
     * The Java method name differs from the path it calls; offset=20 and limit=10 are sent as
     * ?offset=20&limit=10.
     */
    @GET("Stall/StallOrder/getPayRow")
    Observable<Response<OrderByTypeBean>> getOrderByType(@Query("offset") int offset,
                                           @Query("limit") int limit);

    @GET("Stall/StallOrder/getConsume")
    Observable<Response<ExpensesRecordBean>> getConsume(@Query("type") int type,
                                          @Query("offset") int offset,
                                          @Query("limit") int limit);

    @FormUrlEncoded
    @POST("Pay/StallWechat/create")
    Observable<Response<WxPlayBean>> createWxPay(@Field ("type") int type,
                                   @Field ("item_id") String item_id);


    @Multipart
    @POST("Stall/Produce/uploadFile")
    Observable<Response<GetFileUrlBean>> uploadFile(@Part MultipartBody.Part file);

    @GET("Common/Common/getDicInfoByKey")
    Observable<Response<ShareConfigBean>> getDicInfoByKey(@Query("key") String key);

    @GET("Stall/Produce/getProduceList")
    Observable<Response<TemplateListBean>> getProduceList(@Query("stall_cate_id") String stall_cate_id,
                                          @Query("offset") int offset,
                                          @Query("limit") int limit);

    /**
     * These keys are camelCase (relationId), unlike the snake_case keys elsewhere, and must match
     * the server's names exactly.
     */
    @FormUrlEncoded
    @POST("App/CoinOrder/add")
    Observable<Response<BaseBean>> addCoinOrder(@Field("type") String type,@Field("relationId") String relationId);

    @FormUrlEncoded
    @POST("Stall/Produce/addUserProduce")
    Observable<Response<UserProduceBean>> addUserProduce(@Field("announcer_id") String announcer_id,
                                         @Field("bgm_id") String bgm_id,
                                         @Field("words") String words,
                                         @Field("title") String title,
                                         @Field("source_url") String source_url);

    /**
     * Sends the same fields as addUserProduce plus id and status, so the record to change is
     * chosen by id.
     */
    @FormUrlEncoded
    @POST("Stall/Produce/updateUserProduce")
    Observable<Response<UpdateUserBean>> updateUserProduce(@Field("id") String id,
                                             @Field("announcer_id") String announcer_id,
                                             @Field("bgm_id") String bgm_id,
                                             @Field("words") String words,
                                             @Field("title") String title,
                                             @Field("source_url") String source_url,
                                             @Field("status") String status);

    @GET("Stall/Produce/index")
    Observable<Response<AudioDefaultBean>> getAudioDefault();

    /**
     * This list pages with a page key instead of offset, so values built for the offset-based
     * calls do not carry over unchanged.
     */
    @GET("App/CoinOrder/getPageList")
    Observable<Response<GoldCoinBean>> getPageList(@Query("page") int page,
                                     @Query("limit") int limit);

    @GET("Stall/Produce/getCategoryList")
    Observable<Response<CategoryBean>> getCategoryList(@Query("stall_type") int stall_type,
                                         @Query("offset") int offset,
                                         @Query("limit") int limit);

    /**
     * The result type is org.json's JSONObject, while addDeviceToken uses Gson's JsonObject; the
     * two types are not interchangeable in callers.
     */
    @GET("Stall/Produce/addProduceClick")
    Observable<Response<JSONObject>> addProduceClick(@Query("produce_id") String produce_id);

    @GET("Stall/Produce/getArticleList")
    Observable<Response<ArticleListBean>> getArticleList(@Query("stall_cate_id") String stall_cate_id,
                                           @Query("offset") int offset,
                                           @Query("limit") int limit);

    /**
     * Width and height are passed as strings, e.g. "1080" and "1920" give ?width=1080&height=1920.
     */
    @GET("Common/Init/start")
    Observable<Response<StartRet>> getStartConfig(@Query("width")String width,
                                            @Query("height")String height);

    /**
     * Like addUserProduce it returns a UserProduceBean, but it takes produce_id and article_id
     * instead of words and title.
     */
    @FormUrlEncoded
    @POST("Stall/Produce/uploadProduceSource")
    Observable<Response<UserProduceBean>> uploadProduceSource(@Field("produce_id") String produce_id,
                                              @Field("announcer_id") String announcer_id,
                                              @Field("article_id") String article_id,
                                              @Field("bgm_id") String bgm_id,
                                              @Field("source_url") String source_url);

    @GET("Stall/StallOrder/getCoinShop")
    Observable<Response<CoinShopBean>> getCoinShop();

    @GET("Stall/Produce/getUserProduceList")
    Observable<Response<DraftBoxBean>> getUserProduceList(@Query("p_type") int p_type,
                                            @Query("offset") int offset,
                                            @Query("limit") int limit);

    /**
     * Uses the same item_id key as createWxPay.
     */
    @FormUrlEncoded
    @POST("Stall/StallOrder/coinPayProduce")
    Observable<Response<BaseBean>> payProduceWithCoin(@Field("item_id") String item_id);

    @GET("Stall/Produce/getBgmList")
    Observable<Response<BgMusicBean>> getBgmList(@Query("stall_cate_id") String stall_cate_id,
                                     @Query("offset") int offset,
                                     @Query("limit") int limit);

    /**
     * The form keys Content and Mobile are capitalised, and the server matches them
     * case-sensitively.
     */
    @FormUrlEncoded
    @POST("App/Feedback/question")
    Observable<Response<BaseBean>> submitFeedback(@Field("Content") String content,@Field("Mobile") String mobile);

    @GET("App/Currency/secret")
    Observable<Response<SecretBean>>getSecret();

    @FormUrlEncoded
    @POST("Common/Init/addDeviceToken")
    Observable<Response<JsonObject>> addDeviceToken(@Field("token") String  token);


    @GET("Stall/Produce/getAnnouncerList")
    Observable<Response<AnnouncerListBean>> getAnnouncerList(@Query("stall_cate_id") String stall_cate_id,
                                               @Query("offset") int offset,
                                               @Query("limit") int limit);

    @GET("Stall/Produce/getChanceInfo")
    Observable<Response<NumberSynthBean>> getChanceInfo();

    /**
     * A GET endpoint that takes the id under the short key p_id.
     */
    @GET("Stall/Produce/addUserProduceDownload")
    Observable<Response<JSONObject>> addUserProduceDownload(@Query("p_id") String p_id);

    @GET("Stall/Produce/getProduceInfo")
    Observable<Response<ProduceInfoBean>> getProduceInfo();

    /**
     * Takes the sn value and returns the same WxPlayBean type that createWxPay returns.
     */
    @FormUrlEncoded
    @POST("Pay/StallWechat/query")
    Observable<Response<WxPlayBean>> queryWxPay(@Field("sn") String sn);

    @GET("App/Currency/problem")
    Observable<Response<ProblemBean>> getProblem();

    @FormUrlEncoded
    @POST("App/Adv/getInfoByCateTag")
    Observable<Response<AdInfoRet>> getAdInfoByCateTag(@Field("cateTag")String cateTag);

    /**
     * Returns the same NumberSynthBean type as getChanceInfo.
     */
    @GET("Stall/Produce/useChance")
    Observable<Response<NumberSynthBean>> useChance();

    /**
     * The response body maps to the nested StartRet.UpdateBean, not to the whole StartRet.
     */
    @GET("Common/Init/checkVersion")
    Observable<Response<StartRet.UpdateBean>> checkVersion();


    @GET("App/Currency/protocol")
    Observable<Response<ProtocolBean>> getProtocol();

}
