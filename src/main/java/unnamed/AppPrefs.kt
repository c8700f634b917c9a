/*
 * Static wrapper over one SharedPreferences instance. prefs must be assigned before any accessor
 * runs, or the lateinit read throws.
 */
package unnamed

import android.content.SharedPreferences

/** Holder of the app's preferences ("zalrolio_prefs"), set by App.initialize. */
object AppPrefs {
    lateinit var prefs: SharedPreferences

    /**
     * A stored null and an absent key both yield def.
     */
    @JvmStatic
    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * following getString already sees the new value.
     */
    @JvmStatic
    fun setString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * putString and put are other names for setString and have the same effect.
     */
    @JvmStatic
    fun putString(key: String, value: String) = setString(key, value)

    @JvmStatic
    fun put(key: String, value: String) = setString(key, value)

    // okio's collectRecursively as DirectoryWalker calls it here (declaration only, see stubs/lib).
    suspend fun walkEntry(
        scope: EntryScope,
        walker: DirectoryFilter,
        collector: ArrayDeque<FileEntry>,
        entry: FileEntry,
        followSymlinks: Boolean,
        postorder: Boolean
    ): Unit = standIn()
}
