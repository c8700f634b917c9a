/*
 * Builds the list of catalog rows shown for one screen section ("movies", "series", "new" or
 * "categories") and caches the result per category. A call first checks the repository cache
 * unless a refresh is forced. It then fetches a movie pool and a series pool and assembles rows
 * from them, mostly by merging genre matches from a pool with the list returned for a named
 * catalog key. Rows are appended in a fixed order, so that order is the order they appear in. Any
 * other category string is handed to the repository's refresh path, and nothing is cached here.
 */
package unnamed

import com.zalrolio.firestick.data.model.CatalogRow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stateless holder: all shared state (the cache and the pools) lives in CatalogRepository, so
 * concurrent calls for the same category may both rebuild and the later write to the cache wins.
 */
object CatalogSectionLoader {

    /**
     * Returns rows in display order; the result may be empty when every builder returns null, and
     * that empty list is returned but not cached.
     */
    suspend fun load(category: String, forceRefresh: Boolean): List<CatalogRow> {
        if (!forceRefresh) {
            // A hit returns immediately without touching either pool; forceRefresh=true skips this
            // read but still overwrites the cache entry below when rows are produced.
            CatalogRepository.cache[category]?.let { return it }
        }

        val uiRows = mutableListOf<CatalogRow>()
        // Only the top-10 buildRow calls receive this set, and each branch makes at most one such
        // call, so it starts empty for that row; buildDefaultRow never sees it.
        val seenIds = mutableSetOf<String>()
        // Both pools are fetched before the category is inspected, so they are loaded for every
        // category, including the fallback branch that ignores them.
        val items = CatalogRepository.fetchMoviePool()
        
        // The series pool is fetched on the IO dispatcher after the movie pool returns, so the two
        // fetches run one after the other, not in parallel.
        val seriesPool = withContext(Dispatchers.IO) {
            CatalogRepository.fetchSeriesPool()
        }

        when (category) {
            "movies" -> {
                // The continue-watching row, when the helper returns one, is always the first row
                // of the movie section.
                AppUtils.continueWatchingRow("movie")?.let { uiRows.add(it) }
                // ifEmpty swaps in the whole movie pool only when the top-rated catalog returns no
                // items, so the top-10 row is not dropped for lack of catalog data.
                val topMovies = CatalogRepository.getCatalog("VSC_GetTopRatedMovies").ifEmpty { items }
                CatalogRepository.buildRow("Top 10 Movies on IMDb", topMovies, seenIds, 10, true, false)?.let { uiRows.add(it) }
                CatalogRepository.buildDefaultRow("Trending Hollywood Hits", items)?.let { uiRows.add(it) }
                
                val actionRow = CatalogRepository.getCatalog("VSC_GetExplosiveAction")
                // Pool genre matches come before catalog items, and distinctBy keeps the first
                // entry per id, so if both sources hold id "42" the pool's copy is the one kept.
                // Genre matching ignores case, so "action" and "ACTION" both match.
                val filteredAction = (items.filter { i -> i.genres.any { g -> g.equals("Action", true) } } + actionRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Explosive Action & Adrenaline", filteredAction)?.let { uiRows.add(it) }
                
                val thrillerRow = CatalogRepository.getCatalog("VSC_GetSeatGrippingThrillers")
                val filteredThriller = (items.filter { i -> i.genres.any { g -> g.equals("Thriller", true) } } + thrillerRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Seat-Gripping Psychological Thrillers", filteredThriller)?.let { uiRows.add(it) }
                
                val sciFiRow = CatalogRepository.getCatalog("VSC_GetMindBendingSciFi")
                // Two spellings of the same genre are accepted here; an item tagged either way
                // counts once.
                val filteredSciFi = (items.filter { i -> i.genres.any { g -> g.equals("Sci-Fi", true) || g.equals("Science Fiction", true) } } + sciFiRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Mind-Bending Sci-Fi & Cosmic Horizons", filteredSciFi)?.let { uiRows.add(it) }
                
                val crimeRow = CatalogRepository.getCatalog("VSC_GetDarkGrittyCrime")
                val filteredCrime = (items.filter { i -> i.genres.any { g -> g.equals("Crime", true) } } + crimeRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Dark Gritty Crime & Mob Classics", filteredCrime)?.let { uiRows.add(it) }
                
                val comedyRow = CatalogRepository.getCatalog("VSC_GetSideSplittingComedies")
                val filteredComedy = (items.filter { i -> i.genres.any { g -> g.equals("Comedy", true) } } + comedyRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Side-Splitting Comedy Hits", filteredComedy)?.let { uiRows.add(it) }
                
                // The classic-horror list is placed before the nightmare-horror list, so after the
                // pool matches, its entries win on duplicate ids.
                val horrorRow = CatalogRepository.getCatalog("VSC_GetNightmareHorror").let { CatalogRepository.getCatalog("VSC_GetClassicHorror") + it }
                val filteredHorror = (items.filter { i -> i.genres.any { g -> g.equals("Horror", true) } } + horrorRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Nightmare Fuel & Supernatural Horror", filteredHorror)?.let { uiRows.add(it) }
                
                val fantasyRow = CatalogRepository.getCatalog("VSC_GetEpicFantasy")
                val filteredFantasy = (items.filter { i -> i.genres.any { g -> g.equals("Fantasy", true) } } + fantasyRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Epic Fantasy & Mythological Worlds", filteredFantasy)?.let { uiRows.add(it) }
                
                val mysteryRow = CatalogRepository.getCatalog("VSC_GetMysteryMovies")
                val filteredMystery = (items.filter { i -> i.genres.any { g -> g.equals("Mystery", true) } } + mysteryRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Gripping Mystery & Detective Whodunits", filteredMystery)?.let { uiRows.add(it) }
                
                val dramaRow = CatalogRepository.getCatalog("VSC_GetDramaMovies")
                val filteredDrama = (items.filter { i -> i.genres.any { g -> g.equals("Drama", true) } } + dramaRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Award-Winning Drama & Heartfelt Cinema", filteredDrama)?.let { uiRows.add(it) }
                
                // As with horror, two catalog keys are joined; kids favorites come ahead of
                // animated favorites in the merged list.
                val animRow = CatalogRepository.getCatalog("VSC_GetAnimatedFavorites").let { CatalogRepository.getCatalog("VSC_GetKidsFavorites") + it }
                val filteredAnim = (items.filter { i -> i.genres.any { g -> g.equals("Animation", true) } } + animRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Animated Blockbusters & Family Night", filteredAnim)?.let { uiRows.add(it) }
                
                val documentaryRow = CatalogRepository.getCatalog("VSC_GetRivetingDoc")
                val filteredDoc = (items.filter { i -> i.genres.any { g -> g.equals("Documentary", true) } } + documentaryRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Riveting Documentaries & True Stories", filteredDoc)?.let { uiRows.add(it) }
                
                // Romance has no catalog key, so this row relies only on the movie pool and is
                // skipped when no movie is tagged Romance.
                val romanceRow = items.filter { i -> i.genres.any { g -> g.equals("Romance", true) } }.distinctBy { i -> i.id }
                if (romanceRow.isNotEmpty()) {
                    CatalogRepository.buildDefaultRow("Heartwarming Romance & Passionate Stories", romanceRow)?.let { uiRows.add(it) }
                }
            }

            "series" -> {
                // Uses the "tv" continue-watching row so the series section never shows movie
                // progress.
                AppUtils.continueWatchingRow("tv")?.let { uiRows.add(it) }
                // Series fall back to seriesPool, not items, so the top-10 row draws from TV data.
                val topSeries = CatalogRepository.getCatalog("VSC_GetTopRatedSeries").ifEmpty { seriesPool }
                CatalogRepository.buildRow("Top 10 TV Shows Today", topSeries, seenIds, 10, true, false)?.let { uiRows.add(it) }
                // The full series pool is passed as-is, with no genre filter and no catalog merge.
                CatalogRepository.buildDefaultRow("Popular & Trending Television", seriesPool)?.let { uiRows.add(it) }
                
                val crimeRow = CatalogRepository.getCatalog("VSC_GetCrimeSeries")
                // Same merge rule as the movie rows: series-pool matches first, catalog items
                // after, first entry per id kept.
                val filteredCrime = (seriesPool.filter { i -> i.genres.any { g -> g.equals("Crime", true) } } + crimeRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Crime, Cartels & Mob Sagas", filteredCrime)?.let { uiRows.add(it) }
                
                val sciFiRow = CatalogRepository.getCatalog("VSC_GetSciFiSeries")
                val filteredSciFi = (seriesPool.filter { i -> i.genres.any { g -> g.equals("Sci-Fi", true) || g.equals("Science Fiction", true) } } + sciFiRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Sci-Fi & Alternate Realities", filteredSciFi)?.let { uiRows.add(it) }
                
                val comedyRow = CatalogRepository.getCatalog("VSC_GetComedySeries")
                val filteredComedy = (seriesPool.filter { i -> i.genres.any { g -> g.equals("Comedy", true) } } + comedyRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Binge-Worthy Comedies & Sitcoms", filteredComedy)?.let { uiRows.add(it) }
                
                val actionRow = CatalogRepository.getCatalog("VSC_GetActionSeries")
                val filteredAction = (seriesPool.filter { i -> i.genres.any { g -> g.equals("Action", true) } } + actionRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("High-Stakes Action & Espionage", filteredAction)?.let { uiRows.add(it) }
                
                val mysteryRow = CatalogRepository.getCatalog("VSC_GetMysterySeries")
                val filteredMystery = (seriesPool.filter { i -> i.genres.any { g -> g.equals("Mystery", true) } } + mysteryRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Dark Mystery & Detective Investigations", filteredMystery)?.let { uiRows.add(it) }
                
                val horrorRow = CatalogRepository.getCatalog("VSC_GetHorrorSeries")
                val filteredHorror = (seriesPool.filter { i -> i.genres.any { g -> g.equals("Horror", true) } } + horrorRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Supernatural & Spine-Chilling Horror", filteredHorror)?.let { uiRows.add(it) }
                
                val fantasyRow = CatalogRepository.getCatalog("VSC_GetFantasySeries")
                val filteredFantasy = (seriesPool.filter { i -> i.genres.any { g -> g.equals("Fantasy", true) } } + fantasyRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Epic Fantasy Realms & Mythologies", filteredFantasy)?.let { uiRows.add(it) }
                
                val animRow = CatalogRepository.getCatalog("VSC_GetAnimationSeries")
                val filteredAnim = (seriesPool.filter { i -> i.genres.any { g -> g.equals("Animation", true) } } + animRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Animated Series & Acclaimed Anime", filteredAnim)?.let { uiRows.add(it) }
                
                val docRow = CatalogRepository.getCatalog("VSC_GetDocuseries")
                val filteredDoc = (seriesPool.filter { i -> i.genres.any { g -> g.equals("Documentary", true) } } + docRow).distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Investigative Docuseries & True Crime", filteredDoc)?.let { uiRows.add(it) }
                
                // Drama has no catalog source, so this row is built only from seriesPool genre
                // matches.
                val dramaRow = seriesPool.filter { i -> i.genres.any { g -> g.equals("Drama", true) } }.distinctBy { i -> i.id }
                CatalogRepository.buildDefaultRow("Acclaimed Dramatic Masterpieces", dramaRow)?.let { uiRows.add(it) }
                
                // Only entries whose kind is exactly "tv" are kept from this catalog; if none
                // remain the row is not built at all.
                val streamingRow = CatalogRepository.getCatalog("VSC_FetchNetflixOriginals").filter { i -> i.kind == "tv" }
                if (streamingRow.isNotEmpty()) {
                    CatalogRepository.buildDefaultRow("Streaming Hits & Global Originals", streamingRow)?.let { uiRows.add(it) }
                }
            }
            
            "new" -> {
                // The "new" section uses the combined continue-watching row rather than one
                // filtered to a single kind.
                AppUtils.allContinueWatchingRow()?.let { uiRows.add(it) }
                // seriesPool is listed first, so its entry wins when an id appears in both
                // sources. The genre rows below reuse this merged list.
                var trending = (seriesPool + items).distinctBy { i -> i.id }
                // With 30 series and 50 movies sharing 5 ids, trending holds 75 items before
                // buildRow limits the row to 10.
                CatalogRepository.buildRow("Top 10 Trending Right Now", trending, seenIds, 10, true, false)?.let { uiRows.add(it) }
                
                // The elvis operator binds tighter than >=, so unparseable years become 0 and fail
                // the test: "2025" is kept, "N/A" is dropped. If no movie passes, the first 20
                // pool items are used instead.
                val recentMovies = items.filter { i -> i.year.toIntOrNull() ?: 0 >= 2024 }.ifEmpty { items.take(20) }
                CatalogRepository.buildDefaultRow("New & Trending Movie Premieres", recentMovies)?.let { uiRows.add(it) }
                
                // Same year rule and 20-item fallback as the movie row, applied to seriesPool.
                val recentShows = seriesPool.filter { i -> i.year.toIntOrNull() ?: 0 >= 2024 }.ifEmpty { seriesPool.take(20) }
                CatalogRepository.buildDefaultRow("Fresh TV Seasons & Series Drops", recentShows)?.let { uiRows.add(it) }
                
                // Unlike the series section, this catalog is used without a kind filter, so movies
                // and shows can both appear.
                val streamingRow = CatalogRepository.getCatalog("VSC_FetchNetflixOriginals")
                if (streamingRow.isNotEmpty()) {
                    CatalogRepository.buildDefaultRow("Studio & Streaming Premieres", streamingRow)?.let { uiRows.add(it) }
                }
                
                // These genre rows filter only the merged trending list; no catalog keys are
                // consulted, and an item tagged Action and Comedy appears in both rows.
                val newAction = trending.filter { i -> i.genres.any { g -> g.equals("Action", true) || g.equals("Thriller", true) } }
                CatalogRepository.buildDefaultRow("New Action & Thriller Releases", newAction)?.let { uiRows.add(it) }
                
                val newSciFi = trending.filter { i -> i.genres.any { g -> g.equals("Sci-Fi", true) || g.equals("Science Fiction", true) } }
                CatalogRepository.buildDefaultRow("New Sci-Fi & Cyber Universe Drops", newSciFi)?.let { uiRows.add(it) }
                
                val newComedy = trending.filter { i -> i.genres.any { g -> g.equals("Comedy", true) } }
                CatalogRepository.buildDefaultRow("New Comedy & Feel-Good Releases", newComedy)?.let { uiRows.add(it) }
                
                val newHorror = trending.filter { i -> i.genres.any { g -> g.equals("Horror", true) } }
                CatalogRepository.buildDefaultRow("New Late-Night Horror Releases", newHorror)?.let { uiRows.add(it) }
                
                // Crime and Mystery share one row here, while the movie and series sections give
                // them separate rows.
                val newCrime = trending.filter { i -> i.genres.any { g -> g.equals("Crime", true) || g.equals("Mystery", true) } }
                CatalogRepository.buildDefaultRow("New Crime & Mystery Premieres", newCrime)?.let { uiRows.add(it) }
                
                // A rating string must parse as a number of at least 8.0: "8.3" is kept, "7.9" and
                // "" are dropped, the latter because it falls back to 0.0.
                val ratedTrending = trending.filter { i -> i.rating.toDoubleOrNull() ?: 0.0 >= 8.0 }
                CatalogRepository.buildDefaultRow("Acclaimed Fan-Favorite Masterpieces", ratedTrending)?.let { uiRows.add(it) }
            }

            "categories" -> {
                // Movies and shows are merged with seriesPool first. An item with several genres
                // shows up in each matching segment row.
                val segmentPool = (seriesPool + items).distinctBy { i -> i.id }
                // Pairs of genre label to row title; list order sets row order, and only the exact
                // "Sci-Fi" label (ignoring case) matches the sci-fi segment.
                val segments = listOf(
                    "Action" to "Action & High Adrenaline",
                    "Sci-Fi" to "Sci-Fi & Cosmic Horizons",
                    "Comedy" to "Side-Splitting Comedies",
                    "Horror" to "Nightmare Fuel & Horror",
                    "Thriller" to "Seat-Gripping Thrillers",
                    "Crime" to "Dark Gritty Crime",
                    "Animation" to "Animation & Anime",
                    "Drama" to "Emotional Drama & Stories",
                    "Fantasy" to "Epic Fantasy & Magic",
                    "Documentary" to "Investigative Documentaries",
                    "Mystery" to "Mystery & Detective Cases",
                    "Romance" to "Romance & Passionate Love",
                    "Adventure" to "Epic Expeditions & Adventures"
                )
                // Each segment scans the whole merged pool independently, so the cost grows with
                // segments times pool size, and empty segments depend on buildDefaultRow to be
                // left out.
                segments.forEach { (g, title) ->
                    val list = segmentPool.filter { i -> i.genres.any { it.equals(g, true) } }
                    CatalogRepository.buildDefaultRow(title, list)?.let { uiRows.add(it) }
                }
            }

            else -> return CatalogRepository.refreshOnIo(forceRefresh)
        }

        // Writing only non-empty results means a category that produced no rows is rebuilt on the
        // next call instead of serving a cached empty list.
        if (uiRows.isNotEmpty()) CatalogRepository.cache[category] = uiRows
        return uiRows
    }
}
