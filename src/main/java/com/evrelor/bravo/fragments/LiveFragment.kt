package com.evrelor.bravo.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.Metadata
import com.evrelor.bravo.R
import com.evrelor.bravo.activities.MainActivity
import com.evrelor.bravo.databinding.FragmentLiveBinding
import com.evrelor.bravo.models.Channel
import com.evrelor.bravo.models.LiveMetadata
import com.evrelor.bravo.network.APIClient
import com.evrelor.bravo.network.APIResponse
import com.squareup.picasso.Picasso

/*
 * Fragment used to control the "Live" stream.
 *  It has little functionality besides the Play/Pause button and the
 *  metadata shown for the live show.
 *
 */
class LiveFragment : BaseFragment(), Player.Listener {
    /**
     * Assigned in onCreateView; reading it before that, or from a callback with no view yet,
     * throws.
     */
    lateinit var binding: FragmentLiveBinding
    private var liveChannel: Channel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLiveBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Refetched on every resume so the show info is current when the user returns to the
        // screen.
        getLiveMetadata()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Register to receive messages for "service-changed" events.
        val filter = IntentFilter("service-changed")
        // Paired with the unregisterReceiver call in onDestroyView, so each created view holds one
        // registration.
        context?.registerReceiver(serviceChangedReceiver, filter)

        val fragment = this
        with (binding) {
            // Toggles the live stream. Nothing happens until both a live channel and a bound
            // RadioService exist.
            playButton.setOnClickListener {
                // The parent Activity must be the MainActivity
                val mainActivity = activity as? MainActivity

                // Then we can grab our RadioService from mainActivity
                val radioService = mainActivity?.radioService

                // Need a liveChannel and a radioService to do anything...
                if (radioService != null && fragment.liveChannel != null) {
                    // If the live stream is playing, stop it
                    if (radioService.liveExoPlayer.isPlaying) {
                        // Stop audio
                        radioService.liveExoPlayer.stop()
                    } else {
                        // Stop audio
                        radioService.liveExoPlayer.stop()
                        // Clear the old channel (if any still)
                        radioService.liveExoPlayer.clearMediaItems()
                        // Add the new channel's stream source
                        radioService.liveExoPlayer.addMediaSource(
                            fragment.provideMediaSource(
                                fragment.liveChannel!!.urlString
                            )
                        )
                        // The player must be prepared with the new source before play() can start
                        // audio.
                        radioService.liveExoPlayer.prepare()
                        radioService.liveExoPlayer.play()
                        // Stops the channels player so only one stream plays at a time.
                        radioService.channelsExoPlayer.stop()
                    }
                }
            }
        }

        // Runs the receiver logic now, because no "service-changed" broadcast may arrive if the
        // service was already bound before this view existed.
        serviceChangedReceiver.onReceive(null, null)

        getLiveMetadata()
    }

    private fun getLiveMetadata() {
        APIClient.shared.getLiveMetadata(object : APIResponse<LiveMetadata>() {
            override fun onResponse(result: LiveMetadata) {
                val imageUrl = result.imageUrl

                with (binding) {
                    // A null content leaves the author line empty.
                    author.text = result.content?.uppercase()

                    // A null or empty heading clears the line instead of rendering markup around
                    // nothing.
                    if (result.heading.isNullOrEmpty()) {
                        song.text = ""
                    } else {
                        // The two-argument fromHtml needs API 24 (N). Flag 0 is the legacy mode,
                        // and older devices use the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            song.text = Html.fromHtml(
                                result.heading + "<i>!</>",
                                0
                            )
                        } else {
                            song.text = Html.fromHtml(result.heading + "<i>!</>")
                        }
                    }
                    // Picasso doesn't handle 0-length strings.
                    if (!imageUrl.isNullOrEmpty()) {
                        Picasso.get().load(imageUrl)
                            .fit()
                            .centerCrop()
                            .into(showHero)
                    } else {
                        // Clears any previous image so an old show's picture is not left on
                        // screen.
                        showHero.setImageDrawable(null)
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        // Errors here are ignored.
        try {
            context?.unregisterReceiver(serviceChangedReceiver)
            val mainActivity = activity as? MainActivity
            // Detaches the listener so the player does not call back into a destroyed view.
            mainActivity?.radioService?.liveExoPlayer?.removeListener(this)
        } catch (e: Exception) {
        }
    }

    override fun onMetadata(metadata: Metadata) {
        this.metadata = metadata
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        updateUI()
    }

    private fun updateUI() {
        // This is a singleActivity app(MainActivity.kt). Each fragment (including this one) has no function
        //  if the MainActivity hosting it is nil or has no RadioService
        if ((activity as? MainActivity)?.radioService != null
            && (activity as? MainActivity)?.radioService?.liveExoPlayer != null
        ) {
            // Stays false when there is no player, so the play icon is shown.
            var isPlaying = false
            // The parent Activity must be the MainActivity
            val mainActivity = activity as? MainActivity

            // Then we can grab our RadioService from mainActivity
            val radioService = mainActivity?.radioService
            val player = radioService?.liveExoPlayer

            if (mainActivity != null && player != null) {
                isPlaying = player.isPlaying
            }

            if (isPlaying) {
                binding.playButton.setImageResource(R.drawable.pause_large)
            } else {
                binding.playButton.setImageResource(R.drawable.play_large)
            }
        }
    }

    /**
     * Both context and intent are ignored, so the fragment also calls this directly with nulls.
     */
    private val serviceChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // This is a singleActivity app(MainActivity.kt). Each fragment (including this one) has no function
            //  if the MainActivity hosting it is nil or not bound to the RadioService
            (activity as? MainActivity)?.apply {
                // Once we have it, and it's bound to its service...
                if (isServiceBound && radioService != null && radioService?.liveExoPlayer != null) {
                    // Remove the listener (if one)
                    radioService?.liveExoPlayer?.removeListener(this@LiveFragment)
                    // Removing first keeps a single registration however often this runs.
                    radioService?.liveExoPlayer?.addListener(this@LiveFragment)

                    updateUI()
                }
            }
        }
    }

    fun setLiveChannel(channel: Channel?) {
        this.liveChannel = channel
        // Reattaches the listener and refreshes the button now that a channel is set.
        serviceChangedReceiver.onReceive(null, null)
    }
}
