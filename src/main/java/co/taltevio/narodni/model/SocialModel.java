package co.taltevio.narodni.model;

import com.google.gson.annotations.SerializedName;

/**
 * A post of the station's social feed. publishedAt is in seconds since the epoch.
 */
public class SocialModel {

    @SerializedName("text")
    private String mText;

    @SerializedName("image_url")
    private String mImageUrl;

    @SerializedName("published_at")
    private long mPublishedAt;

    public String getText() {
        return mText;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public long getPublishedAt() {
        return mPublishedAt;
    }
}
