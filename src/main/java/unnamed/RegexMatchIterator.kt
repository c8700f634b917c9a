/*
 * Yields the index ranges of the text between successive matches found by input.transform, ending
 * with the tail after the last match, much like a split. hasNext and next share a three-state
 * cache: -1 means not yet computed, 1 holds a ready range, and 0 means exhausted.
 */
package unnamed

import java.util.NoSuchElementException

class RegexMatchIterator(private val input: CharRangeSequence) : Iterator<IntRange> {

    private var startSearchAt: Int = input.startIndex.coerceIn(0, input.input.length)
    private var nextState = -1
    private var nextItem: IntRange? = null
    private var iterations = 0
    private var lastStart = startSearchAt

    private fun calculateNext() {
        if (startSearchAt < 0) {
            nextState = 0
            nextItem = null
            return
        }

        // Once a positive limit is reached, or the search has run past the end, the rest of the
        // text from lastStart becomes the final piece; e.g. limit 2 stops after one match,
        // yielding two ranges.
        if ((input.limit > 0) && (++iterations >= input.limit) || (startSearchAt > input.input.length)) {
            nextItem = lastStart..input.input.lastIndex
            // A negative start makes the following calculateNext report exhaustion.
            startSearchAt = -1
            nextState = 1
            return
        }

        val match = input.transform(input.input, startSearchAt)
        if (match == null) {
            nextItem = lastStart..input.input.lastIndex
            startSearchAt = -1
            nextState = 1
            return
        }

        val (index, length) = match
        // until excludes the match itself, e.g. lastStart 0 with a match at 3 of length 1 yields
        // 0..2, and the next piece starts at 4.
        nextItem = lastStart until index
        nextState = 1
        lastStart = index + length

        // an empty match moves the search one char further so it cannot stall
        startSearchAt = lastStart + if (length == 0) 1 else 0
    }

    override fun hasNext(): Boolean {
        if (nextState == -1)
            calculateNext()
        return nextState == 1
    }

    override fun next(): IntRange {
        if (nextState == -1)
            calculateNext()

        if (nextState == 0)
            throw NoSuchElementException()

        val result = nextItem as IntRange
        nextItem = null
        nextState = -1
        return result
    }
}
