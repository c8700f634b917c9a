/*
 * One episode by season and number; Serializable, so every field must serialize too.
 */
package com.zalrolio.firestick.data.model

import java.io.Serializable

data class EpisodeItem(
    val id: String,
    val title: String,
    val season: Int,
    val episode: Int,
    val thumbnail: String = ""
) : Serializable
