package unnamed

/**
 * Adds the root to the collector and then walks each of its children.
 */

private suspend fun walkDirectory(
    scope: EntryScope,
    root: FileEntry,
    walker: DirectoryFilter,
    followSymlinks: Boolean
) {
    val collector = ArrayDeque<FileEntry>()
    collector.add(root)
    // Only the root's direct children are passed on, each with postorder = false.
    for (child in walker.list(root)) {
        AppPrefs.walkEntry(scope, walker, collector, child, followSymlinks, postorder = false)
    }
}
