/*
 * Loads an image into an ImageView with Picasso in three styles: plain, or through
 * RoundedTransformation with a first argument of 100 or 10. The source is a placeholder resource,
 * a file under the hidden image folder, or a URL. Each String overload picks the source and, for
 * an existing local file, hands off to the File overload of the same style.
 */
package com.quararo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class SetImage {

    public static void setRoundImage(Context context, String dp, ImageView imageView, int Temp) {
        // Falls back to the Temp resource when dp is empty, is the literal "null", or contains
        // none of .jpg, .jpeg or .png in any letter case. This is a substring test, so "a.png.txt"
        // still passes.
        if (dp.equals("") || dp.equals("null") || (!dp.toLowerCase().contains(".jpg") && !dp.toLowerCase().contains(".jpeg") && !dp.toLowerCase().contains(".png"))) {
            Picasso.with(context).load(Temp).transform(new RoundedTransformation(100, 0)).centerCrop().fit().into(imageView);
        } else {
            // dp is appended straight to RootImagePathHide, which has no trailing slash, so
            // "/x.jpg" resolves to .../.Image/x.jpg while "x.jpg" resolves to .../.Imagex.jpg.
            File f = new File(URLString.RootImagePathHide + dp);
            if (f.exists()) {
                setRoundImage(context, f, imageView);
            } else {
                // A name not found locally is loaded as a URL with each space encoded as %20;
                // replaceAll takes a regex, but a single space matches literally.
                dp = dp.replaceAll(" ", "%20");
                Picasso.with(context).load(dp).transform(new RoundedTransformation(100, 0)).centerCrop().fit().into(imageView);
            }
        }
    }

    /**
     * Same source choice as setRoundImage, with 10 instead of 100 passed to RoundedTransformation.
     */
    public static void setCurvImage(Context context, String dp, ImageView imageView, int Temp) {
        if (dp.equals("") || dp.equals("null") || (!dp.toLowerCase().contains(".jpg") && !dp.toLowerCase().contains(".jpeg") && !dp.toLowerCase().contains(".png"))) {
            Picasso.with(context).load(Temp).transform(new RoundedTransformation(10, 0)).centerCrop().fit().into(imageView);
        } else {
            File f = new File(URLString.RootImagePathHide + dp);
            if (f.exists()) {
                setCurvImage(context, f, imageView);
            } else {
                dp = dp.replaceAll(" ", "%20");
                Picasso.with(context).load(dp).transform(new RoundedTransformation(10, 0)).centerCrop().fit().into(imageView);
            }
        }
    }

    /**
     * Same source choice with no transformation, centerCrop or fit, so no resize is requested.
     */
    public static void setImage(Context context, String dp, ImageView imageView, int Temp) {
        if (dp.equals("") || dp.equals("null") || (!dp.toLowerCase().contains(".jpg") && !dp.toLowerCase().contains(".jpeg") && !dp.toLowerCase().contains(".png"))) {
            Picasso.with(context).load(Temp).into(imageView);
        } else {
            File f = new File(URLString.RootImagePathHide + dp);
            if (f.exists()) {
                setImage(context, f, imageView);
            } else {
                dp = dp.replaceAll(" ", "%20");
                Picasso.with(context).load(dp).into(imageView);
            }
        }
    }

    /**
     * The File overloads load without checking existence; the String overloads call them only
     * after exists() returns true.
     */
    public static void setRoundImage(Context context, File dp, ImageView imageView) {
        Picasso.with(context).load(dp).transform(new RoundedTransformation(100, 0)).centerCrop().fit().into(imageView);
    }

    public static void setCurvImage(Context context, File dp, ImageView imageView) {
        Picasso.with(context).load(dp).transform(new RoundedTransformation(10, 0)).centerCrop().fit().into(imageView);
    }

    public static void setImage(Context context, File dp, ImageView imageView) {
        Picasso.with(context).load(dp).into(imageView);
    }
}
