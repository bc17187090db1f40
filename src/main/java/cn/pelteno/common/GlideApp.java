package cn.pelteno.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.galdarix.cabinet.customer.GlideRequests;

/**
 * Entry point of the app's Glide API. Glide builds its request managers through
 * com.bumptech.glide.GeneratedAppGlideModuleImpl, so every manager it hands out is a GlideRequests.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
