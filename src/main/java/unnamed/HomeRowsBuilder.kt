/*
 * Assembles the Home screen as an ordered list of catalog rows from CatalogRepository: an optional
 * continue-watching row, two top-10 rows, and trending, genre, streaming and series rows. They are
 * drawn from a shared movie pool, a series pool and named catalogs. Each genre row is the movie
 * pool filtered by genre followed by a matching named catalog, with duplicates removed by id. A
 * row is added only when the repository returns one, so the list can hold fewer than thirteen
 * rows.
 */
package unnamed

import com.zalrolio.firestick.data.model.CatalogRow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Builds the Home catalog rows; the result is cached under "home" unless a refresh is forced. */
class HomeRowsBuilder(private val forceRefresh: Boolean) {

    /**
     * Must run in a coroutine; only the series pool fetch is moved to the IO dispatcher here, and
     * the other repository calls run on the caller's context.
     */
    suspend fun build(): List<CatalogRow> {
        // A cached list is returned as is, skipping every fetch below, including the
        // continue-watching row.
        if (!forceRefresh) CatalogRepository.cache["home"]?.let { return it }
        val rows = mutableListOf<CatalogRow>()
        // Only the two top-10 buildRow calls receive this set; the buildDefaultRow calls are not
        // passed it.
        val seenGlobally = mutableSetOf<String>()

        // 1. Continue Watching.
        AppUtils.continueWatchingRow(null)?.let { rows.add(it) }

        // The movie pool feeds the trending row and every genre filter, and it is the fallback
        // when the top-rated catalog is empty.
        val pool = CatalogRepository.fetchMoviePool()
        val seriesPool = withContext(Dispatchers.IO) { CatalogRepository.fetchSeriesPool() }

        // 2. Top 10 Blockbusters on IMDb.
        val topRatedPool = CatalogRepository.getCatalog("VSC_GetTopRatedMovies").ifEmpty { pool }
        // Gets the shared seen set, a limit of 10 and two boolean flags, all passed positionally
        // to buildRow.
        CatalogRepository.buildRow(
            "Top 10 Blockbusters on IMDb", topRatedPool, seenGlobally,
            10, true, false
        )?.let { rows.add(it) }

        // 3. Trending Hollywood Hits.
        CatalogRepository.buildDefaultRow("Trending Hollywood Hits", pool)?.let { rows.add(it) }

        // 4. Explosive High-Octane Action.
        val actionPoolMovies = pool.filter { m -> m.genres.any { g -> g.equals("Action", ignoreCase = true) } }
        // Pool matches come first and catalog entries after; distinctBy keeps the first copy of
        // each id, so pool [a, b] plus catalog [b, c] gives [a, b, c] with b taken from the pool.
        val actionPool = actionPoolMovies + CatalogRepository.getCatalog("VSC_GetExplosiveAction")
        CatalogRepository.buildDefaultRow("Explosive High-Octane Action", actionPool.distinctBy { it.id })?.let { rows.add(it) }

        // 5. Top 10 TV Shows Today.
        val trendingSeries = CatalogRepository.getCatalog("VSC_GetTrendingSeriesPool").ifEmpty { seriesPool }
        CatalogRepository.buildRow(
            "Top 10 TV Shows Today", trendingSeries, seenGlobally,
            10, true, false
        )?.let { rows.add(it) }

        // 6. Seat-Gripping Thrillers & Suspense.
        val thrillerPool = pool.filter { m -> m.genres.any { g -> g.equals("Thriller", ignoreCase = true) } }
        val thrillerRow = thrillerPool + CatalogRepository.getCatalog("VSC_GetSeatGrippingThrillers")
        CatalogRepository.buildDefaultRow("Seat-Gripping Thrillers & Suspense", thrillerRow.distinctBy { it.id })?.let { rows.add(it) }

        // 7. Mind-Bending Sci-Fi & Cyber Universe.
        val sciFiPool = pool.filter { m -> m.genres.any { g -> g.equals("Sci-Fi", ignoreCase = true) || g.equals("Science Fiction", ignoreCase = true) } }
        // The pool side accepts either of two sci-fi genre labels, compared without regard to case
        // but otherwise exactly.
        val sciFiRow = sciFiPool + CatalogRepository.getCatalog("VSC_GetMindBendingSciFi")
        CatalogRepository.buildDefaultRow("Mind-Bending Sci-Fi & Cyber Universe", sciFiRow.distinctBy { it.id })?.let { rows.add(it) }

        // 8. Dark Gritty Crime & Underworld.
        val crimePool = pool.filter { m -> m.genres.any { g -> g.equals("Crime", ignoreCase = true) } }
        val crimeRow = crimePool + CatalogRepository.getCatalog("VSC_GetDarkGrittyCrime")
        CatalogRepository.buildDefaultRow("Dark Gritty Crime & Underworld", crimeRow.distinctBy { it.id })?.let { rows.add(it) }

        // 9. Side-Splitting Comedies & Laughs.
        val comedyPool = pool.filter { m -> m.genres.any { g -> g.equals("Comedy", ignoreCase = true) } }
        val comedyRow = comedyPool + CatalogRepository.getCatalog("VSC_GetSideSplittingComedies")
        CatalogRepository.buildDefaultRow("Side-Splitting Comedies & Laughs", comedyRow.distinctBy { it.id })?.let { rows.add(it) }

        // 10. Nightmare Fuel & Supernatural Horror.
        val nightmareHorror = CatalogRepository.getCatalog("VSC_GetNightmareHorror")
        // The classic catalog comes before the nightmare one and both follow the pool matches, so
        // deduplication keeps the earliest copy in that order.
        val horrorCatalog = CatalogRepository.getCatalog("VSC_GetClassicHorror") + nightmareHorror
        val horrorPool = pool.filter { m -> m.genres.any { g -> g.equals("Horror", ignoreCase = true) } }
        val horrorRow = horrorPool + horrorCatalog
        CatalogRepository.buildDefaultRow("Nightmare Fuel & Supernatural Horror", horrorRow.distinctBy { it.id })?.let { rows.add(it) }

        // 11. Epic Fantasy & Legendary Adventures.
        val fantasyPool = pool.filter { m -> m.genres.any { g -> g.equals("Fantasy", ignoreCase = true) } }
        val fantasyRow = fantasyPool + CatalogRepository.getCatalog("VSC_GetEpicFantasy")
        CatalogRepository.buildDefaultRow("Epic Fantasy & Legendary Adventures", fantasyRow.distinctBy { it.id })?.let { rows.add(it) }

        // 12. Streaming Hits & Global Originals.
        val streamingRow = CatalogRepository.getCatalog("VSC_FetchNetflixOriginals")
        // Unlike the genre rows, this row has no pool part and is skipped whenever its catalog is
        // empty.
        if (streamingRow.isNotEmpty()) {
            CatalogRepository.buildDefaultRow("Streaming Hits & Global Originals", streamingRow)?.let { rows.add(it) }
        }

        // 13. Popular TV Series.
        CatalogRepository.buildDefaultRow("Popular TV Series", seriesPool)?.let { rows.add(it) }

        // An empty result is not cached, so the next call without a forced refresh runs every
        // fetch again.
        if (rows.isNotEmpty()) CatalogRepository.cache["home"] = rows
        return rows
    }
}
