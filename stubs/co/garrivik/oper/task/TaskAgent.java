package co.garrivik.oper.task;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.garrivik.oper.plugin.AppStart;

/**
 * Stand-in for the maker's task module: task banner and native views (an orange view with a title). Whether
 * task data is there comes from {@link #bannerTask} and {@link #nativeTask} (both true by default; tests set
 * them). A view reports onShow once made; test hook {@link #closeTask()} closes the last one.
 */
public class TaskAgent {
    public static boolean bannerTask = true;
    public static boolean nativeTask = true;
    private static TextView lastView;
    private static TaskViewListener lastListener;

    public static boolean hasBannerTaskData() {
        return bannerTask;
    }

    public static boolean hasNativeTaskData() {
        return nativeTask;
    }

    public static View getTaskBannerView(int style, TaskViewListener listener) {
        return makeView("Task banner (style " + style + ")", listener);
    }

    public static View getTaskNativeView(TaskViewListener listener) {
        return makeView("Task native", listener);
    }

    private static View makeView(String title, final TaskViewListener listener) {
        lastView = new TextView(AppStart.mApp);
        lastView.setText(title);
        lastView.setTextColor(Color.WHITE);
        lastView.setGravity(Gravity.CENTER);
        lastView.setBackgroundColor(0xFFEF6C00);
        lastListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onShow();
            }
        });
        return lastView;
    }

    /** Test hook: the user closes the last task view; it leaves its parent and reports onClose. */
    public static void closeTask() {
        if (lastView.getParent() != null) {
            ((ViewGroup) lastView.getParent()).removeView(lastView);
        }
        lastListener.onClose();
    }
}
