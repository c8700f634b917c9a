/*
 * Holds a coroutine context as a left-leaning chain: each node keeps one element plus everything
 * added earlier in left, ending in a plain element. Lookup and removal walk newest to oldest, fold
 * visits oldest first, and equality ignores order.
 */
package unnamed

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(val left: CoroutineContext, val element: CoroutineContext.Element) : CoroutineContext, Serializable {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        // Checks the newest element first, so the first match walking left wins.
        var current: CombinedContext = this
        while (true) {
            val found = current.element[key]
            if (found != null) {
                return found
            }
            val next = current.left
            if (next !is CombinedContext) {
                return next[key]
            }
            current = next
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        // Left is folded first, so for a, b, c the result is op(op(op(initial, a), b), c).
        return operation(left.fold(initial, operation), element)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }

    override fun hashCode(): Int {
        // A sum does not depend on order, which matches equals comparing by key rather than by
        // position.
        return left.hashCode() + element.hashCode()
    }

    private fun size(): Int {
        var current: CombinedContext? = this
        // Counts this element plus the leftmost one; a chain (a, b) then c gives 3.
        var size = 2
        while (true) {
            val next = current!!.left
            current = if (next is CombinedContext) next else null
            if (current == null) {
                return size
            }
            size++
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is CombinedContext) {
                // The same count and every element found in other means both hold the same
                // elements.
                if (other.size() == size()) {
                    var current: CombinedContext = this
                    while (true) {
                        val item = current.element
                        if (other[item.key] != item) {
                            return false
                        }
                        val next = current.left
                        if (next is CombinedContext) {
                            current = next
                        } else {
                            next as CoroutineContext.Element
                            return other[next.key] == next
                        }
                    }
                }
                return false
            }
            return false
        }
        return true
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        val element = this.element
        if (element[key] != null) {
            return this.left
        }
        val newLeft: CoroutineContext = this.left.minusKey(key)
        // Keeps this when nothing was removed, and collapses to the bare element once left is
        // empty.
        return if (newLeft === this.left) this else (if (newLeft === EmptyCoroutineContext) element else CombinedContext(newLeft, element))
    }

    override fun toString(): String {
        return "[" + fold("", ContextLambdas.JOIN_ELEMENTS) + "]"
    }
}
