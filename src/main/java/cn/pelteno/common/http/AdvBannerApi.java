package cn.pelteno.common.http;

import cn.pelteno.common.qujian.http.entity.GetExpressAdImgRequest;
import cn.pelteno.common.qujian.http.entity.GetExpressAdImgResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Ad images of the express screens, chosen by linkPos.
 */
public interface AdvBannerApi {

    @POST("api/linkBlocks")
    Observable<GetExpressAdImgResponse> getExpressBannerImg(@Body GetExpressAdImgRequest request);
}
