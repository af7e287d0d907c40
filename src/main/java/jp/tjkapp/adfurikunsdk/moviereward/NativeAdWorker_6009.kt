/*
 * Adapts the nend native video loader to the NativeAdWorker lifecycle. initWorker builds a loader
 * from the api_key, adspot_id and click_action options, and preload asks it for an ad only while
 * none is held. The loader callback stores the video, applies the SDK sound setting and reports
 * success with the ad's title and description. setup must run after a video has loaded: it builds
 * a centered media view sized to the video's orientation, registers any views handed to
 * registerClickableViews beforehand, and attaches a playback listener. destroy deactivates the
 * video, releases the loader and drops every reference.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import net.nend.android.NendAdNativeMediaView
import net.nend.android.NendAdNativeMediaViewListener
import net.nend.android.NendAdNativeVideo
import net.nend.android.NendAdNativeVideoLoader

class NativeAdWorker_6009 : NativeAdWorker() {

    private var spotId: String? = null
    private var videoLoader: NendAdNativeVideoLoader? = null
    private var nativeVideo: NendAdNativeVideo? = null
    private var mediaView: NendAdNativeMediaView? = null
    private var loaderCallback: NendAdNativeVideoLoader.Callback? = null
    private var mediaViewListener: NendAdNativeMediaViewListener? = null
    /**
     * Only read inside setup, so views registered after setup never reach the video.
     */
    private var clickableViews: ArrayList<View>? = null

    override fun isEnable(): Boolean {
        // Availability depends on the nend video class being present at runtime, checked under
        // this worker's network key.
        return isEnable(adNetworkKey, "net.nend.android.NendAdVideo")
    }

    override fun getAdNetworkKey(): String {
        return NETWORK_KEY
    }

    override fun getAdNetworkName(): String {
        return NETWORK_NAME
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${getLogPrefix()}: nend init")

        getActivity()?.let { activity ->
            val apiKey: String? = getOptions()?.getString("api_key")
            // Kept in a field because the load callback passes it into the ad info.
            spotId = getOptions()?.getString("adspot_id")

            // When either value is missing, videoLoader stays null, so later preload calls
            // silently do nothing.
            if (apiKey.isNullOrBlank() || spotId.isNullOrBlank()) {
                LogUtil.debug("adfurikun", "${getLogPrefix()}: init is failed. api_key or spot_id is empty")
            } else {
                // The option text must equal LP's integer value written as a string; any other
                // value, or none, selects FullScreen.
                val option = if (getOptions()?.getString(CLICK_ACTION) == NendAdNativeVideo.VideoClickOption.LP.intValue().toString()) {
                    NendAdNativeVideo.VideoClickOption.LP
                } else {
                    NendAdNativeVideo.VideoClickOption.FullScreen
                }

                // adspot_id has to be plain decimal integer text, since toInt throws on anything
                // else.
                videoLoader = NendAdNativeVideoLoader(activity, spotId!!.toInt(), apiKey, option)
            }
        }
    }

    override fun preload() {
        // Skipping the request while a video is held means a loaded ad is never replaced through
        // preload.
        if (nativeVideo == null) {
            videoLoader?.loadAd(nativeVideoLoaderListener)
        }
    }

    override fun isPrepared(): Boolean {
        return nativeVideo != null
    }

    override fun setup(width: Int, height: Int) {
        getActivity()?.let { activity ->
            nativeVideo?.let { video ->
                val size = video.calculateMediaSize(width, height)

                mediaView = NendAdNativeMediaView(activity).apply {
                    layoutParams = FrameLayout.LayoutParams(size[0], size[1], Gravity.CENTER)
                    setMedia(video)
                    // Interaction views are registered on the video object, not on the media view.
                    clickableViews?.let { video.registerInteractionViews(it) }
                    setMediaViewListener(nativeMediaViewListener)
                }
            }
        }
    }

    override fun changeAdSize(width: Int, height: Int) {
        // Only resizes a view that setup already created; before setup this is a no-op.
        nativeVideo?.let { video ->
            val size = video.calculateMediaSize(width, height)
            mediaView?.let {
                it.layoutParams = FrameLayout.LayoutParams(size[0], size[1], Gravity.CENTER)
            }
        }
    }

    override fun getNativeAdView(): View? {
        return mediaView
    }

    /**
     * Created once on first access and reused for every loadAd call.
     */
    private val nativeVideoLoaderListener: NendAdNativeVideoLoader.Callback
        get() {
            if (loaderCallback == null) {
                loaderCallback = object : NendAdNativeVideoLoader.Callback {

                    override fun onSuccess(nendAdNativeVideo: NendAdNativeVideo) {
                        LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeVideoLoader.Callback.onSuccess")
                        // The first result is always taken; later ones replace the held ad only if
                        // they carry video. For example, a held ad followed by a result without
                        // video keeps the held ad and reports nothing.
                        if (nativeVideo == null || nendAdNativeVideo.hasVideo()) {
                            nativeVideo = nendAdNativeVideo
                            nativeVideo?.let { video ->
                                // サウンド設定の反映
                                when (AdfurikunMovieOptions.getSoundStatus()) {
                                    AdfurikunSdk.Sound.ENABLE -> video.setMutePlayingFullscreen(false)
                                    AdfurikunSdk.Sound.DISABLE -> video.setMutePlayingFullscreen(true)
                                    else -> { }
                                }

                                val adInfo = AdfurikunMovieNativeAdInfo(
                                        this@NativeAdWorker_6009,
                                        adNetworkKey,
                                        spotId,
                                        video.titleText,
                                        video.descriptionText
                                )
                                adInfo.mediaTypeStatus = AdNetworkWorkerCommon.MediaType.Movie.name
                                notifyLoadSuccess(adInfo)
                            }
                        }
                    }

                    override fun onFailure(errorCode: Int) {
                        LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeVideoLoader.Callback.onFailure errorCode: $errorCode")

                        // A failure that arrives while an earlier ad is held is only logged, so
                        // that ad stays usable.
                        if (nativeVideo == null) {
                            sendLoadFail(adNetworkKey, errorCode)
                            notifyPlayError(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NO_AD), adNetworkKey)
                        }
                    }
                }
            }
            return loaderCallback!!
        }

    /**
     * Built lazily like the loader callback, so every media view from setup shares one listener.
     */
    private val nativeMediaViewListener: NendAdNativeMediaViewListener
        get() {
            if (mediaViewListener == null) {
                mediaViewListener = object : NendAdNativeMediaViewListener {

                    override fun onStartPlay(nendAdNativeMediaView: NendAdNativeMediaView) {
                        LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeMediaViewListener.onStartPlay")
                        // These base-class flags ensure start and finish are each notified at most
                        // once while they remain set.
                        if (!isStartCalled) {
                            notifyMovieStart()
                            isStartCalled = true
                        }
                    }

                    override fun onCompletePlay(nendAdNativeMediaView: NendAdNativeMediaView) {
                        LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeMediaViewListener.onCompletePlay")
                        if (!isFinished) {
                            notifyMovieFinish(true)
                            isFinished = true
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeMediaViewListener.onError errorCode: $errorCode, errorMessage: $errorMessage")
                        // Unlike start and finish, errors are reported every time they occur.
                        notifyPlayError(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE), adNetworkKey)
                    }

                    override fun onStopPlay(nendAdNativeMediaView: NendAdNativeMediaView) {
                        LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeMediaViewListener.onStopPlay")
                    }

                    override fun onOpenFullScreen(nendAdNativeMediaView: NendAdNativeMediaView) {
                        LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeMediaViewListener.onOpenFullScreen")
                    }

                    override fun onCloseFullScreen(nendAdNativeMediaView: NendAdNativeMediaView) {
                        LogUtil.debug("adfurikun", "${getLogPrefix()}: NendAdNativeMediaViewListener.onCloseFullScreen")
                    }
                }
            }
            return mediaViewListener!!
        }

    // Portrait is 9:16; anything else is treated as landscape (16:9)
    private fun NendAdNativeVideo.calculateMediaSize(width: Int, height: Int): IntArray {
        // Callers read index 0 as the width and index 1 as the height of the layout params.
        return if (Configuration.ORIENTATION_PORTRAIT == videoOrientation) {
            Util.convertNativeAdSize9_16(width, height)
        } else {
            Util.convertNativeAdSize16_9(width, height)
        }
    }

    /**
     * Must be called before setup for the views to be registered.
     */
    fun registerClickableViews(clickableView: ArrayList<View>?) {
        clickableViews = clickableView
    }

    override fun destroy() {
        super.destroy()

        // After this, preload stays a no-op until initWorker creates a new loader.
        nativeVideo?.deactivate()
        videoLoader?.releaseLoader()

        nativeVideo = null
        videoLoader = null
        mediaView = null
        clickableViews = null
    }

    companion object {
        /**
         * Also used as the network key that isEnable and the notifications report.
         */
        private const val NETWORK_KEY = "6009"
        private const val NETWORK_NAME = "Nend"
        private const val CLICK_ACTION = "click_action"
    }
}
