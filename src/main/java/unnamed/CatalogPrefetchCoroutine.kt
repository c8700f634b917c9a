/*
 * Blocking asset read whose text is kept in CategoryProvider for its next refresh.
 */
package unnamed

/** Reads the channel list ahead on IO, for CategoryProvider.refresh; [mode] is unused. */
class CatalogPrefetchCoroutine(@Suppress("UNUSED_PARAMETER") mode: Int) {
    fun run() {
        // prefetchedList is @Volatile, so a refresh on another thread sees this write once run
        // returns.
        CategoryProvider.prefetchedList = CategoryProvider.readList(LicenseManager.appContext)
    }
}
