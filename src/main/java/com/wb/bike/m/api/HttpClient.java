/*
 * Sends the app's JSON posts and image downloads through one shared okhttp client, whose enqueue
 * runs each call on okhttp's background threads. Each outcome comes back by posting a Runnable to
 * a Handler on the main looper, so an HttpCallback and an ImageView update run in order with other
 * UI work. post sends any non-2xx status down the same onFailure path as a network error, while
 * loadImage drops every failure without a word. Each response is closed in a finally block,
 * whether or not its body was read.
 */
package com.wb.bike.m.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fitsleep.sunshinelibrary.utils.ImageUtils;
import com.fitsleep.sunshinelibrary.utils.SpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * HTTP access over okhttp. Callbacks run on the main thread, so they can touch views.
 */
public class HttpClient {

    /**
     * Content type of every post body; its charset tells the server to read the JSON as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client shared by all calls, so they reuse okhttp's single connection pool and
     * dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; posting to it moves work from okhttp's thread to the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface HttpCallback {
        void onSuccess(String json);

        void onFailure(Call call, IOException e);
    }

    /**
     * POSTs the JSON body to url; an answer other than HTTP 2xx is a failure.
     */
    public static void post(String url, final HttpCallback callback, JSONObject body) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        // Goes through this Callback's own onFailure, so an HTTP 500, for example,
                        // reaches the caller on the main thread as an IOException with the message
                        // "HTTP 500".
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The body is read here on the background thread, before posting, because the
                    // finally block closes the response before the Runnable runs.
                    final String json = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(json);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Downloads the image at url and shows it round in view; the image (base64) and its url are
     * kept under "head" and "url", so the head picture is shown without a download next time.
     */
    public static void loadImage(final ImageView view, final String url) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            // Network errors are ignored, and the view keeps whatever it already showed.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    byte[] bytes = response.body().bytes();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // A body that is not a decodable image gives null and is dropped without
                    // touching the view or the saved values.
                    if (bitmap == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
                            // The unrounded bitmap is the one saved; rounding is applied only to
                            // what the view shows.
                            SpUtils.putString(view.getContext(), "head", ImageUtils.bitmapToString(bitmap));
                            SpUtils.putString(view.getContext(), "url", url);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
