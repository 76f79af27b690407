/*
 * Singleton banner adapter for the in-house "fineadboost" source. loadAd creates one BannerAdView
 * on the application context, sets its size from AdConfigService.banner_style on every load, and
 * loads it; the listener updates ready and loading and forwards events. getBannerView triggers
 * showAd on the in-house view, then uses AdConfig's task detection to choose between that view and
 * a task banner from TaskAgent. isReady needs both the local flag and the view's own readiness.
 */
package co.garrivik.oper.nads.ad.self;

import android.view.View;

import co.garrivik.oper.adboost.AdSize;
import co.garrivik.oper.adboost.BannerAdView;
import co.garrivik.oper.adboost.listener.AdListener;
import co.garrivik.oper.adboost.model.AdConfig;
import co.garrivik.oper.adboost.model.DataAdapter;
import co.garrivik.oper.nads.ad.BannerAdAdapter;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.task.TaskAgent;
import co.garrivik.oper.task.TaskViewListener;

public class SelfBanner extends BannerAdAdapter {

    private BannerAdView bannerView;

    /**
     * Created lazily by getInstance; every later call returns this same object, so its view and
     * flags are shared by all callers.
     */
    private static SelfBanner instance;

    public static SelfBanner getInstance(){
        if (instance == null){
            instance = new SelfBanner();
        }
        return instance;
    }

    private SelfBanner(){
        // adData is fixed here with adId equal to the source name, so loadAd needs no id parsing.
        adData = new AdsData(getName(),"banner");
        adData.adId = getName();
    }
    @Override
    public void loadAd() {
        if (bannerView == null){
            adsListener.onAdInit(adData);
            bannerView = new BannerAdView(AppStart.mApp);
            bannerView.setAdListener(createAdListener());
        }
        // Style 0 selects BANNER and any other value SMART_BANNER; because this runs on every
        // load, a style change applies from the next load.
        if (AdConfigService.banner_style == 0){
            bannerView.setAdSize(AdSize.BANNER);
        }else{
            bannerView.setAdSize(AdSize.SMART_BANNER);
        }
        // Only this adapter sets loading itself before loading; the listener clears it on load or
        // error.
        loading = true;
        bannerView.loadAd();
        adsListener.onAdStartLoad(adData);
    }

    private AdListener createAdListener(){
        return new AdListener() {
            @Override
            public void onAdError(String error) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData,error,null);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }


        };
    }

    @Override
    public View getBannerView() {
        // Ready is cleared on every fetch, so a loaded banner counts as ready once until the next
        // successful load.
        ready = false;
        if (bannerView != null){
            bannerView.showAd();
        }

        // Type 1 asks showSelfTask: choice 1 tries the self ad and then task data, while any other
        // choice tries task data and then the self ad. Type 2 tries only task data. Type 3 and any
        // other value try only the self ad.
        int taskType = AdConfig.getInstance().detectionSelfTask("banner",null);
        switch (taskType){
            case 1:
                int task_choice = AdConfig.getInstance().showSelfTask("banner",null);
                if (task_choice == 1){
                    if (DataAdapter.hasSelfAd("banner",null)){
                        return bannerView;
                    }else if (TaskAgent.hasBannerTaskData()) {
                        // Style 0 maps to task banner type 2 and any other style to type 1; the
                        // same mapping is repeated in each task branch below.
                        if (AdConfigService.banner_style == 0) {
                            // The task view listeners are empty, so task banner show and close
                            // events never reach adsListener.
                            return TaskAgent.getTaskBannerView(2, new TaskViewListener() {
                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onShow() {

                                }
                            });
                        } else {
                            return TaskAgent.getTaskBannerView(1, new TaskViewListener() {
                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onShow() {

                                }
                            });
                        }
                    }
                }else if (TaskAgent.hasBannerTaskData()) {
                    if (AdConfigService.banner_style == 0) {
                        return TaskAgent.getTaskBannerView(2, new TaskViewListener() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onShow() {

                            }
                        });
                    } else {
                        return TaskAgent.getTaskBannerView(1, new TaskViewListener() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onShow() {

                            }
                        });
                    }
                } else if (DataAdapter.hasSelfAd("banner",null)){
                    return bannerView;
                }
                break;
            case 2:
                if (TaskAgent.hasBannerTaskData()) {
                    if (AdConfigService.banner_style == 0) {
                        return TaskAgent.getTaskBannerView(2, new TaskViewListener() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onShow() {

                            }
                        });
                    } else {
                        return TaskAgent.getTaskBannerView(1, new TaskViewListener() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onShow() {

                            }
                        });
                    }
                }
                break;
            case 3:
                if (DataAdapter.hasSelfAd("banner",null)){
                    return bannerView;
                }
                break;
            default:
                if (DataAdapter.hasSelfAd("banner",null)){
                    return bannerView;
                }
                break;
        }

        // When no branch returns, the in-house view is returned anyway, even without a self ad or
        // task data; it is null if loadAd never ran.
        return bannerView;
    }

    @Override
    public boolean isReady() {
        // The view's own readiness is also checked, so the flag alone cannot report a banner that
        // the view has not loaded.
        return ready && bannerView != null && bannerView.isReady();
    }

    @Override
    public String getName() {
        return "fineadboost";
    }

}
