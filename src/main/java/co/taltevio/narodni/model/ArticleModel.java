/*
 * Gson fills these fields from the JSON keys named in @SerializedName, not from the field names. A
 * field can be renamed freely, but changing an annotation's key breaks parsing.
 */
package co.taltevio.narodni.model;

import com.google.gson.annotations.SerializedName;

/**
 * A news article. publishedAt is in seconds since the epoch.
 */
public class ArticleModel {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("content")
    private String mContent;

    /**
     * NewsRecyclerAdapter multiplies this by 1000L to build a java.util.Date. An absent key leaves
     * it at 0.
     */
    @SerializedName("published_at")
    private long mPublishedAt;

    /**
     * Null when the JSON has no image object. NewsRecyclerAdapter checks both this and its url
     * before loading.
     */
    @SerializedName("image")
    private ImageModel mImageModel;

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public long getPublishedAt() {
        return mPublishedAt;
    }

    public ImageModel getImageModel() {
        return mImageModel;
    }

    /**
     * The article's image.
     */
    public static class ImageModel {

        @SerializedName("url")
        private String mUrl;

        public String getUrl() {
            return mUrl;
        }
    }
}
