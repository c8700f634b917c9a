// Shared body of the library stand-ins in stubs/lib: the decompiled library files compile against these declarations,
// and no job of the app reaches them.
package unnamed

internal fun standIn(): Nothing = throw UnsupportedOperationException("library stand-in")
