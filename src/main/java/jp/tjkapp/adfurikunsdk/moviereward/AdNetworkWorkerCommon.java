/*
 * Stores the activity, option bundle and listener handed to init, then calls the subclass's
 * initWorker, so a worker must be initialised before its getters return anything but null. The
 * load and play helpers forward only while a listener is set. Destroy clears all three, after
 * which every notice is dropped. A network counts as enabled only when its class can be loaded by
 * name.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the ad network workers. It keeps what init hands in and passes the load and play
 * notices on to the caller's listener.
 */
public abstract class AdNetworkWorkerCommon {

    public enum MediaType { Movie }

    private Activity activity;
    private Bundle options;
    protected NativeAdWorker.Listener listener;

    public abstract boolean isEnable();
    public abstract String getAdNetworkKey();
    public abstract String getAdNetworkName();
    public abstract boolean isProvideTestMode();
    public abstract void initWorker();
    public abstract void preload();
    public abstract boolean isPrepared();

    public void init(Activity activity, Bundle options, NativeAdWorker.Listener listener) {
        this.activity = activity;
        this.options = options;
        this.listener = listener;
        // Runs after the fields are set, so initWorker can already read the options.
        initWorker();
    }

    protected Activity getActivity() {
        return activity;
    }

    protected Bundle getOptions() {
        return options;
    }

    protected String getLogPrefix() {
        return getAdNetworkName();
    }

    protected boolean isEnable(String adNetworkKey, String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            // A missing class is only logged; no exception escapes.
            LogUtil.debug("adfurikun", adNetworkKey + ": " + className + " is not found");
            return false;
        }
    }

    protected void sendLoadFail(String adNetworkKey, int errorCode) {
        if (listener != null) listener.onLoadFail(adNetworkKey, errorCode);
    }

    protected void notifyPlayError(AdfurikunMovieError error, String adNetworkKey) {
        if (listener != null) listener.onPlayError(error, adNetworkKey);
    }

    public void destroy() {
        activity = null;
        options = null;
        listener = null;
    }
}
