/*
 * Describes one catalog title; kind defaults to "movie", rating is text, and equality compares all
 * ten fields.
 */
package com.zalrolio.firestick.data.model

import java.io.Serializable

data class MediaItem(
    val id: String,
    val kind: String = "movie",
    val title: String,
    val year: String = "",
    val poster: String = "",
    val backdrop: String = "",
    val description: String = "",
    val rating: String = "7.8",
    val genres: List<String> = emptyList(),
    val rank: Int = 0
) : Serializable
