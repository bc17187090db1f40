/*
 * Retrofit service for the guanjia server. Calls marked with @Url ignore the base URL and go to
 * the address given; the rest resolve their paths against GUANJIA_BASE_URL in RetroFactory. Each
 * returns a cold Observable, so the request is sent only when it is subscribed.
 */
package cn.pelteno.common.http;

import cn.pelteno.common.hsocr.RequestNoModel;
import cn.pelteno.common.hsocr.ResponseNoModel;
import cn.pelteno.common.http.entity.BaseResponse;
import cn.pelteno.common.http.entity.UploadFilesResponse;
import cn.pelteno.common.qujian.http.entity.AddWorkLogInfoRequest;
import cn.pelteno.common.qujian.http.entity.AddWorkOrderRequest;
import cn.pelteno.common.qujian.http.entity.GetWorkOrdersRequest;
import cn.pelteno.common.qujian.http.entity.GetWorkOrdersResponse;

import com.galdarix.cabinet.customer.http.entity.AddWorkLogInfoResponse;
import com.galdarix.cabinet.customer.http.entity.AddWorkOrderResponse;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Work orders, courier sequence numbers and file uploads. The sequence and upload calls go to the
 * full URL the caller passes.
 */
public interface GuanjiaApi {

    @POST
    Observable<ResponseNoModel> findSequenceNO(@Url String url, @Body RequestNoModel body);

    /**
     * Sends a single multipart part. A MultipartBody.Part passed this way must carry its own form
     * name, because the annotation gives none.
     */
    @Multipart
    @POST
    Observable<UploadFilesResponse> uploadFiles(@Url String url, @Part MultipartBody.Part file);

    /**
     * The file goes in the multipart body and the other values in the query string; Retrofit
     * leaves out any query value passed as null.
     */
    @Multipart
    @POST
    Observable<BaseResponse> uploadAudio(@Url String url, @Part MultipartBody.Part file,
                                         @Query("method") String method,
                                         @Query("userId") String userId,
                                         @Query("fileName") String fileName,
                                         @Query("voiceTime") String voiceTime,
                                         @Query("version") String version,
                                         @Query("token") String token,
                                         @Query("fileType") String fileType);

    /**
     * Request and reply bodies are converted as JSON by Gson.
     */
    @POST("api/GetWorkOrders.json")
    Observable<GetWorkOrdersResponse> getWorkOrders(@Body GetWorkOrdersRequest request);

    @POST("api/AddWorkOrder.json")
    Observable<AddWorkOrderResponse> addWorkOrder(@Body AddWorkOrderRequest request);

    @POST("api/AddWorkLogInfo.json")
    Observable<AddWorkLogInfoResponse> addWorkLogInfo(@Body AddWorkLogInfoRequest request);
}
