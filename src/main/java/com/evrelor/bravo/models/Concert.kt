/*
 * Holds a concert entry for Gson, where every field defaults to null, so missing JSON keys stay
 * null.
 */
package com.evrelor.bravo.models

import com.google.gson.annotations.SerializedName

data class Concert(
    val id: String? = null,
    val title: String? = null,
    val url: String? = null,
    @SerializedName("featured_image") val imageUrl: String? = null,
    @SerializedName("publish_date") val publishDate: String? = null
)
