/*
 * Wraps the kind of failure that a play error reports.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class AdfurikunMovieError(val errorType: MovieErrorType) {
    enum class MovieErrorType { NO_AD, PLAYER_ITEM_PLAY_FAILURE }
}
