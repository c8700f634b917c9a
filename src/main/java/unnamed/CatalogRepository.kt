/*
 * Holds shared catalog state: bundled catalogs by name, a cache of fetched rows keyed by row
 * title, and one HTTP client with 10-second timeouts. In remote mode fetchItems downloads a JSON
 * catalog and turns each "metas" entry into a MediaItem through parseItem. buildRow turns those
 * items into capped rows, and a shared id set keeps a title out of later rows. refresh builds the
 * whole row set after emptying the cache, fetch serves a single row and caches a non-empty remote
 * result, and the pools filter either source by kind.
 */
package unnamed

import com.zalrolio.firestick.R
import com.zalrolio.firestick.data.model.CatalogRow
import com.zalrolio.firestick.data.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Shared catalog state. The rows cache is keyed by tab or row title, and every refresh empties it.
 */
object CatalogRepository {
    /**
     * Reading either list before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var primaryList: List<*>

    lateinit var secondaryList: List<*>

    /**
     * A concurrent map because the suspend functions touch it from IO threads; only fetch writes
     * entries, while refresh and clearCache empty it.
     */
    @JvmField
    val cache = ConcurrentHashMap<String, List<CatalogRow>>()

    /**
     * A timeout or connection error raises an exception inside fetchItems, which then returns
     * whatever it had parsed, usually nothing.
     */
    @JvmField
    val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Local-mode source; its iteration order decides row order in refresh(false) and which row
     * keeps a title that appears in several catalogs.
     */
    @JvmField
    var catalogs: Map<String, List<MediaItem>> = emptyMap()

    /** The rows of one tab (CatalogSectionLoader), built on IO. */
    suspend fun fetchOnIo(category: String, refresh: Boolean): List<CatalogRow> =
        withContext(Dispatchers.IO) { CatalogSectionLoader.load(category, refresh) }

    /** The Home rows (HomeRowsBuilder), built on IO. */
    suspend fun refreshOnIo(force: Boolean): List<CatalogRow> =
        withContext(Dispatchers.IO) { HomeRowsBuilder(force).build() }

    /** The movie pool the tabs draw from. */
    suspend fun fetchMoviePool(): List<MediaItem> = withContext(Dispatchers.IO) { pool(false) }

    /** The series pool the tabs draw from. */
    suspend fun fetchSeriesPool(): List<MediaItem> = pool(true)

    /**
     * Remote catalogs when the "ka_remote_imdb_movies" switch is on, else the bundled ones; kind "tv"
     * makes the series pool.
     */
    private suspend fun pool(series: Boolean): List<MediaItem> {
        // The preference is stored as text, so any value other than exactly "true", including the
        // default, selects the bundled catalogs.
        val remote = AppPrefs.getString("ka_remote_imdb_movies", "false") == "true"
        // The remote branch runs a full refresh, which empties the cache and refetches every
        // catalog, so the pool holds only items that survived row deduplication and the 20 or 10
        // item caps.
        val items = if (remote) refresh(true).flatMap { it.items } else catalogs.values.flatten()
        // With series false, every item whose kind is not "tv" is kept; distinctBy keeps the first
        // item seen for each id.
        return items.filter { (it.kind == "tv") == series }.distinctBy { it.id }
    }

    /**
     * Takes up to maxItems items, skipping ids repeated inside the row and, when usedIds is given,
     * ids that earlier rows claimed; a taken id goes into usedIds at once. It returns null when
     * nothing survives, so callers can drop empty rows.
     */
    @JvmStatic
    fun buildRow(
        title: String,
        items: List<MediaItem>,
        usedIds: MutableSet<String>?,
        maxItems: Int,
        isTop10: Boolean,
        shuffle: Boolean
    ): CatalogRow? {
        // shuffled returns a new list and leaves the caller's list unchanged; each call therefore
        // gives a different order and, with a shared usedIds, can give different rows their shared
        // titles.
        val source = if (shuffle) items.shuffled() else items
        val validUnique = mutableListOf<MediaItem>()
        val rowIds = mutableSetOf<String>()
        for (item in source) {
            // rowIds removes duplicates inside the row even when usedIds is null.
            if (item.id !in rowIds && (usedIds == null || item.id !in usedIds)) {
                rowIds.add(item.id)
                usedIds?.add(item.id)
                // Ranks count only accepted items: for items A, A, B the duplicate A is skipped,
                // so A gets rank 1 and B rank 2; copy leaves the source item unchanged.
                val finalItem = if (isTop10) item.copy(rank = validUnique.size + 1) else item
                validUnique.add(finalItem)
                // The check runs after an add, so a maxItems of 0 or less still yields a one-item
                // row.
                if (validUnique.size >= maxItems) break
            }
        }
        if (validUnique.isNotEmpty()) return CatalogRow(title, validUnique)
        return null
    }

    /**
     * Passes no shared id set, so this row may repeat titles shown elsewhere; it holds 20
     * shuffled, unranked items.
     */
    @JvmStatic
    fun buildDefaultRow(title: String, items: List<MediaItem>): CatalogRow? =
        buildRow(title, items, null, 20, false, true)

    /**
     * An unknown name gives an empty list, not null.
     */
    @JvmStatic
    fun getCatalog(name: String): List<MediaItem> = catalogs[name] ?: emptyList()

    @JvmStatic
    suspend fun clearCache() = withContext(Dispatchers.IO) {
        cache.clear()
    }

    suspend fun refresh(useRemote: Boolean): List<CatalogRow> = withContext(Dispatchers.IO) {
        // Clearing first makes later fetch calls download again; refresh itself never writes the
        // cache.
        cache.clear()
        
        val rows = mutableListOf<CatalogRow>()
        // One id set is shared by every row built in this call, so each title appears in at most
        // one row.
        val usedIds = mutableSetOf<String>()

        if (useRemote) {
            // These blocking downloads run one after another; a failed one gives an empty list,
            // buildRow returns null, and that row is left out. parseItem still marks entries typed
            // "series" as "tv" despite the "movie" default.
            val cineTvItems = fetchItems("https://metadata.example/stremio/CONFIG_ID_1/catalog/series/6506bbc2e4b0920d81b90aab.json", "movie")
            val topRated = fetchItems("https://metadata.example/stremio/CONFIG_ID_2/catalog/movie/trv-top-rated-movies.json", "movie")
            val anime = fetchItems("https://metadata.example/stremio/CONFIG_ID_1/catalog/movie/81f23a64e4b04aa25567fa69.json", "movie")
            val trending = fetchItems("https://metadata.example/stremio/CONFIG_ID_1/catalog/movie/67ef2c9ce4b0efd7797b4cdf.json", "movie")
            val superheroes = fetchItems("https://metadata.example/stremio/CONFIG_ID_3/catalog/movie/6877aa8714f482e0513862c2.json", "movie")
            val horror = fetchItems("https://metadata.example/stremio/CONFIG_ID_3/catalog/movie/67e1c9fde4b08be1b083a8c7.json", "movie")
            val netflix = fetchItems("https://metadata.example/stremio/CONFIG_ID_1/catalog/series/67e452d2e4b08be1b0ac6014.json", "movie")
            val primeVideo = fetchItems("https://metadata.example/stremio/CONFIG_ID_1/catalog/series/67ef2e3de4b0efd7797baf9c.json", "movie")
            val comedy = fetchItems("https://metadata.example/stremio/CONFIG_ID_1/catalog/movie/67e44613e4b08be1b0ab1349.json", "movie")
            val horrorMovie = fetchItems("https://metadata.example/stremio/CONFIG_ID_1/catalog/movie/67e1ca22e4b08be1b083ddea.json", "movie")
            val sport = fetchItems("https://metadata.example/stremio/CONFIG_ID_1/catalog/movie/67e700cfe4b03aafb4f0373e.json", "movie")

            // The call order sets display order and dedup priority: a title in both the Popular
            // and Top 10 catalogs appears only under Popular.
            buildRow("Popular on CineTV", cineTvItems, usedIds, 20, false, true)?.let { rows.add(it) }
            buildRow("Top Rated on CineTV", topRated, usedIds, 20, false, true)?.let { rows.add(it) }
            buildRow("Anime", anime, usedIds, 20, false, true)?.let { rows.add(it) }
            // Capped at 10 and ranked, with ranks counting only titles that the three rows above
            // did not already take.
            buildRow("Top 10 on CineTV", trending, usedIds, 10, true, true)?.let { rows.add(it) }
            buildRow("Superheroes", superheroes, usedIds, 20, false, true)?.let { rows.add(it) }
            buildRow("Horror Movies", horror, usedIds, 20, false, true)?.let { rows.add(it) }
            buildRow("Netflix Series", netflix, usedIds, 20, false, true)?.let { rows.add(it) }
            buildRow("PrimeVideo Series", primeVideo, usedIds, 20, false, true)?.let { rows.add(it) }
            buildRow("Comedy Movies", comedy, usedIds, 20, false, true)?.let { rows.add(it) }
            buildRow("Horror", horrorMovie, usedIds, 20, false, true)?.let { rows.add(it) }
            buildRow("Sport", sport, usedIds, 20, false, true)?.let { rows.add(it) }
        } else {
            // Every bundled catalog becomes a row titled by its map key, in the map's iteration
            // order.
            catalogs.forEach { (title, items) ->
                buildRow(title, items, usedIds, 20, false, true)?.let { rows.add(it) }
            }
        }

        // The list is empty if every download failed or every catalog was empty.
        rows
    }

    /**
     * Local mode reads catalogs and never uses the cache. In remote mode, a request that got
     * nothing, such as a failed one, is not cached, so the next call fetches again.
     */
    suspend fun fetch(rowName: String, useRemote: Boolean): List<MediaItem> = withContext(Dispatchers.IO) {
        if (!useRemote) {
            return@withContext getCatalog(rowName)
        }

        // A cached entry is stored as a single row, so flattening returns its items in their
        // original order.
        cache[rowName]?.let { return@withContext it.flatMap { row -> row.items } }

        // Keys must equal the row titles used in refresh for a title to resolve to a download.
        val urlMap = mapOf(
            "Popular on CineTV" to "https://metadata.example/stremio/CONFIG_ID_1/catalog/series/6506bbc2e4b0920d81b90aab.json",
            "Top Rated on CineTV" to "https://metadata.example/stremio/CONFIG_ID_2/catalog/movie/trv-top-rated-movies.json",
            "Anime" to "https://metadata.example/stremio/CONFIG_ID_1/catalog/movie/81f23a64e4b04aa25567fa69.json",
            "Top 10 on CineTV" to "https://metadata.example/stremio/CONFIG_ID_1/catalog/movie/67ef2c9ce4b0efd7797b4cdf.json",
            "Superheroes" to "https://metadata.example/stremio/CONFIG_ID_3/catalog/movie/6877aa8714f482e0513862c2.json",
            "Horror Movies" to "https://metadata.example/stremio/CONFIG_ID_3/catalog/movie/67e1c9fde4b08be1b083a8c7.json",
            "Netflix Series" to "https://metadata.example/stremio/CONFIG_ID_1/catalog/series/67e452d2e4b08be1b0ac6014.json",
            "PrimeVideo Series" to "https://metadata.example/stremio/CONFIG_ID_1/catalog/series/67ef2e3de4b0efd7797baf9c.json",
            "Comedy Movies" to "https://metadata.example/stremio/CONFIG_ID_1/catalog/movie/67e44613e4b08be1b0ab1349.json",
            "Horror" to "https://metadata.example/stremio/CONFIG_ID_1/catalog/movie/67e1ca22e4b08be1b083ddea.json",
            "Sport" to "https://metadata.example/stremio/CONFIG_ID_1/catalog/movie/67e700cfe4b03aafb4f0373e.json"
        )

        // An unknown row name returns an empty list without a request, and nothing is cached.
        val url = urlMap[rowName] ?: return@withContext emptyList()
        // Unlike refresh rows, this list is neither shuffled, capped nor deduplicated against
        // other rows.
        val items = fetchItems(url, "movie")
        // A download that broke partway yields a partial but non-empty list, and that partial list
        // is cached.
        if (items.isNotEmpty()) cache[rowName] = listOf(CatalogRow(rowName, items))
        items
    }

    @JvmStatic
    fun fetchItems(url: String, type: String): ArrayList<MediaItem> {
        val items = ArrayList<MediaItem>()
        try {
            // Only the placeholder host prefix is replaced by the server address from resources;
            // the rest of the path is kept.
            val request = Request.Builder().url(url.replace("https://metadata.example", LicenseManager.appContext.getString(R.string.metadata_server_url))).build()
            val response = client.newCall(request).execute()
            // The status code is not checked: an error page that is not JSON makes JSONObject
            // throw, and the method returns an empty list.
            val body = response.body?.string() ?: ""
            if (body.isNotEmpty()) {
                val json = JSONObject(body)
                // A missing or non-array "metas" key gives null, and the list stays empty.
                val metas = json.optJSONArray("metas")
                if (metas != null) {
                    for (i in 0 until metas.length()) {
                        // getJSONObject throws on an entry that is not an object, which keeps the
                        // items parsed before it and drops the rest.
                        val obj = metas.getJSONObject(i)
                        val item = parseItem(obj, type)
                        if (item != null) {
                            items.add(item)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure returns the items collected so far
        }
        return items
    }

    @JvmStatic
    fun parseItem(obj: JSONObject, defaultType: String): MediaItem? {
        // optString returns an empty string for a missing key, so ifEmpty falls back to "id".
        val id = obj.optString("imdb_id").ifEmpty { obj.optString("id") }
        if (id.isEmpty()) return null

        val rawType = obj.optString("type")
        // Only "series" becomes "tv"; "movie", a missing type or any other value takes
        // defaultType.
        val type = if (rawType == "series") "tv" else defaultType
        val title = obj.optString("name").ifEmpty { obj.optString("title") }
        val year = obj.optString("year").ifEmpty { obj.optString("releaseInfo") }
        var poster = obj.optString("poster")
        if (poster.isEmpty()) {
            // Only ids starting with "tt" get a derived small poster; other ids keep an empty
            // poster.
            if (id.startsWith("tt")) {
                poster = "https://images.metahub.space/poster/small/$id/img.jpg"
            }
        } else {
            // Image links from that host ending in "/img" get ".jpg" appended, so ".../img"
            // becomes ".../img.jpg".
            if (poster.contains("images.metahub.space") && poster.endsWith("/img")) {
                poster += ".jpg"
            }
        }
        var backdrop = obj.optString("background")
        if (backdrop.isEmpty()) {
            // The backdrop falls back to the final poster, which may be derived or may be empty.
            backdrop = poster
        } else if (backdrop.contains("images.metahub.space") && backdrop.endsWith("/img")) {
            backdrop += ".jpg"
        }
        val plot = obj.optString("description")
        // The fallback applies when the key is absent.
        val rating = obj.optString("imdbRating", "7.8")
        
        val genresList = mutableListOf<String>()
        val genresArr = obj.optJSONArray("genres")
        if (genresArr != null) {
            for (j in 0 until genresArr.length()) {
                // Non-string entries are converted to their text form.
                genresList.add(genresArr.optString(j))
            }
        }

        // Rank is 0 here; only buildRow with isTop10 assigns positions.
        return MediaItem(
            id = id,
            kind = type,
            title = title,
            year = year,
            poster = poster,
            backdrop = backdrop,
            description = plot,
            rating = rating,
            genres = genresList,
            rank = 0
        )
    }
}
