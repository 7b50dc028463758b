/*
 * Lists podcasts with a play/pause button and plays them through one ExoPlayer that it creates on
 * the first play and keeps. mCurrentPodcast names the episode loaded into that player, and a row
 * shows pause only when its podcast is that one and the player wants to play. Every change of
 * play-when-ready triggers a full rebind, so all the buttons follow the player. The context must
 * be MainActivity, which is asked to stop the radio before each play.
 */
package co.taltevio.narodni.podcasts;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.util.Date;
import java.util.List;

import co.taltevio.narodni.R;
import co.taltevio.narodni.model.PodcastModel;
import co.taltevio.narodni.util.StringUtils;
import co.taltevio.narodni.view.activities.MainActivity;

/**
 * The podcasts, each with a play button. Playing one pauses the radio; tapping the playing one
 * pauses it.
 */
public class PodcastRecyclerAdapter extends RecyclerView.Adapter<PodcastRecyclerAdapter.PodcastViewHolder> {

    private final Context mContext;
    private final List<PodcastModel> mPodcastList;
    /**
     * Null until the first play, which is why isPlaying and pauseCurrentPodcast check it.
     */
    private ExoPlayer mPlayer;
    /**
     * Compared by reference. After a reload, an equal-looking PodcastModel counts as a different
     * podcast and is loaded again from its start.
     */
    private PodcastModel mCurrentPodcast;

    public PodcastRecyclerAdapter(Context context, List<PodcastModel> podcastList) {
        mContext = context;
        mPodcastList = podcastList;
    }

    @Override
    public PodcastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_podcast, parent, false);
        return new PodcastViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PodcastViewHolder holder, int position) {
        final PodcastModel podcast = mPodcastList.get(position);
        holder.mTextTitle.setText(podcast.getTitle());
        holder.mTextDate.setText(StringUtils.getHRFormattedDate(new Date(podcast.getPublishedAt() * 1000L)));
        // Set on every bind because rows are recycled, so a reused row must not keep another
        // podcast's pause icon.
        holder.mButtonPlay.setImageResource(isPlaying(podcast) ? R.drawable.ic_pause : R.drawable.ic_play);
        holder.mButtonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap decides from the player's state at click time, not from the icon drawn
                // at bind time.
                if (isPlaying(podcast)) {
                    pauseCurrentPodcast();
                } else {
                    play(podcast);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPodcastList.size();
    }

    private boolean isPlaying(PodcastModel podcast) {
        // All three conditions must hold: the player exists, this exact object is the loaded one,
        // and playback is wanted. A loaded but paused podcast gives false, so its button shows
        // play and a tap calls play.
        return mPlayer != null && podcast == mCurrentPodcast && mPlayer.getPlayWhenReady();
    }

    private void play(PodcastModel podcast) {
        ((MainActivity) mContext).stopRadioForPodcastPlayback();
        if (mPlayer == null) {
            mPlayer = new ExoPlayer.Builder(mContext).build();
            mPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    // Rebinds every row so that both the previous and the new podcast's buttons
                    // swap icons, for pauses as well as plays.
                    notifyDataSetChanged();
                }
            });
        }
        // The same podcast resumes where it was paused; another one starts from its beginning.
        if (podcast != mCurrentPodcast) {
            mCurrentPodcast = podcast;
            // A new item leaves the player idle until prepare, so both calls are needed before
            // play can produce sound.
            mPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(podcast.getAudioUrl())));
            mPlayer.prepare();
        }
        // Sets play-when-ready, which fires the listener above and redraws the icons.
        mPlayer.play();
    }

    /**
     * A no-op before any play. Pausing keeps mCurrentPodcast, so the next play of that podcast
     * skips reloading.
     */
    public void pauseCurrentPodcast() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    static class PodcastViewHolder extends RecyclerView.ViewHolder {
        final TextView mTextTitle;
        final TextView mTextDate;
        final ImageButton mButtonPlay;

        PodcastViewHolder(View itemView) {
            super(itemView);
            mTextTitle = itemView.findViewById(R.id.textPodcastItemTitle);
            mTextDate = itemView.findViewById(R.id.textPodcastItemDate);
            mButtonPlay = itemView.findViewById(R.id.buttonPodcastItemPlay);
        }
    }
}
