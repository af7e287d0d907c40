/*
 * Holds one process-wide sound setting, DEFAULT until set, that persists until changed.
 */
package jp.tjkapp.adfurikunsdk.moviereward

/** The options that an app chooses for every ad. */
object AdfurikunMovieOptions {
    private var sound = AdfurikunSdk.Sound.DEFAULT

    fun getSoundStatus(): AdfurikunSdk.Sound = sound

    fun setSoundStatus(sound: AdfurikunSdk.Sound) {
        this.sound = sound
    }
}
