/*
 * Holds one channel entry that Gson fills from the keys title, url, publish_date and
 * featured_image; identity and the kids flag come from the title alone.
 */
package com.evrelor.bravo.models

import com.google.gson.annotations.SerializedName

/*
 * Type representing a "Channel" item in either the "All Programs" or "Channels" screens
 */
data class Channel(
    @field:SerializedName("title")
    var title: String,
    @field:SerializedName("url")
    var urlString: String,
    @field:SerializedName("publish_date")
    var publishDate: String,
    @field:SerializedName("featured_image")
    var urlImage: String
) {
    /**
     * Compares lowercased titles only, so "Jazz" and "JAZZ" with different URLs are equal, and a
     * null or non-Channel argument gives false.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? Channel)?.title?.lowercase() == title.lowercase()
    }

    override fun hashCode(): Int {
        return title.lowercase().hashCode()
    }

    /**
     * True when the lowercased title contains "feel" or "kids", so "Feel Good" gives true.
     */
    val isKids: Boolean
        get() = title.lowercase().contains("feel") || title.lowercase().contains("kids")
}
