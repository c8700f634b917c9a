// Stands in for a library interface the decompiled ViewTarget implements whose origin the file does not show: a
// provider of one value. Declaration only.
package unnamed

interface ValueProvider {
    fun getValue(): Any?
}
