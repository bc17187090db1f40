/*
 * Adds no behaviour of its own. The package-private constructor keeps creation inside this
 * package, where GlideRequests builds it from the Glide instance, its request manager and the
 * target class.
 */
package com.galdarix.cabinet.customer;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The RequestBuilder type GlideRequests hands out (from its as()).
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
