/*
 * Shows channels in a RecyclerView, using one of two row layouts for each channel depending on its
 * isKids flag. getItemViewType maps each channel to a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder passes the channel and its position to that holder's
 * setData. Both holders send play clicks to the owning fragment. They show a pause icon only while
 * the activity's radio service player is playing this channel's URL.
 */
package com.evrelor.bravo.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evrelor.bravo.R
import com.evrelor.bravo.activities.MainActivity
import com.evrelor.bravo.fragments.ChannelsFragment
import com.evrelor.bravo.models.Channel

import java.util.Locale

class ChannelsAdapter(private var fragment : ChannelsFragment) : RecyclerView.Adapter<ChannelsAdapter.ParentChannelViewHolder>() {

    /**
     * This list is read by index on every bind and type lookup. Assigning it does not notify the
     * RecyclerView by itself.
     */
    var channels : ArrayList<Channel> = arrayListOf()
    /**
     * getItemViewType returns these ids and onCreateViewHolder tests them. Any type other than
     * TYPE_KIDS_CHANNEL gets the regular channel layout.
     */
    private val TYPE_CHANNEL = 1
    private val TYPE_KIDS_CHANNEL = 0

    override  fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentChannelViewHolder {
        return if(viewType == TYPE_KIDS_CHANNEL) {
            val view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.kids_channel_item, parent, false)
            KidsChannelViewHolder(view)
        } else {
            val view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.channel_item, parent, false)
            ChannelViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ParentChannelViewHolder, position: Int) {
        holder.setData(channels[position], position)
    }

    override fun getItemViewType(position: Int): Int {
        return if(!channels[position].isKids) {
            TYPE_CHANNEL
        } else {
            TYPE_KIDS_CHANNEL
        }
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    /**
     * This common base lets the adapter hold either kind of row. setData also takes the position
     * because the regular row picks its background from it.
     */
    abstract inner class ParentChannelViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        abstract fun setData(channel:Channel, position: Int)
    }

    inner class ChannelViewHolder(internal var view : View) : ParentChannelViewHolder(view) {
        override fun setData(channel: Channel, position: Int) {
            val nameTextView = view.findViewById<TextView>(R.id.channelName)
            val bravoTextView = view.findViewById<TextView>(R.id.bravo)
            val playButton = view.findViewById<ImageButton>(R.id.playButton)
            val channelBackground = view.findViewById<ImageView>(R.id.background)
            val channelName = channel.title.lowercase(Locale.ROOT)
            nameTextView.text = channelName
            // The title is lowercased with Locale.ROOT so the result does not depend on the device
            // language. It is then parsed as HTML, so tags in a title are rendered. API 24 and
            // later use the flag form of fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nameTextView.text = Html.fromHtml(channel.title.lowercase(Locale.ROOT), Html.FROM_HTML_MODE_LEGACY)
                bravoTextView.text =
                    Html.fromHtml("bravo<i>!</i> ", Html.FROM_HTML_MODE_LEGACY)
            } else {
                nameTextView.text = Html.fromHtml(channel.title.lowercase(Locale.ROOT))
                bravoTextView.text = Html.fromHtml("bravo<i>!</i> ")
            }
            // Backgrounds cycle through four drawables by position. For example, position 5 gives
            // 5 % 4 = 1, so it gets channel_1. Positions are never negative, so the four branches
            // cover every case.
            when(position%4) {
                0 -> {
                    channelBackground.setImageResource(R.drawable.channel_0)
                }
                1 -> {
                    channelBackground.setImageResource(R.drawable.channel_1)
                }
                2 -> {
                    channelBackground.setImageResource(R.drawable.channel_2)
                }
                3 -> {
                    channelBackground.setImageResource(R.drawable.channel_3)
                }

            }

            // This listener only asks the fragment to play the channel. It does not change the
            // icon itself.
            playButton.setOnClickListener {
                fragment.playChannel(channel)
            }

            val activity = fragment.activity as? MainActivity

            var streamUri: String? = null
            // Pause is shown only when the activity is a MainActivity and its radio service player
            // is playing. The current item's URI string must also equal this channel's urlString.
            // Another channel playing gives play_small. If the activity, service or player is
            // missing, the icon is not touched.
            activity?.let{
                it.radioService?.channelsExoPlayer?.let { player ->
                    if(player.isPlaying){
                        streamUri = player.currentMediaItem?.localConfiguration?.uri?.toString()
                        if(streamUri == channel.urlString){
                            playButton.setImageResource(R.drawable.pause_small)
                        }else
                            playButton.setImageResource(R.drawable.play_small)
                    }else{
                        playButton.setImageResource(R.drawable.play_small)
                    }
                }

            }

        }
    }

    /**
     * Kids rows have only a play button, so this holder binds no title or background and ignores
     * the position.
     */
    inner class KidsChannelViewHolder(internal var view : View) : ParentChannelViewHolder(view) {
        override fun setData(channel: Channel, position: Int) {
            val playButton = view.findViewById<ImageButton>(R.id.playButton)
            playButton.setOnClickListener {
                fragment.playChannel(channel)
            }

            val activity = fragment.activity as? MainActivity

            var streamUri: String? = null
            // This uses the same play/pause icon rule as the regular channel row.
            activity?.let{
                it.radioService?.channelsExoPlayer?.let { player ->
                    if(player.isPlaying){
                        streamUri = player.currentMediaItem?.localConfiguration?.uri?.toString()
                        if(streamUri == channel.urlString){
                            playButton.setImageResource(R.drawable.pause_small)
                        }else
                            playButton.setImageResource(R.drawable.play_small)
                    }else{
                        playButton.setImageResource(R.drawable.play_small)
                    }
                }

            }

        }
    }
}
