/*
 * Shows the app's own native ad, or a task view, inside the adLayout held by the NativeAdAdapter
 * base. loadAd builds a fresh NativeAdView and starts its load. The listener from createAdListener
 * keeps the shared ready and loading flags in step with that view's callbacks. bindView later puts
 * either that view or a TaskAgent view into adLayout, but it does nothing until loadAd has created
 * adView and a layout is set, so loadAd must run first. One instance is shared through
 * getInstance.
 */
package co.garrivik.oper.nads.ad.self;

import co.garrivik.oper.adboost.NativeAdView;
import co.garrivik.oper.adboost.listener.AdListener;
import co.garrivik.oper.adboost.model.AdConfig;
import co.garrivik.oper.adboost.model.DataAdapter;
import co.garrivik.oper.nads.ad.NativeAdAdapter;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.task.TaskAgent;
import co.garrivik.oper.task.TaskViewListener;

/**
 * 自家原生广告
 *
 */

public class SelfNative extends NativeAdAdapter {
    /**
     * Created lazily by getInstance on its first call and returned on every later call.
     */
    private static SelfNative instance = null;

    /**
     * Replaced on every loadAd call, so a view attached by an earlier bindView stays in the layout
     * until the next bindView clears it.
     */
    private NativeAdView adView;

    private SelfNative() {
        // Tags the ad record with the name returned by getName and the "native" type, and uses the
        // same name as the ad id.
        adData = new AdsData(getName(),"native");
        adData.adId = getName();
    }

    public static SelfNative getInstance() {
        if(instance == null){
            instance = new SelfNative();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // Events go out in the order init, then start-load. loading is set true before
        // adView.loadAd, so a callback fired during that call can still clear it.
        adsListener.onAdInit(adData);
        adView = new NativeAdView(AppStart.mApp);
        adView.setAdListener(createAdListener());
        loading = true;
        adView.loadAd();
        adsListener.onAdStartLoad(adData);
    }

    private AdListener createAdListener(){
        return new AdListener(){
            @Override
            public void onAdError(String error) {
                // A failed load leaves the ad not ready and idle, and only this path reports to
                // adsListener. A successful load only sets ready for isReady to return.
                ready = false;
                loading = false;
                adsListener.onAdError(adData,error, null);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                // A shown ad is used up: ready drops to false, so loadAd has to run again before
                // isReady reports true.
                ready = false;
                loading = false;
            }
        };
    }

    @Override
    public void bindView(String page) {
        // The page is stored before the null check, so it is recorded even when nothing is shown.
        adData.page = page;
        if (adLayout != null && adView != null) {
            // The returned code picks the source order. -1, 3 and any other value show only the
            // self ad, and 2 tries the task view and then the self ad. For 1, showSelfTask
            // decides: 1 means self ad first, then task view, and anything else means task view
            // first. Each display branch clears adLayout, fires onAdShow, then adds the view. If
            // no source has content, the layout is left as it was.
            switch (AdConfig.getInstance().detectionSelfTask("native", page)) {
                case -1:
                    //自家资源广告有资源
                    if (DataAdapter.hasSelfAd("native", page)) {
                        adLayout.removeAllViews();
                        adsListener.onAdShow(adData);
                        adLayout.addView(adView);
                        adView.showAd();
                    }
                    break;
                case 1:
                    if (AdConfig.getInstance().showSelfTask("native", page) == 1) {
                        if (DataAdapter.hasSelfAd("native", page)) {
                            adLayout.removeAllViews();
                            adsListener.onAdShow(adData);
                            adLayout.addView(adView);
                            adView.showAd();
                        } else if (TaskAgent.hasNativeTaskData()) {
                            adLayout.removeAllViews();
                            adsListener.onAdShow(adData);
                            // The TaskViewListener callbacks are empty, so a task view sends no
                            // show or close events beyond the onAdShow just above.
                            adLayout.addView(TaskAgent.getTaskNativeView(new TaskViewListener() {
                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onClose() {
                                }
                            }));
                        }
                    } else {
                        if (TaskAgent.hasNativeTaskData()) {
                            adLayout.removeAllViews();
                            adsListener.onAdShow(adData);
                            adLayout.addView(TaskAgent.getTaskNativeView(new TaskViewListener() {
                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onClose() {
                                }
                            }));
                        } else {
                            if (DataAdapter.hasSelfAd("native", page)) {
                                adLayout.removeAllViews();
                                adsListener.onAdShow(adData);
                                adLayout.addView(adView);
                                adView.showAd();
                            }
                        }
                    }
                    break;
                case 2:
                    if (TaskAgent.hasNativeTaskData()) {
                        adLayout.removeAllViews();
                        adsListener.onAdShow(adData);
                        adLayout.addView(TaskAgent.getTaskNativeView(new TaskViewListener() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onClose() {

                            }
                        }));
                    } else if (DataAdapter.hasSelfAd("native", page)) {
                        adLayout.removeAllViews();
                        adsListener.onAdShow(adData);
                        adLayout.addView(adView);
                        adView.showAd();
                    }
                    break;
                case 3:
                default:
                    if (DataAdapter.hasSelfAd("native", page)) {
                        adLayout.removeAllViews();
                        adsListener.onAdShow(adData);
                        adLayout.addView(adView);
                        adView.showAd();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean isReady() {
        // True from onAdLoaded until the next onAdShow or onAdError.
        return ready;
    }

    @Override
    public String getName() {
        return "fineadboost";
    }
}
