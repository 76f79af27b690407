// Stand-in for the Tapjoy SDK's placement: a request for a named placement fills it (unless fill is
// off), an empty name fails. closeShown acts as the user on the content on screen (Tapjoy reports no clicks).
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TJPlacement {
    private static TJPlacement shown;
    /** Test hook: false makes the server answer every request with no content (no fill). */
    public static boolean fill = true;

    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    /**
     * Both checks read one flag in this stub; in Tapjoy, content can be available before it is
     * ready, while its assets still download.
     */
    public boolean isContentAvailable() {
        return contentReady;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!Tapjoy.isConnected()) {
                    listener.onRequestFailure(TJPlacement.this, new TJError(1, "Tapjoy is not connected"));
                } else if (TextUtils.isEmpty(name)) {
                    listener.onRequestFailure(TJPlacement.this, new TJError(2, "no placement name"));
                } else {
                    contentReady = fill;
                    listener.onRequestSuccess(TJPlacement.this);
                    if (fill) listener.onContentReady(TJPlacement.this);
                }
            }
        });
    }

    public void showContent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!contentReady) return;
                contentReady = false;
                shown = TJPlacement.this;
                listener.onContentShow(TJPlacement.this);
                if (videoListener != null) videoListener.onVideoStart(TJPlacement.this);
            }
        });
    }

    /** Test hook: the user closes the content on screen; a video watched to the end reports complete first. */
    public static void closeShown(boolean completed) {
        TJPlacement p = shown;
        if (p == null) return;
        shown = null;
        if (completed && p.videoListener != null) p.videoListener.onVideoComplete(p);
        p.listener.onContentDismiss(p);
    }
}
