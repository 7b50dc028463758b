/*
 * Holds process-wide playback state in an in-memory map from string keys to untyped values, seeded
 * with defaults when the object is first used. The service writes the current author and song
 * here, and readers cast the values themselves.
 */
package com.evrelor.bravo.radio

object RadioState {
    const val KEY_BOOLEAN_RADIO_INTERRUPTED = "key_radio_interrupted"
    const val KEY_BOOLEAN_PLAY_WHEN_READY = "key_play_when_ready"
    const val KEY_INT_PLAYBACK_STATE = "key_playback_state"
    const val KEY_STRING_SONG_NAME = "key_song_name"
    const val KEY_STRING_AUTHOR_NAME = "key_author_name"
    const val KEY_AUDIO_SESSION_ID = "key_audio_session_id"
    const val KEY_BOOLEAN_RADIO_STOPPED_CAUSE_OF_PODCAST = "key_podcast_stopped_radio"
    /**
     * Declared before init so the map exists when the seeding puts run; LinkedHashMap keeps keys
     * in insertion order.
     */
    private val mModel: MutableMap<String, Any> = LinkedHashMap()

    fun put(key: String, value: Any) {
        if (key.isEmpty()) {
            throw IllegalArgumentException("Key cannot be empty")
        }
        mModel[key] = value
    }

    operator fun get(key: String): Any? {
        // A missing key returns null rather than throwing.
        return if (!mModel.containsKey(key)) null else mModel[key]
    }

    init {
        put(KEY_BOOLEAN_RADIO_INTERRUPTED, false)
        put(KEY_BOOLEAN_RADIO_STOPPED_CAUSE_OF_PODCAST, false)
        put(KEY_BOOLEAN_PLAY_WHEN_READY, false)
        put(KEY_INT_PLAYBACK_STATE, 0)
        put(KEY_STRING_SONG_NAME, "")
        put(KEY_STRING_AUTHOR_NAME, "")
        put(KEY_AUDIO_SESSION_ID, 0)
    }
}
