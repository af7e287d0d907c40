/*
 * Holds the worker, network key, spot id and texts of one ad; only mediaTypeStatus can change
 * after construction.
 */
package jp.tjkapp.adfurikunsdk.moviereward

/** What a loaded native ad tells its listener. */
class AdfurikunMovieNativeAdInfo(
        val worker: NativeAdWorker,
        val adNetworkKey: String,
        val spotId: String?,
        val title: String?,
        val description: String?
) {
    var mediaTypeStatus: String? = null
}
