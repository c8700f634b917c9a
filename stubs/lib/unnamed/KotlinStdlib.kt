// Stands in for kotlin-stdlib internals the decompiled files use: DelimitedRangesSequence's Sequence and match lambda
// (CharRangeSequence, RegexMatchIterator), CoroutineContext's key / element / fold operation (KeyedContext) and
// CombinedContext's toString lambda, ArrayAsCollection and the index messages (AppUtils). Declarations only.
package unnamed

import kotlin.coroutines.CoroutineContext

interface ItemSequence {
    operator fun iterator(): Iterator<*>
}

interface BinaryFunction {
    operator fun invoke(input: CharSequence, startIndex: Int): Pair<Int, Int>?
}

interface RangeMatcher : BinaryFunction

interface ContextKey

interface ContextElement

interface TwoArgFunction

object ContextLambdas {
    lateinit var JOIN_ELEMENTS: (String, CoroutineContext.Element) -> String
}

/**
 * Ignores both arguments and starts empty, unlike stdlib's ArrayAsCollection, which is a view of
 * the array.
 */
class ArrayAsCollection<T>(values: Array<out Any?>, isVarargs: Boolean) : ArrayList<T>()

object StringFormats {
    @JvmStatic fun formatFromToMessage(fromLabel: String, fromIndex: Int, toLabel: String, toIndex: Int): String = standIn()
    @JvmStatic fun formatIndexMessage(prefix: String, index: Int, suffix: String): String = standIn()
}
