package com.zalrolio.firestick.ui.search

import com.zalrolio.firestick.data.model.MediaItem

/**
 * One search result: the catalog title it opens.
 */
data class SearchResultItem(val mediaItem: MediaItem)
