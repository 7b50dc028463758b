package com.evrelor.bravo.models

import com.google.gson.annotations.SerializedName

/*
 * Type representing the metadata info found on the "Live" Channel.
 */
class LiveMetadata(
    val heading: String? = null,
    val content: String? = null,
    @field:SerializedName("featured_image")
    val imageUrl: String? = null
)
