/*
 * Names the three sound settings an app can choose between.
 */
package jp.tjkapp.adfurikunsdk.moviereward

object AdfurikunSdk {
    enum class Sound { ENABLE, DISABLE, DEFAULT }
}
