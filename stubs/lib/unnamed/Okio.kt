// Stands in for okio types the decompiled files use: ByteString, Buffer, Path and its parser, FileSystem.SYSTEM, Options,
// the Base64 table and the offset check (AppUtils), and the SequenceScope / FileSystem / collectRecursively parts of
// the recursive listing and deletion (DirectoryWalker, PipelineCollectJob). Declarations only.
package unnamed

class ByteString(data: ByteArray) : Comparable<ByteString> {
    @JvmField var utf8: String? = null

    /**
     * These throw through standIn, where okio's ByteString answers from its bytes; only
     * construction, as for EMPTY, works.
     */
    fun utf8(): String = standIn()
    fun size(): Int = standIn()
    fun getByte(pos: Int): Byte = standIn()
    fun rangeEquals(offset: Int, other: ByteString, byteCount: Int): Boolean = standIn()
    override fun compareTo(other: ByteString): Int = standIn()

    companion object {
        @JvmField val EMPTY = ByteString(ByteArray(0))

        @JvmStatic fun lastIndexOf(byteString: ByteString, other: ByteString): Int = standIn()
        @JvmStatic fun substring(byteString: ByteString, beginIndex: Int, endIndex: Int, defaultMask: Int): ByteString = standIn()
    }
}

class BufferSink {
    @JvmField var size = 0L

    /**
     * Every method throws through standIn, where okio's Buffer writes and reads bytes; only size
     * is a plain field.
     */
    fun writeInt(i: Int): Unit = standIn()
    fun write(source: BufferSink): Unit = standIn()
    fun writeUtf8(string: String): Unit = standIn()
    fun exhausted(): Boolean = standIn()
    fun readInt(): Int = standIn()
}

abstract class FileEntry {
    lateinit var path: ByteString
    abstract fun volumeLetter(): Char?
    abstract fun resolve(child: String): FileEntry
}

object FileSystems {
    lateinit var defaultFileSystem: FileEntry
}

object PathUtils {
    lateinit var SLASH: ByteString
    lateinit var BACKSLASH: ByteString

    @JvmStatic fun parseEntry(source: BufferSink, normalize: Boolean): FileEntry = standIn()
}

class SelectionOptions(byteStrings: Array<ByteString>, trie: IntArray)

object Base64Alphabet {
    lateinit var TABLE: ByteArray
}

object Checks {
    @JvmStatic fun checkFromToIndex(size: Long, offset: Long, byteCount: Long): Unit = standIn()
}

interface EntryScope

interface DirectoryFilter {
    fun list(dir: FileEntry): List<FileEntry>
}

interface PipelineSource

interface PipelineTarget

class PipelineState

interface PipelineScope {
    suspend fun runPipeline(
        scope: PipelineScope,
        source: PipelineSource,
        state: PipelineState,
        target: PipelineTarget,
        followSymlinks: Boolean,
        postorder: Boolean
    )
}
