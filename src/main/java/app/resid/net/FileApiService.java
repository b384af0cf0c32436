package app.resid.net;

import com.melrovex.calculator.stall.bean.GetFileUrlBean;
import com.melrovex.calculator.stall.network.Response;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import rx.Observable;

/**
 * The file API: uploads the synthesized voice with the mixing settings and answers the URL of the
 * mixed audio.
 */
public interface FileApiService {

    @Multipart
    @POST("Stall/Produce/uploadFile")
    Observable<Response<GetFileUrlBean>> uploadFile(@PartMap Map<String, String> params,
                                                    @Part MultipartBody.Part file);
}
