/*
 * Shows one image full-screen in a title-less dialog holding a TouchImageView, loaded with Picasso
 * from a web URL or a local file path. The constructor only stores the path and the context.
 * onCreate sets up the window and layout first, and then picks the source.
 */
package com.quararo.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.quararo.musicplayer.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageZoom_Dialog extends Dialog {

    public Context c;
    TouchImageView img_fullscreen;
    String mUrl = "";

    public ImageZoom_Dialog(Context context, String ImageUrl) {
        super(context);
        mUrl = ImageUrl;
        c = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fullscreenimage_dialog);
        // Stretches the window to fill the screen; otherwise the dialog would only wrap its
        // content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The cast assumes the layout's img_fullscreen view is a TouchImageView.
        img_fullscreen = (TouchImageView) findViewById(R.id.img_fullscreen);

        // A path starting with http:// or https:// is loaded remotely, with spaces encoded as %20.
        // A missing local file leaves the view empty.
        if (mUrl.toLowerCase().startsWith("http://") || mUrl.toLowerCase().startsWith("https://")) {
            mUrl = mUrl.replace(" ", "%20");
            Picasso.with(c).load(mUrl).into(img_fullscreen);
        } else {
            File imgFile = new File(mUrl);
            if (imgFile.exists()) {
                Picasso.with(c).load(imgFile).into(img_fullscreen);
            }
        }
    }
}
