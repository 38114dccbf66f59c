package com.soldevex.commonlib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image files for the photo flows: temp files, camera / gallery / crop intents, reading the picked
 * path, copying and shrinking images.
 */
public class FileUtils2 {

    /**
     * A new empty .jpg file in the app's cache (external when mounted), or null if it can't be made.
     */
    public static File createTempFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        try {
            return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", dir);
        } catch (IOException e) {
            LogUtils.logError(e);
            return null;
        }
    }

    public static File createImageFile(Context context) {
        return createTempFile(context);
    }

    public static File createCompressFile(Context context) {
        return createTempFile(context);
    }

    /**
     * Camera capture that writes the photo to output.
     */
    public static Intent getCaptureIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent getCameraIntent(Uri output) {
        return getCaptureIntent(output);
    }

    public static Intent getPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * Square crop of source, written to output as a 500 x 500 JPEG.
     */
    public static Intent getCropIntent(File source, File output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(source), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * The file path of the image a picker returned: a file: uri's path, the media store's path
     * column, or else a copy of the content in a temp file. Null when there is no uri or it can't
     * be read.
     */
    public static String getPathFromIntent(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtils.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        File copy = createTempFile(context);
        if (copy == null) {
            return null;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null || !copy(in, new FileOutputStream(copy))) {
                return null;
            }
            return copy.getPath();
        } catch (IOException e) {
            LogUtils.logError(e);
            return null;
        }
    }

    /**
     * Copies the file at srcPath to destPath (replacing it); false when either can't be opened.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        try {
            InputStream in = new FileInputStream(srcPath);
            OutputStream out;
            try {
                out = new FileOutputStream(destPath);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            return copy(in, out);
        } catch (IOException e) {
            LogUtils.logError(e);
            return false;
        }
    }

    private static boolean copy(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.logError(e);
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Shrinks the image at path in place so it fits maxWidth x maxHeight (either way round),
     * keeping its aspect ratio, and writes it back in the given format at quality 80. An image
     * that already fits is only re-encoded.
     */
    public static void compressToFile(String path, float maxWidth, float maxHeight, Bitmap.CompressFormat format) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        float longMax = Math.max(maxWidth, maxHeight);
        float shortMax = Math.min(maxWidth, maxHeight);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        float scale = Math.min(1f, Math.min(longMax / longSide, shortMax / shortSide));

        int sample = 1;
        while (longSide / (sample * 2) >= longSide * scale) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        int width = Math.max(1, Math.round(srcWidth * scale));
        int height = Math.max(1, Math.round(srcHeight * scale));
        Bitmap scaled = bitmap;
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        OutputStream out = new FileOutputStream(path);
        try {
            scaled.compress(format, 80, out);
        } finally {
            out.close();
            if (scaled != bitmap) {
                scaled.recycle();
            }
            bitmap.recycle();
        }
    }

    public static void compressImage(String path, int maxWidth, int maxHeight, Bitmap.CompressFormat format) throws IOException {
        compressToFile(path, maxWidth, maxHeight, format);
    }
}
