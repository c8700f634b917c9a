package unnamed

/** Keeps an index within 0..max. */
fun Int.clampIndex(max: Int): Int = coerceIn(0, max)
