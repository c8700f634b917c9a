package unnamed

/** Reads the channel list ahead on IO, for CategoryProvider.refresh; [arity] is unused. */
class CatalogPrefetchCoroutine(@Suppress("UNUSED_PARAMETER") arity: Int) {
    fun run() {
        CategoryProvider.prefetchedList = CategoryProvider.readList(LicenseManager.appContext)
    }
}
