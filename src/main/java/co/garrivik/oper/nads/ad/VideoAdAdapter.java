/*
 * Base for rewarded video; needRewarded tells the SDK callbacks whether to report onRewarded.
 */
package co.garrivik.oper.nads.ad;

/**
 * Base of the rewarded video adapters. needRewarded is set by AdManager.showVideo before show.
 */
public abstract class VideoAdAdapter extends AdAdapter {

    public boolean needRewarded;

    public abstract void show(String page);
}
