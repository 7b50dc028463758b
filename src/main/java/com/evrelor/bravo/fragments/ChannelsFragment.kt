/*
 * Shows the radio channel list and plays a chosen channel on the service's channel player.
 * Channels are fetched while the adapter list is empty, then reordered: a live channel goes to the
 * activity and a kids channel moves to the top. The result is handed to the adapter. The fragment
 * listens to the channel player, so play-state changes redraw the list. A broadcast receiver,
 * registered with the view and unregistered in onDestroyView, re-attaches that listener when the
 * service changes.
 */
package com.evrelor.bravo.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.Metadata
import com.evrelor.bravo.R
import com.evrelor.bravo.activities.MainActivity
import com.evrelor.bravo.adapter.ChannelsAdapter
import com.evrelor.bravo.databinding.FragmentChannelsBinding
import com.evrelor.bravo.models.Channel
import com.evrelor.bravo.network.APIClient
import com.evrelor.bravo.network.APIResponse

import java.util.ArrayList
import java.util.Locale

class ChannelsFragment : BaseFragment(), Player.Listener {

    private var adapter: ChannelsAdapter? = null
    lateinit var binding: FragmentChannelsBinding

    // Re-attaches this fragment as a player listener whenever the radio service changes
    private val serviceChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Neither context nor intent is read, which is why onViewCreated can call this directly
        // with nulls.
        override fun onReceive(context: Context?, intent: Intent?) {
            val mainActivity = this@ChannelsFragment.activity as? MainActivity
            mainActivity?.let {
                // Nothing happens until the activity reports a bound service, and a later
                // broadcast retries.
                if (it.isServiceBound && it.radioService != null) {
                    // Removal comes before add so repeated broadcasts do not stack registrations
                    // of this fragment.
                    it.radioService?.channelsExoPlayer?.removeListener(this@ChannelsFragment)
                    it.radioService?.channelsExoPlayer?.addListener(this@ChannelsFragment)
                    updateUI()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChannelsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ChannelsAdapter(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val dividerDrawable: Drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!
        dividerItemDecoration.setDrawable(dividerDrawable)
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
        binding.recyclerView.adapter = adapter

        context?.registerReceiver(serviceChangedReceiver, IntentFilter("service-changed"))
        // Runs the receiver at once, so a service bound before registration is attached without
        // waiting for a broadcast.
        serviceChangedReceiver.onReceive(null, null)
    }

    override fun onResume() {
        super.onResume()
        // Fetches only while the adapter list is null or empty, so returning here after a
        // successful load does not fetch again.
        if (adapter?.channels.isNullOrEmpty()) {
            (activity as? MainActivity)?.showProgressBar()
            getChannels()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated; dropping the player listener too stops
        // play-state callbacks reaching a destroyed view.
        context?.unregisterReceiver(serviceChangedReceiver)
        (activity as? MainActivity)?.radioService?.channelsExoPlayer?.removeListener(this@ChannelsFragment)
    }

    private fun updateUI() {
        // Rebinds every row and serves both new data and player state changes.
        adapter?.notifyDataSetChanged()
    }

    private fun getChannels() {
        APIClient.shared.getChannels(object : APIResponse<ArrayList<Channel>>() {
            override fun onResponse(result: ArrayList<Channel>) {
                (activity as? MainActivity)?.hideProgressBar()
                // The "live" channel is handed to the activity and removed from the list
                for (channel in result) {
                    // The comparison uses Locale.ROOT, so "Live" or "LIVE" also match; only the
                    // first match is taken.
                    if (channel.title.lowercase(Locale.ROOT) == "live") {
                        (activity as? MainActivity)?.setLiveChannel(channel)
                        result.remove(channel)
                        // The break is required, because continuing a for-each loop after remove
                        // throws ConcurrentModificationException.
                        break
                    }
                }
                // The first kids channel is moved to the top of the list
                for (i in result.indices) {
                    // The i > 0 test skips a kids channel already at index 0 and keeps scanning:
                    // [A, K1, B] becomes [K1, A, B], while [K1, A, K2] becomes [K2, K1, A].
                    if (result[i].isKids && i > 0) {
                        val kidChannel = result[i]
                        result.removeAt(i)
                        result.add(0, kidChannel)
                        break
                    }
                }
                // The adapter receives the reordered list itself, not a copy made here.
                adapter?.channels = result
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Acts as a toggle: tapping the channel that is playing stops it, and any other tap replaces
     * the queue with that channel's stream.
     */
    fun playChannel(channel: Channel) {
        // The nullable cast yields null when the fragment is detached, making the call a no-op,
        // but throws if the activity is another type.
        val mainActivity = activity as MainActivity?
        val radioService = mainActivity?.radioService
        radioService?.let {
            val channelsExoPlayer = it.channelsExoPlayer
            // The URI is interpolated into a string, so with no current item the text "null" is
            // compared with the channel URL.
            if (channelsExoPlayer.isPlaying && "${channelsExoPlayer.currentMediaItem?.localConfiguration?.uri}" == channel.urlString) {
                channelsExoPlayer.stop()
            } else {
                channelsExoPlayer.stop()
                channelsExoPlayer.clearMediaItems()
                channelsExoPlayer.addMediaSource(provideMediaSource(channel.urlString))
                channelsExoPlayer.prepare()
                channelsExoPlayer.play()
                // Stopping the live player afterwards leaves only the channel stream playing.
                it.liveExoPlayer.stop()
            }
        }
    }

    override fun onMetadata(metadata: Metadata) {
        this.metadata = metadata
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        updateUI()
    }
}
