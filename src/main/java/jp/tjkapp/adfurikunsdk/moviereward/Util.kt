/*
 * Finds the largest box of a fixed ratio inside a space; integer division rounds the derived side
 * down.
 */
package jp.tjkapp.adfurikunsdk.moviereward

object Util {
    /** [width, height] of the largest 16:9 box that fits inside width x height. */
    fun convertNativeAdSize16_9(width: Int, height: Int): IntArray = fit(width, height, 16, 9)

    /** [width, height] of the largest 9:16 box that fits inside width x height. */
    fun convertNativeAdSize9_16(width: Int, height: Int): IntArray = fit(width, height, 9, 16)

    private fun fit(width: Int, height: Int, ratioWidth: Int, ratioHeight: Int): IntArray {
        // For 1000 x 1000 at 16:9, 9000 <= 16000, so width binds and gives [1000, 562]; at 9:16,
        // 16000 > 9000 gives [562, 1000].
        return if (width * ratioHeight <= height * ratioWidth) {
            intArrayOf(width, width * ratioHeight / ratioWidth)
        } else {
            intArrayOf(height * ratioWidth / ratioHeight, height)
        }
    }
}
