package co.taltevio.narodni.model;

import com.google.gson.annotations.SerializedName;

/**
 * A podcast episode and its audio. publishedAt is in seconds since the epoch.
 */
public class PodcastModel {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("audio_url")
    private String mAudioUrl;

    @SerializedName("published_at")
    private long mPublishedAt;

    public String getTitle() {
        return mTitle;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public long getPublishedAt() {
        return mPublishedAt;
    }
}
