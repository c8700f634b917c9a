// Stands in for ConstraintLayout(-core) types the decompiled files use: analyzer.BasicMeasure's widgets and measure spec,
// PriorityGoalRow (MultiTypeHolder), analyzer.DimensionDependency's base types (CompletionTask) and ConstraintAttribute's
// helpers (CustomViewAttribute). Declarations only.
package unnamed

/**
 * Has two constants only; ConstraintLayout's DimensionBehaviour also has WRAP_CONTENT and
 * MATCH_PARENT.
 */
enum class DimensionBehaviour { FIXED, MATCH_CONSTRAINT }

class MeasureSpec {
    lateinit var horizontalBehaviour: DimensionBehaviour
    lateinit var verticalBehaviour: DimensionBehaviour
    var horizontalDimension = 0
    var verticalDimension = 0
    var measuredWidth = 0
    var measuredHeight = 0
    var measuredBaseline = 0
    var measureStrategy = 0
    var measuredHasBaseline = false
    var measuredNeedsSolverPass = false
}

interface Widget {
    val dimensionBehaviours: Array<DimensionBehaviour>
    val dimensionRatio: Float
    val resolvedMatchDefaults: IntArray
    var hasBaseline: Boolean
    fun getWidth(): Int
    fun getHeight(): Int
    fun setWidth(width: Int)
    fun setHeight(height: Int)
    fun setBaselineDistance(distance: Int)
}

interface WidgetGraph {
    var invalidated: Boolean
}

interface WidgetContainer {
    var minWidth: Int
    var minHeight: Int
    var optimizationLevel: Int
    val children: ArrayList<*>
    val dependencyGraph: WidgetGraph
    fun setWidth(width: Int)
    fun setHeight(height: Int)
    fun layout()
}

interface WidgetMeasurer {
    fun measure(widget: Widget, spec: MeasureSpec)
}

interface GoalRow

interface GoalVariable {
    val strengthVector: FloatArray
}

interface Owner

interface ChildOwner

interface Waiter {
    fun wake(waiter: Waiter)
}

abstract class BaseTask(owner: Owner) {
    @JvmField var kind = 0
    @JvmField var completed = false
    @JvmField var status = 0
    lateinit var waiters: MutableList<Waiter>
    abstract fun complete(status: Int)
}

object LangUtils {
    @JvmStatic fun ordinal(type: Int): Int = standIn()
}

object Styleables {
    lateinit var customAttribute: IntArray
}
