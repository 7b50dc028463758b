package com.evrelor.bravo.fragments

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.Util
import com.evrelor.bravo.R

import okhttp3.Cache
import okhttp3.OkHttpClient
import android.net.Uri

open class BaseFragment : Fragment() {

    var progressBar: RelativeLayout? = null
    var metadata : Metadata? = null
    // create a MediaSource for the stream URL and return it
    fun provideMediaSource(streamUrl: String): ProgressiveMediaSource {
        val streamUri: Uri = Uri.parse(streamUrl)
        return provideDefaultDataSource(streamUri)
    }

    // private method to give us the mediaSource
    private fun provideDefaultDataSource(streamUri: Uri): ProgressiveMediaSource {
        // Produces DataSource instances through which media data is loaded.
        val cacheDir = requireActivity().cacheDir
        // The cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes. toLong() makes the product a
        // Long. One client and cache serve every call, as a cache must own its directory alone.
        val client = sharedClient ?: OkHttpClient.Builder()
            .cache(Cache(cacheDir, 10 * 1024 * 1024.toLong())).build().also { sharedClient = it }

        // The null third argument means no transfer listener is attached.
        val dataSourceFactory: DataSource.Factory = OkHttpDataSourceFactory(client,
            Util.getUserAgent(
                requireActivity(),
                this.getString(R.string.app_name)
            ), null
        )
        // Provides the extractors for the progressive stream
        val extractorsFactory = DefaultExtractorsFactory()
        // A progressive source reads one continuous stream. It does not handle segmented
        // playlists.
        return ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .createMediaSource(MediaItem.fromUri(streamUri))

    }

    fun handleIcyMetadata(metadata: Metadata?,songTextView : TextView, artistTextView : TextView)
    {
        // Ensure you're only dealing with ICY metadata (format used for our live stream)
        if (metadata != null && metadata.length() != 0) {
            // Only the first metadata entry is checked. Entries that are not ICY are ignored.
            if (metadata[0] is IcyInfo) {
                val icyInfo: IcyInfo = metadata[0] as IcyInfo
                try {
                    // Split "artist - song" and capitalize each word of the song
                    var infoArray = icyInfo.title?.split(" - ") ?: listOf("", "")
                    val artist = infoArray[0]
                    // For "ABBA - dancing queen" the artist is "ABBA" and the song is "Dancing
                    // Queen". A title without " - " makes [1] throw, so the catch shows the raw
                    // title and clears the artist. A null title gives two empty strings.
                    val songTitle = infoArray[1].split(" ").joinToString(" ") { word ->
                        word.lowercase().replaceFirstChar {
                            it.titlecase()
                        }
                    }
                    songTextView.visibility = View.VISIBLE
                    artistTextView.text = artist
                    artistTextView.visibility = View.VISIBLE
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            songTextView.text = Html.fromHtml(songTitle +"<i>!</>" , Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            songTextView.text = Html.fromHtml(songTitle +"<i>!</>")
                        }

                } catch (e : Exception) {
                    // This path leaves both views' visibility unchanged.
                    songTextView.text = icyInfo.title
                    artistTextView.text = ""
                }
            }
        }
    }

    fun showProgressBar(){
        // The view is looked up lazily. If the fragment has no view yet, the field stays null,
        // this call does nothing, and the next call looks again.
        if(progressBar == null) {
            progressBar = view?.findViewById(R.id.progressBar)
        }
        progressBar?.visibility = RelativeLayout.VISIBLE
    }

    fun hideProgressBar(){
        if(progressBar == null) {
            progressBar = view?.findViewById(R.id.progressBar)
        }
        progressBar?.visibility = RelativeLayout.GONE
    }

    companion object {
        private var sharedClient: OkHttpClient? = null
    }
}
