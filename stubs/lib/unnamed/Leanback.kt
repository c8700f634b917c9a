// Stands in for leanback types the decompiled files use: StateMachine's State / Transition / Event and PickerUtility's
// range (MultiTypeHolder) and SearchSupportFragment's results fragment (SearchFragmentRunner). Declarations only.
package unnamed

interface DependencyNode {
    var state: Int
    var firedCount: Int
    val requiresAll: Boolean
    val fireAll: Boolean
    val incoming: ArrayList<*>?
    val outgoing: ArrayList<*>?
    fun onResolved()
    fun addIncoming(edge: DependencyEdge)
    fun addOutgoing(edge: DependencyEdge)
}

interface DependencyTrigger

/**
 * Drops source and target and keeps condition null, unlike leanback's StateMachine.Transition,
 * which keeps its states.
 */
class DependencyEdge(source: DependencyNode, target: DependencyNode, val trigger: DependencyTrigger? = null) {
    var state = 0
    val condition: Any? = null
}

object RangeUtils {
    fun rangeOf(first: Int, last: Int): Any = standIn()
}

abstract class SearchResultsFragment {
    @JvmField var adapter: Any? = null
    abstract fun setAdapter(adapter: Any?)
    abstract fun setSelectedPosition(position: Int, smooth: Boolean)
}
