/*
 * Loads an InMobi native ad and renders it into a layout inflated from garrivik_native_2, which is
 * placed in the inherited adLayout. loadAd creates an InMobiNative for the current activity and
 * keeps it as pendingNativeAd, and the listener sets ready when loading succeeds. bindView then
 * takes over the pending ad and runs showAd if both the SDK and ready agree the ad is loaded.
 * showAd inflates the views, fills in the title, description, call-to-action, icon and primary
 * media view, wires click listeners according to an AdClick mode and attaches the result. Clicks
 * on the wired views go through onClick, which asks the SDK to report the click and open the
 * landing page.
 */
package co.garrivik.oper.nads.ad.inmobi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.garrivik.oper.R;
import co.garrivik.oper.ads.common.AdClick;
import co.garrivik.oper.ads.common.AdSize;
import co.garrivik.oper.nads.ad.NativeAdAdapter;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;
import co.garrivik.oper.utils.ImgLoader;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

public class InMoBiAdNative extends NativeAdAdapter implements View.OnClickListener {
    /**
     * Set and reset within onClick; it never stays true after a call returns.
     */
    private boolean clicked;
    private ViewGroup adView;
    private LinearLayout rootLayout;
    private ImageView  iconView;
    private TextView   titleView ;
    private TextView   descView ;
    private ImageView  mediaView ;
    private TextView   ctaView ;
    private RelativeLayout mediaContainer;
    private String placementId;
    private final String adLabel = "InMoBiAdNative";

    /**
     * nativeAd is the ad being displayed; pendingNativeAd is the one most recently loaded and not
     * yet bound.
     */
    private InMobiNative nativeAd = null;
    private InMobiNative pendingNativeAd = null;
    public InMoBiAdNative() {
    }

    @Override
    public void loadAd() {
        // Dropping the pending ad first means a skipped or throwing load leaves nothing for
        // bindView to show.
        pendingNativeAd = null;

        try {
        if (BaseAgent.currentActivity != null) {
            String[] adIds = adData.adId.split("_");
            if (adIds.length > 1){
                placementId = adIds[1];
            }

            // The placement id is the second '_' part of adId. A NumberFormatException for a
            // missing or non-numeric id ends in the catch's onAdError.
            long pid = Long.parseLong(placementId);
            pendingNativeAd = new InMobiNative(BaseAgent.currentActivity, pid,  createListener());

        }

            if(pendingNativeAd != null) {
                // let the SDK download the ad's image objects
                pendingNativeAd.setDownloaderEnabled(true);
                // onAdStartLoad fires here before load(), while the banner and interstitial
                // adapters call it after starting the load.
                adsListener.onAdStartLoad(adData);
                pendingNativeAd.load();
                loading = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            adsListener.onAdError(adData, adLabel + " start load error", e);
        }
    }

    @Override
    public void bindView(String page) {
        adData.page = page;
        
        // Binding consumes the pending ad, so a second bindView without a new loadAd finds null
        // and shows nothing.
        nativeAd = pendingNativeAd;
        pendingNativeAd = null;

        // Both the SDK's isReady and the adapter's ready flag must hold. ready is cleared before
        // showAd, so one load is shown at most once.
        if (nativeAd != null && nativeAd.isReady()) {
            if (ready) {
                ready = false;
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " show native");
                }
                showAd();
            }
        }else{
            if(DLog.isDebug()){
                DLog.d(adLabel + " inMobiNative=null");
            }
        }

    }

    @Override
    public boolean isReady() {
        return ready;
    }

    private void showAd() {
        try{
            // Order matters: fillContent and setClickListeners use the views found by initView,
            // and attachView then adds the filled adView to adLayout. Any exception along the way
            // becomes onAdError.
            initView();
            fillContent();
            setClickListeners();
            attachView();
        }catch (Exception e){
            e.printStackTrace();
            adsListener.onAdError(adData, adLabel + " show error", e);
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, the view fields keep whatever they held before. A null one then throws
        // in a later step and lands in showAd's catch.
        if (inflater == null) return;

        DLog.d("InMoBiAdNative__initView...");
        adView = (ViewGroup)inflater.inflate( R.layout.garrivik_native_2 , null);
        // designWidth and designHeight come from NativeAdAdapter and fix the ad's size, centred in
        // its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(designWidth, designHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(layoutParams);

        rootLayout = (LinearLayout)  adView.findViewById(R.id.garrivik_rootLayout);
        iconView = (ImageView)  adView.findViewById(R.id.garrivik_nativeAdIcon);
        titleView  = (TextView)  adView.findViewById(R.id.garrivik_nativeAdTitle);
        descView =(TextView)  adView.findViewById(R.id.garrivik_nativeAdDesc);
        mediaView =(ImageView)  adView.findViewById(R.id.garrivik_nativeAdMedia);
        mediaContainer =(RelativeLayout)  adView.findViewById(R.id.garrivik_view);
        ctaView =(TextView)  adView.findViewById(R.id.garrivik_nativeAdCallToAction);
    }

    private void fillContent(){
        if (nativeAd == null) return;
        if (!nativeAd.isReady()) return;

        DLog.d("InMoBiAdNative__assignView get to view add Content...");

        String title = nativeAd.getAdTitle(); //InMobi Native Ad title
        String desc = nativeAd.getAdDescription(); //InMobi native ad description
        String callToAction  =   nativeAd.getAdCtaText(); //InMobi native ad call to action text
        String iconUrl = nativeAd.getAdIconUrl(); //InMobi native ad icon url
        // Primary view width in pixels: 640 at density 2.0, and 0 if density is 0.
        int width = (int) (320 * AdSize.density);

        // The SDK returns its primary media view at that width, with mediaContainer as parent and
        // adView as root. The view is added into mediaContainer, which is made visible.
        View primaryView = nativeAd.getPrimaryViewOfWidth(BaseAgent.currentActivity,mediaContainer,adView,width);
        mediaContainer.setVisibility(View.VISIBLE);
        mediaContainer.addView(primaryView);

        titleView.setText( title);
        descView.setText(desc);
        ctaView.setText(callToAction);

        ImgLoader.getInstance().loadImg(iconUrl,iconView);

        // The icon URL is loaded into mediaView as well as into iconView.
        ImgLoader.getInstance().loadImg(iconUrl,mediaView);
    }

    private void attachView() {

        if(adLayout != null){
            adLayout.removeAllViews();
            adLayout.addView(adView);

            DLog.d("InMoBiAdNative__addView...");
        }
    }

    private void setClickListeners() {

        DLog.d("InMoBiAdNative__addViewListener " + " to " + " view add Listener...");

        // Mode 4 is used when AdClick.getInstance returns null.
        int clickCtrl = 4;

        AdClick adClick = AdClick.getInstance();
        if( adClick != null){
            clickCtrl = adClick.clickCtrl("inmobi", "native");
        }

        // any non-zero mode also listens on the root layout; mode 0 is handled like mode 5 without it
        if (clickCtrl != 0) {
            rootLayout.setOnClickListener(this);
        } else {
            clickCtrl = 5;
        }

        // The mode picks which child views report clicks. Mode 1 wires the call-to-action and the
        // media image. Mode 2 wires the media container and the call-to-action. Mode 3 wires the
        // media image, icon and call-to-action, mode 4 adds the container to those, and mode 5
        // wires every child. Any other value leaves only the root layout wired.
        switch (clickCtrl)
        {
            case 1:
                ctaView.setOnClickListener(this);
                mediaView.setOnClickListener(this);
                break;

            case 2 :
                mediaContainer.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;
            case 3 :
                mediaView.setOnClickListener(this);
                iconView.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;

            case 4:
                mediaContainer.setOnClickListener(this);
                iconView.setOnClickListener(this);
                mediaView.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;

            case 5:
                mediaContainer.setOnClickListener(this);
                iconView.setOnClickListener(this);
                titleView.setOnClickListener(this);
                descView.setOnClickListener(this);
                mediaView.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;

        }

    }

    @Override
    public void onClick(View v) {
        // Root layout clicks return here without reporting, so under a mode outside 1 to 5 taps do
        // nothing.
        if (v == rootLayout) {
            if (clicked) {
                clicked = false;
            }
            return;
        }

        // other click view
        View[] views = new View[]{
                mediaContainer,
                iconView,
                titleView,
                descView,
                ctaView,
        };

        // mediaView is not in this list, but the flag is cleared right after in every case, so
        // every non-root click reaches the report below.
        for (View view : views) {
            if (v != null && v == view) {
                clicked = true;
                break;
            }
        }

        if (clicked) {
            clicked = false;
        }

        // nativeAd is null before the first bindView, and a click then does nothing.
        if(nativeAd != null){
            nativeAd.reportAdClickAndOpenLandingPage();
        }
    }

    private NativeAdEventListener createListener() {
        return new NativeAdEventListener() {
            // Indicates the successful loading of the native ad
            public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onAdLoadSucceeded");
                }
                // ready is the flag bindView checks, while the loaded ad itself waits in
                // pendingNativeAd.
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            // Indicates the failure of the ad event
            public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus status) {
                ready = false;
                loading = false;
                String error = InMoBiAdSdk.getErrorMsg(status);
                if (DLog.isDebug()) {
                    DLog.e(adLabel + " onAdLoadFailed,error:" + error);
                }

                // Failure goes to adsListener as onAdNoFound; the status text is logged only when
                // debugging is on.
                adsListener.onAdNoFound(adData);
            }

            // Indicates that the native ad has dismissed a full screen view
            public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onAdFullScreenDismissed");
                }
                ready = false;
                loading = false;
            }

            // Indicates that the native ad will present a full screen view
            public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onAdFullScreenWillDisplay");
                }
            }

            // Indicates that the native ad has presented a full screen view
            public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onAdFullScreenDisplayed");
                }
                ready = false;
                loading = false;
            }

            // Indicates that the user will leave the application context
            public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onUserWillLeaveApplication");
                }
                ready = false;
                loading = false;
            }

            // Indicates that the native ad is displayed inside the view
            public void onAdImpressed(InMobiNative inMobiNative) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onAdImpressed");
                }

                // An impression clears ready and is the point where onAdShow is forwarded.
                ready = false;
                loading = false;
                adsListener.onAdShow(adData);
            }

            // Indicates that a user interaction happened with the native ad view
            public void onAdClicked(InMobiNative inMobiNative) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onAdClicked");
                }
                adsListener.onAdClicked(adData);
            }

            public void onAdStatusChanged(InMobiNative inMobiNative) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onAdStatusChanged");
                }
            }

            public void onRequestPayloadCreated(byte[] payload) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onRequestPayloadCreated");
                }
            }

            public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onRequestPayloadCreationFailed");
                }
            }
        };
    }

    @Override
    public String getName() {
        return "inmobi";
    }

}
