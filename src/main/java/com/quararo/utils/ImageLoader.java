package com.quararo.utils;

import android.content.Context;

/**
 * Held by the adapters, which load their images with Picasso.
 */
public class ImageLoader {

    Context mContext;

    public ImageLoader(Context context) {
        mContext = context;
    }
}
