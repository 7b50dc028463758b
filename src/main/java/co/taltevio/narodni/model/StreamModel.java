/*
 * Gson fills the name and stream URL from the annotated JSON keys, and each stays null if its key
 * is absent.
 */
package co.taltevio.narodni.model;

import com.google.gson.annotations.SerializedName;

/**
 * One radio stream of the station.
 */
public class StreamModel {

    @SerializedName("name")
    private String mName;

    @SerializedName("stream_url")
    private String mStreamUrl;

    public String getName() {
        return mName;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }
}
