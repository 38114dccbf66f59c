package com.soldevex.zywlandroid.support;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.request.d;
import com.soldevex.zywlandroid.R;

/**
 * 图片加载类
 */
public class ImageLoader {

    /**
     * Read once when the class loads. Later changes to the "Image" log level do not update it.
     */
    public static boolean debugEnabled = Log.isLoggable("Image", Log.VERBOSE);


    public static void loadImage(Context context, String url, ImageView imgView) {
        e_2.b(context).a(url).a(d.b().a(R.drawable.img_default).b(R.drawable.img_default)).a(imgView);
    }

    public static void loadImageSized(Context context, String url, ImageView imgView, int width, int height) {
        e_2.b(context).a(url).a(d.b().a(R.drawable.img_default).b(R.drawable.img_default)
                .a(width, height)).a(imgView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imgView, int placeholderId, int errorId) {
        e_2.b(context).a(url).a(d.b().a(placeholderId).b(errorId)).a(imgView);
    }

    public static void loadHeaderImage(Context context, String url, ImageView imgView) {
        e_2.b(context).a(url).a(d.a().a(R.drawable.ic_header).b(R.drawable.ic_header)).a(imgView);
    }

    public static void loadImageDefault(Context context, String url, ImageView imgView) {
        // Same call chain as loadImage.
        e_2.b(context).a(url).a(d.b().a(R.drawable.img_default).b(R.drawable.img_default)).a(imgView);
    }

    public static void loadImageWithSize(Context context, String url, ImageView imgView, int placeholderId, int errorId) {
        // Same call chain as loadImageWithPlaceholder; no size arguments are taken.
        e_2.b(context).a(url).a(d.b().a(placeholderId).b(errorId)).a(imgView);
    }

    public static void loadImageWithError(Context context, String url, ImageView imgView, int placeholderId, int errorId) {
        // Differs from loadImageWithPlaceholder only in starting from d.a() instead of d.b(), as
        // loadHeaderImage does.
        e_2.b(context).a(url).a(d.a().a(placeholderId).b(errorId)).a(imgView);
    }
}
