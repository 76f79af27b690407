// Stand-in for the Vungle SDK's in-feed ad: renders a text naming the placement on a solid background;
// rendering starts it, a tap on it counts as a click (reported when it ends).
package com.vungle.warren;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class VungleNativeAd {
    private final String placementId;
    private final PlayAdCallback callback;

    VungleNativeAd(String placementId, PlayAdCallback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }

    public View renderNativeView() {
        TextView view = new TextView(Vungle.context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(255, 87, 34));
        view.setTextColor(Color.WHITE);
        view.setText("Vungle native " + placementId);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Vungle.clickShown();
            }
        });
        Vungle.start(placementId, callback);
        return view;
    }
}
