package cn.pelteno.common.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the app: work orders, sequence numbers and uploads (guanjia), cabinets
 * (guizi) and the express ad banners. Each service is built once and shared.
 */
public class RetroFactory {

    private static final String GUANJIA_BASE_URL = "http://xapi.service.example:6006/";
    private static final String GUIZI_BASE_URL = "https://app.example/guizi-app-jiqimao/haier/";
    private static final String ADV_BANNER_BASE_URL = "https://console.example/";

    private static GuanjiaApi sGuanjiaApi;
    private static GuiziApi sGuiziApi;
    private static AdvBannerApi sAdvBannerApi;

    public static synchronized GuanjiaApi getGuanjiaInstance() {
        if (sGuanjiaApi == null) {
            sGuanjiaApi = create(GUANJIA_BASE_URL).create(GuanjiaApi.class);
        }
        return sGuanjiaApi;
    }

    public static synchronized GuiziApi getGuiziInstance() {
        if (sGuiziApi == null) {
            sGuiziApi = create(GUIZI_BASE_URL).create(GuiziApi.class);
        }
        return sGuiziApi;
    }

    public static synchronized AdvBannerApi getAdvBannerInstance() {
        if (sAdvBannerApi == null) {
            sAdvBannerApi = create(ADV_BANNER_BASE_URL).create(AdvBannerApi.class);
        }
        return sAdvBannerApi;
    }

    private static Retrofit create(String baseUrl) {
        // The calls run where the caller subscribes (Schedulers.io()).
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
