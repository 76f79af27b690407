/*
 * Base for native adapters; getNativeView returns adLayout as set by NativeManager, or null before
 * it is set.
 */
package co.garrivik.oper.nads.ad;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the native adapters. NativeManager sets the layout to bind into and its design size,
 * then calls bindView.
 */
public abstract class NativeAdAdapter extends AdAdapter {

    public ViewGroup adLayout;
    public int designWidth;
    public int designHeight;

    public abstract void bindView(String page);

    public View getNativeView() {
        return adLayout;
    }
}
