/*
 * Cabinet look-ups by GET against the guizi base URL. Each call sends the caller's map as query
 * parameters, so its keys must be the names the server reads; Retrofit adds no others.
 */
package cn.pelteno.common.http;

import cn.pelteno.common.qujian.http.entity.GetFullGuiziForSearchResponse;
import cn.pelteno.common.qujian.http.entity.GetNearyBoxResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Cabinet look-ups: nearby cabinets and cabinets found by city and text.
 */
public interface GuiziApi {

    @GET("guizi/getNearyBox.json")
    Observable<GetNearyBoxResponse> getNearyBox(@QueryMap Map<String, String> params);

    @GET("guizi/getFullGuiziForSearch.json")
    Observable<GetFullGuiziForSearchResponse> getFullGuiziForSearch(@QueryMap Map<String, String> params);
}
