package com.fitsleep.sunshinelibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmaps: round crop, base64, rotation, files, URIs and URLs.
 */
public class ImageUtils {

    /**
     * @return the largest centred circle of the bitmap, outside transparent
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // Example: 400x300 gives size 300, left 50, top 0, so the middle 300x300 square is used.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle is drawn first as a mask; SRC_IN then keeps bitmap pixels only where the
        // circle is.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * @return the bitmap as JPEG, base64 without line breaks
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 80. JPEG has no alpha, so the transparent corners of a round bitmap do not
        // survive.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * @return the bitmap of the base64 image, null when it is empty
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Bad base64 throws IllegalArgumentException. decodeByteArray returns null for bytes that
        // are not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * @return the bitmap of the file, null when it is missing or not an image
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        // openInputStream can return null for some providers; that case becomes an IOException as
        // well.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            // Gives null when the data is not an image.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Downloads an image; call off the main thread.
     *
     * @return the image, null when it cannot be loaded
     */
    public static Bitmap getBitmapFromUrl(String url) {
        try {
            // A malformed URL is an IOException and yields null. A non-HTTP URL fails the cast and
            // throws ClassCastException instead.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 10 s per read, so a stalled server yields null rather than
            // hanging.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                // Throws for HTTP error codes such as 404, which therefore yield null.
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                // Runs after the stream is closed, on success and on failure.
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @return a file of the picture at uri: the file itself for a file URI, otherwise a copy in the
     * app's cache folder; null when it cannot be read
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // No copy is made: the caller gets the original file, so deleting it deletes the
            // user's picture.
            return new File(uri.getPath());
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // Every call makes a new cache file, named .jpg whatever the content is. None are
            // removed here.
            File file = new File(context.getCacheDir(), FileNameUtils.createFileName());
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
                out.close();
            }
            return file;
        } catch (IOException e) {
            // On a read or write error, the partly written file stays in the cache folder.
            return null;
        }
    }

    /**
     * @return the clockwise rotation (0, 90, 180 or 270) that the photo's EXIF data asks for
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag counts as normal. Mirrored orientations also give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is treated as needing no turn.
            return 0;
        }
    }

    /**
     * @return the bitmap turned clockwise by degree; the same bitmap for 0 or null
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // createBitmap moves the rotated result back to 0,0, and for 90 and 270 width and height
        // swap.
        matrix.postRotate(degree);
        // Returns a new bitmap; the input is not recycled and still holds its memory.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * @return whether the bitmap was written to file
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // Quality is 100. PNG ignores the quality value.
                return bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // This also covers a missing folder, since the file's parent folder is not created
            // here.
            return false;
        }
    }
}
