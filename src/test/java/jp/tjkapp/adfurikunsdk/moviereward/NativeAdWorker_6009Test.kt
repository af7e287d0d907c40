/*
 * Tests NativeAdWorker_6009 under Robolectric against the nend classes, whose loader serves ads
 * stocked per spot id. The listener records failures, playback and play errors as strings in
 * events and keeps the last loaded ad in adInfo, so tests assert exact sequences. Playback is
 * triggered by attaching the ad view to the activity.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import net.nend.android.NendAdNativeMediaView
import net.nend.android.NendAdNativeVideo
import net.nend.android.NendAdNativeVideo.VideoClickOption
import net.nend.android.NendAdNativeVideoLoader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NativeAdWorker_6009Test {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = ArrayList<String>()
    private var adInfo: AdfurikunMovieNativeAdInfo? = null

    private val listener = object : NativeAdWorker.Listener {
        override fun onLoadSuccess(adInfo: AdfurikunMovieNativeAdInfo) { this@NativeAdWorker_6009Test.adInfo = adInfo }
        override fun onLoadFail(adNetworkKey: String, errorCode: Int) { events += "fail $adNetworkKey $errorCode" }
        override fun onMovieStart() { events += "start" }
        override fun onMovieFinish(isCompleted: Boolean) { events += "finish $isCompleted" }
        override fun onPlayError(error: AdfurikunMovieError, adNetworkKey: String) { events += "${error.errorType} $adNetworkKey" }
    }

    private fun worker(spotId: String, apiKey: String = "key", clickAction: String? = null) = NativeAdWorker_6009().also {
        it.init(activity, Bundle().apply { putString("api_key", apiKey); putString("adspot_id", spotId); putString("click_action", clickAction) }, listener)
    }

    /**
     * The stock is static and outlives a test, so each test uses its own spot ids.
     */
    private fun ad(spotId: Int, orientation: Int = 0, hasVideo: Boolean = true) =
        NendAdNativeVideo("title", "description", orientation, hasVideo).also { NendAdNativeVideoLoader.stock(spotId, it) }

    /**
     * Stocks an ad, loads it and sizes it to 1000 x 1000, returning its view.
     */
    private fun shown(spotId: Int, hasVideo: Boolean = true): View {
        ad(spotId, hasVideo = hasVideo)
        return worker("$spotId").apply { preload(); setup(1000, 1000) }.getNativeAdView()!!
    }

    private fun loader(worker: NativeAdWorker_6009) = NativeAdWorker_6009::class.java.getDeclaredField("videoLoader")
        .apply { isAccessible = true }.get(worker) as NendAdNativeVideoLoader?

    private fun play(view: View) {
        // Attaching the view, then idling the main looper, makes the media view report its play.
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun availability() {
        val worker = NativeAdWorker_6009()
        assertTrue(worker.isEnable())
        assertEquals(listOf("6009", "Nend"), listOf(worker.adNetworkKey, worker.adNetworkName))
        assertFalse(worker.isProvideTestMode())
    }

    @Test
    fun initCreatesTheLoaderFromTheOptions() {
        // LP's int value is its ordinal, passed as a string; an unparseable x gives FullScreen.
        val lp = loader(worker("101", clickAction = VideoClickOption.LP.intValue().toString()))!!
        assertEquals(listOf(101, "key", VideoClickOption.LP), listOf(lp.spotId, lp.apiKey, lp.clickOption))
        assertEquals(VideoClickOption.FullScreen, loader(worker("101", clickAction = "x"))!!.clickOption)

        // A blank api key and an empty spot id must each leave no loader and log once; the elvis
        // builds the second worker only when the first loader is null.
        assertNull(loader(worker("102", apiKey = " ")) ?: loader(worker("")))
        assertEquals(2, ShadowLog.getLogsForTag("adfurikun").count { it.msg.contains("init is failed") })
    }

    @Test
    fun preloadReportsTheAdAndAppliesTheSound() {
        // The sound setting is global and stays set for later tests.
        AdfurikunMovieOptions.setSoundStatus(AdfurikunSdk.Sound.ENABLE)
        val video = ad(201)
        val worker = worker("201").apply { preload() }
        assertTrue(worker.isPrepared())
        val info = adInfo!!
        assertEquals(listOf(worker, "6009", "201", "title", "description", "Movie"),
            listOf(info.worker, info.adNetworkKey, info.spotId, info.title, info.description, info.mediaTypeStatus))
        assertFalse(video.mutePlayingFullscreen)

        // A second preload on a prepared worker must neither report again nor take the newly
        // stocked ad, which the fresh worker below then loads.
        val next = ad(201)
        worker.preload()
        assertSame(info, adInfo)

        AdfurikunMovieOptions.setSoundStatus(AdfurikunSdk.Sound.DISABLE)
        worker("201").preload()
        assertTrue(next.mutePlayingFullscreen)
    }

    @Test
    fun aFailedLoadIsReported() {
        // Nothing is stocked for 301, so one load must report the load failure and then a NO_AD
        // play error.
        worker("301").preload()
        assertEquals(listOf("fail 6009 ${NendAdNativeVideoLoader.ERROR_NO_AD}", "NO_AD 6009"), events)
    }

    @Test
    fun setupAndChangeAdSizeCentreTheViewForTheOrientation() {
        // Portrait fits 1000 x 1000 as 9:16, giving 562 x 1000; ad 402's default orientation gives
        // 16:9.
        val video = ad(401, orientation = Configuration.ORIENTATION_PORTRAIT)
        val views = arrayListOf(View(activity))
        val worker = worker("401").apply { preload(); registerClickableViews(views); setup(1000, 1000) }
        val view = worker.getNativeAdView() as NendAdNativeMediaView
        val params = view.layoutParams as FrameLayout.LayoutParams
        assertEquals(listOf(562, 1000, Gravity.CENTER), listOf(params.width, params.height, params.gravity))
        assertTrue(view.media === video && video.interactionViews === views && view.listener != null)

        // 90 * 16 = 1440 <= 1000 * 9 = 9000, so width binds and height is 90 * 16 / 9 = 160.
        worker.changeAdSize(90, 1000)
        assertEquals(listOf(90, 160), view.layoutParams.run { listOf(width, height) })
        assertEquals(listOf(1000, 562), shown(402).layoutParams.run { listOf(width, height) })
    }

    @Test
    fun playbackIsReported() {
        // Each view is attached twice: start and finish must come once, but the error comes on
        // every attach.
        val played = shown(601)
        play(played)
        play(played)
        val failed = shown(602, hasVideo = false)
        play(failed)
        play(failed)
        assertEquals(listOf("start", "finish true", "PLAYER_ITEM_PLAY_FAILURE 6009", "PLAYER_ITEM_PLAY_FAILURE 6009"), events)
    }

    @Test
    fun destroyReleasesTheAd() {
        val video = ad(701)
        val worker = worker("701").apply { preload(); setup(320, 180) }
        val loader = loader(worker)!!
        // Destroy must deactivate the ad, release the loader and drop the view; a later preload,
        // even with an ad stocked, must fail.
        worker.destroy()
        assertTrue(video.deactivated && loader.released)
        assertNull(worker.getNativeAdView())
        ad(701)
        worker.preload()
        assertFalse(worker.isPrepared())
    }
}
