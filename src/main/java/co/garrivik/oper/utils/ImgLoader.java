/*
 * Fetches an image on a new thread for each call and posts the decoded Bitmap to BaseAgent.HANDLER
 * to set on the view, since views may only change on the main thread. Failures are logged and
 * leave the view unchanged.
 */
package co.garrivik.oper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import co.garrivik.oper.plugin.BaseAgent;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads an image from a URL on a background thread and sets it on the ImageView on the main
 * thread. An empty URL, or content that is not an image, leaves the view as it was.
 */
public class ImgLoader {
    private static final ImgLoader instance = new ImgLoader();

    public static ImgLoader getInstance() {
        return instance;
    }

    /**
     * Each call downloads the image again; when two calls target the same view, whichever finishes
     * last sets the image.
     */
    public void loadImg(final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection connection = new URL(url).openConnection();
                    // Ten seconds each to connect and to read; a stalled server then throws, and
                    // the error is logged below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // The stream is closed even when decoding throws.
                        in.close();
                    }
                    // decodeStream returns null for data that is not an image, such as an HTML
                    // error page.
                    if (bitmap == null) {
                        if (DLog.isDebug()) DLog.d("ImgLoader not an image: " + url);
                        return;
                    }
                    BaseAgent.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    DLog.e("ImgLoader load error: " + url, e);
                }
            }
        });
        // A daemon thread does not keep the process alive while a slow load runs.
        thread.setDaemon(true);
        thread.start();
    }
}
