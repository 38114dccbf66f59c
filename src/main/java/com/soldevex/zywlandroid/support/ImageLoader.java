/*
 * Static helpers around Glide that load a URL into an ImageView with a crop mode and placeholder
 * and error drawables. Most use centerCrop with img_default for both drawables. loadHeaderImage
 * and loadImageWithError use fitCenter, and some helpers take drawables from the caller or a fixed
 * size.
 */
package com.soldevex.zywlandroid.support;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldevex.zywlandroid.R;

/**
 * 图片加载类
 */
public class ImageLoader {

    /**
     * Read once, when the class loads, from the "Image" log tag at VERBOSE level.
     */
    public static boolean debugEnabled = Log.isLoggable("Image", Log.VERBOSE);


    public static void loadImage(Context context, String url, ImageView imgView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.img_default).error(R.drawable.img_default)).into(imgView);
    }

    /**
     * override makes Glide decode the image to the given width and height in pixels instead of the
     * view's size.
     */
    public static void loadImageSized(Context context, String url, ImageView imgView, int width, int height) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.img_default).error(R.drawable.img_default)
                .override(width, height)).into(imgView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imgView, int placeholderId, int errorId) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform().placeholder(placeholderId).error(errorId)).into(imgView);
    }

    public static void loadHeaderImage(Context context, String url, ImageView imgView) {
        Glide.with(context).load(url).apply(RequestOptions.fitCenterTransform().placeholder(R.drawable.ic_header).error(R.drawable.ic_header)).into(imgView);
    }

    /**
     * Builds the same request as loadImage.
     */
    public static void loadImageDefault(Context context, String url, ImageView imgView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.img_default).error(R.drawable.img_default)).into(imgView);
    }

    /**
     * Takes no size; it builds the same request as loadImageWithPlaceholder.
     */
    public static void loadImageWithSize(Context context, String url, ImageView imgView, int placeholderId, int errorId) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform().placeholder(placeholderId).error(errorId)).into(imgView);
    }

    public static void loadImageWithError(Context context, String url, ImageView imgView, int placeholderId, int errorId) {
        // Differs from loadImageWithPlaceholder only in starting from fitCenterTransform() instead of centerCropTransform(), as
        // loadHeaderImage does.
        Glide.with(context).load(url).apply(RequestOptions.fitCenterTransform().placeholder(placeholderId).error(errorId)).into(imgView);
    }
}
