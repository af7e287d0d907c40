/*
 * Extends the common worker with an ad view that subclasses size through setup and changeAdSize;
 * getNativeAdView may return null. The notify helpers use a null-safe call, so notices sent before
 * init or after destroy, when listener is null, are dropped. Load failures and play errors go
 * through the inherited Java helpers instead.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View

/**
 * Base of the native ad workers: each builds a view for its ad and reports load and playback.
 */
abstract class NativeAdWorker : AdNetworkWorkerCommon() {

    protected var isStartCalled = false
    protected var isFinished = false

    abstract fun setup(width: Int, height: Int)

    abstract fun changeAdSize(width: Int, height: Int)

    abstract fun getNativeAdView(): View?

    protected fun notifyLoadSuccess(adInfo: AdfurikunMovieNativeAdInfo) {
        listener?.onLoadSuccess(adInfo)
    }

    protected fun notifyMovieStart() {
        listener?.onMovieStart()
    }

    protected fun notifyMovieFinish(isCompleted: Boolean) {
        listener?.onMovieFinish(isCompleted)
    }

    interface Listener {
        fun onLoadSuccess(adInfo: AdfurikunMovieNativeAdInfo)
        fun onLoadFail(adNetworkKey: String, errorCode: Int)
        fun onMovieStart()
        fun onMovieFinish(isCompleted: Boolean)
        fun onPlayError(error: AdfurikunMovieError, adNetworkKey: String)
    }
}
