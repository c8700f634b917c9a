package unnamed

import android.view.View
import android.view.ViewGroup

class ViewTreeWalker(
    private val root: ViewGroup
) {
    // Every child in order, each ViewGroup followed by its own descendants.
    public val descendants: Sequence<View>
        get() = sequence {
            for (index in 0 until root.childCount) {
                val child = root.getChildAt(index)
                yield(child)
                if (child is ViewGroup) {
                    // Depth-first pre-order. The sequence is lazy, so children are read only as
                    // iteration reaches them, and each nesting level adds one recursion.
                    yieldAll(ViewTreeWalker(child).descendants)
                }
            }
        }
}
