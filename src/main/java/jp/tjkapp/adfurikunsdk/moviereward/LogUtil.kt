/*
 * Sends debug messages to Android's log under the caller's tag.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.util.Log

object LogUtil {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
