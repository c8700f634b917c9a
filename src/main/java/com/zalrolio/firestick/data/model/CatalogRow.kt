/*
 * Pairs a row title with its media items, in list order.
 */
package com.zalrolio.firestick.data.model

data class CatalogRow(
    val title: String,
    val items: List<MediaItem>
)
