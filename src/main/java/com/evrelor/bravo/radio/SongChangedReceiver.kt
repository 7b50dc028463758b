/*
 * Receives broadcasts with the "song-changed-command" action and passes their author and title
 * extras to the callback given at construction. getIntentFilter returns the filter to register it
 * with.
 */
package com.evrelor.bravo.radio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class SongChangedReceiver(private val songChangeCallback: (String?, String?) -> Unit) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is skipped, and missing extras reach the callback as null.
        intent?.let {
            songChangeCallback(
                it.getStringExtra("extra-song-author"),
                it.getStringExtra("extra-song-title")
            )
        }
    }

    fun getIntentFilter(): IntentFilter {
        return IntentFilter("song-changed-command")
    }
}
