/*
 * Packs unrelated roles into one class: each constructor sets kind and gives the untyped slots
 * primary, secondary and tertiary a fixed meaning, and each method casts them to the types its
 * role needs, so calling a method on a holder built for another role fails at the cast. In the
 * dependency role, connect and connectConditional wire edges, unresolved nodes wait in tertiary,
 * markResolved fires triggered edges from resolved nodes in secondary, and resolveAll repeatedly
 * moves nodes whose incoming edges allow it from tertiary to secondary. Other roles wrap styled
 * attributes, widget measurement, a result registry, a view model store and a floating action
 * button's size.
 */
package unnamed

import android.content.ClipDescription
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import java.text.DateFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

class MultiTypeHolder : InputContentSource, ScrollChangeCallback, ExtendedSize {
    /**
     * Role tag set by each constructor; in this class only toString reads it, and it prints goal
     * data for 5.
     */
    @JvmField
    var kind: Int = 0
    @JvmField
    var primary: Any? = null
    @JvmField
    val secondary: Any?
    @JvmField
    var tertiary: Any? = null

    /**
     * Dependency role (9): tertiary holds unresolved nodes, secondary receives resolved ones, and
     * primary is a separate list filled by addIfAbsent.
     */
    constructor() {
        this.kind = 9
        this.primary = ArrayList<Any?>()
        this.secondary = ArrayList<Any?>()
        this.tertiary = ArrayList<Any?>()
    }
    /**
     * Result-registry role (1): tertiary is the registry and primary is the key that
     * removeSavedState clears.
     */
    constructor(registry: ResultRegistry, key: String, contract: ResultContract) {
        this.kind = 1
        this.tertiary = registry
        this.primary = key
        this.secondary = contract
    }
    /**
     * Measurement role (6): the single MeasureSpec in secondary is reused by every applyMeasure
     * call, and primary is rebuilt by collectMatchConstraints.
     */
    constructor(container: WidgetContainer) {
        this.kind = 6
        this.primary = ArrayList<Any?>()
        this.secondary = MeasureSpec()
        this.tertiary = container
    }
    constructor(first: GoalRow, second: GoalRow) {
        this.kind = 5
        this.tertiary = first
        this.secondary = second
    }
    constructor(store: ModelStore, factory: ModelFactoryImpl) : this(store, factory, EmptyModelExtras.INSTANCE)
    /**
     * mask is not stored; this just forwards to the two-argument form, which supplies empty
     * extras.
     */
    constructor(store: ModelStore, factory: ModelFactoryImpl, mask: Int) : this(store, factory)
    constructor(store: ModelStore, factory: ModelFactoryImpl, defaultExtras: ModelExtras) {
        this.kind = 11
        this.primary = store
        this.secondary = factory
        this.tertiary = defaultExtras
    }
    /**
     * Owners that also implement ExtrasOwner contribute their default extras; others get the empty
     * instance.
     */
    constructor(owner: StoreOwner, factory: ModelFactoryImpl) : this(
        owner.getStore(),
        factory,
        if (owner is ExtrasOwner) owner.getDefaultExtras() else EmptyModelExtras.INSTANCE
    )
    /**
     * Styled-attribute role (4): the TypedArray getters below read secondary, and once recycle2
     * has run the array must not be read again.
     */
    constructor(context: Context, attributes: TypedArray) {
        this.kind = 4
        this.primary = context
        this.secondary = attributes
    }
    /**
     * Location role (3): getLastKnownLocation2 queries the LocationManager in secondary; tertiary
     * starts as a new TwilightState.
     */
    constructor(context: Context, locationManager: LocationManager) {
        this.kind = 3
        this.tertiary = TwilightState()
        this.primary = context
        this.secondary = locationManager
    }
    constructor(tertiary: Any?, primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.tertiary = tertiary
        this.primary = primary
        this.secondary = secondary
    }
    /**
     * marker is not stored; it only separates this overload from the one above, which takes the
     * same slots in a different order.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, kind: Int, marker: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }
    /**
     * Invalidation role (7): primary is the callback, secondary is a list that can be iterated
     * while it is being modified, and tertiary is a map.
     */
    constructor(onInvalidate: Runnable) {
        this.kind = 7
        this.secondary = CopyOnWriteArrayList<Any?>()
        this.tertiary = HashMap<Any?, Any?>()
        this.primary = onInvalidate
    }
    /** In the Gregorian calendar tertiary is the range 1 to 31. */
    constructor(locale: Locale) {
        this.kind = 10
        this.primary = locale
        // Short month names for the locale, so the text follows that locale's language.
        this.secondary = DateFormatSymbols.getInstance(locale).getShortMonths()
        val instance: Calendar = Calendar.getInstance(locale)
        this.tertiary = RangeUtils.rangeOf(instance.getMinimum(Calendar.DAY_OF_MONTH), instance.getMaximum(Calendar.DAY_OF_MONTH))
    }
    fun getString2(i: Int): String? {
        return (this.secondary as TypedArray).getString(i)
    }
    fun getText2(i: Int): CharSequence? {
        return (this.secondary as TypedArray).getText(i)
    }
    fun hasAttribute(i: Int): Boolean {
        return (this.secondary as TypedArray).hasValue(i)
    }
    fun applyMeasure(strategy: Int, widget: Widget, measurer: WidgetMeasurer): Boolean {
        // Copies the widget's behaviours and current size into the shared spec, lets the measurer
        // fill in the results, writes them back to the widget and returns whether the measurer
        // asked for a solver pass.
        val measure: MeasureSpec = this.secondary as MeasureSpec
        val behaviours = widget.dimensionBehaviours
        measure.horizontalBehaviour = behaviours[0]
        measure.verticalBehaviour = behaviours[1]
        measure.horizontalDimension = widget.getWidth()
        (this.secondary as MeasureSpec).verticalDimension = widget.getHeight()
        val current: MeasureSpec = this.secondary as MeasureSpec
        // Cleared first so the returned flag reflects only this measurer call.
        current.measuredNeedsSolverPass = false
        current.measureStrategy = strategy
        val horizontalMatch: Boolean = current.horizontalBehaviour == DimensionBehaviour.MATCH_CONSTRAINT
        val verticalMatch: Boolean = current.verticalBehaviour == DimensionBehaviour.MATCH_CONSTRAINT
        // For example, a MATCH_CONSTRAINT width with ratio 1.5 and match default 4 is measured as
        // FIXED at the widget's current width; with ratio 0 it stays MATCH_CONSTRAINT.
        val horizontalRatio: Boolean = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalRatio: Boolean = verticalMatch && widget.dimensionRatio > 0.0f
        val matchDefaults = widget.resolvedMatchDefaults
        // a ratio-resolved dimension (4) is measured as fixed
        if (horizontalRatio && matchDefaults[0] == 4) {
            current.horizontalBehaviour = DimensionBehaviour.FIXED
        }
        if (verticalRatio && matchDefaults[1] == 4) {
            current.verticalBehaviour = DimensionBehaviour.FIXED
        }
        measurer.measure(widget, current)
        widget.setWidth((this.secondary as MeasureSpec).measuredWidth)
        widget.setHeight((this.secondary as MeasureSpec).measuredHeight)
        val measured: MeasureSpec = this.secondary as MeasureSpec
        widget.hasBaseline = measured.measuredHasBaseline
        widget.setBaselineDistance(measured.measuredBaseline)
        val result: MeasureSpec = this.secondary as MeasureSpec
        // Reset because the spec is shared with later calls.
        result.measureStrategy = 0
        return result.measuredNeedsSolverPass
    }
    fun recycle2() {
        (this.secondary as TypedArray).recycle()
    }
    fun resolveAll() {
        var changed: Boolean
        // Repeats passes until one resolves nothing, because resolving a node can fire edges that
        // unblock nodes already passed over. For example, with tertiary [A, B] and an
        // unconditional edge from A to B: pass one skips B, resolves A and fires the edge; pass
        // two resolves B; pass three changes nothing and ends.
        do {
            changed = false
            // Walks backward so removeAt(index) only shifts entries already visited in this pass.
            nodes@ for (index: Int in (this.tertiary as ArrayList<*>).size - 1 downTo 0) {
                val node: DependencyNode = (this.tertiary as ArrayList<*>)[index] as DependencyNode
                // State 1 marks a resolved node or a fired edge.
                if (node.state == 1) {
                    continue
                }
                val incoming = node.incoming
                // A node with no incoming list is resolved unconditionally.
                if (incoming != null) {
                    if (node.requiresAll) {
                        // every incoming edge has to be fired
                        for (edge in incoming) {
                            if ((edge as DependencyEdge).state != 1) {
                                continue@nodes
                            }
                        }
                    } else {
                        // at least one incoming edge has to be fired
                        var anyFired = false
                        for (edge in incoming) {
                            if ((edge as DependencyEdge).state == 1) {
                                anyFired = true
                                break
                            }
                        }
                        if (!anyFired) {
                            continue@nodes
                        }
                    }
                }
                node.state = 1
                node.onResolved()
                val outgoing = node.outgoing
                if (outgoing != null) {
                    for (item in outgoing) {
                        val edge = item as DependencyEdge
                        // Only edges with neither trigger nor condition fire here; triggered edges
                        // wait for markResolved. Without fireAll, only the first such edge fires.
                        if (edge.trigger == null && edge.condition == null) {
                            node.firedCount++
                            edge.state = 1
                            if (!node.fireAll) {
                                break
                            }
                        }
                    }
                }
                (this.tertiary as ArrayList<*>).removeAt(index)
                (this.secondary as ArrayList<Any?>).add(node)
                changed = true
            }
        } while (changed)
    }
    fun setWidgetBounds(container: WidgetContainer, optimizationLevel: Int, width: Int, height: Int) {
        // The old minimums are saved and zeroed while the size is set, then restored with
        // negatives clamped to 0: -1 becomes 0, and 120 stays 120.
        val previousMinWidth: Int = container.minWidth
        val previousMinHeight: Int = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (previousMinWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = previousMinWidth
        }
        if (previousMinHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = previousMinHeight
        }
        // Layout runs on the held container, which need not be the argument.
        val target = this.tertiary as WidgetContainer
        target.optimizationLevel = optimizationLevel
        target.layout()
    }
    fun removeSavedState() {
        // Drops every registry entry for the held key; the request-code mapping is kept while the
        // key is in launchedKeys.
        val registry: ResultRegistry = this.tertiary as ResultRegistry
        val key: String? = this.primary as String?
        if (!registry.launchedKeys.contains(key)) {
            val requestCode: Int? = registry.keyToRequestCode.remove(key) as Int?
            if (requestCode != null) {
                registry.requestCodeToKey.remove(requestCode)
            }
        }
        registry.keyToCallback.remove(key)
        val parsed: HashMap<*, *> = registry.parsedPendingResults
        if (parsed.containsKey(key)) {
            Objects.toString(parsed[key])
            parsed.remove(key)
        }
        val pending: Bundle = registry.pendingResults
        if (pending.containsKey(key)) {
            Objects.toString(pending.getParcelable<Parcelable>(key))
            pending.remove(key)
        }
        // Finally releases the lifecycle containers stored for the key.
        LifecycleContainers.release(registry.keyToLifecycleContainers[key])
    }
    fun collectMatchConstraints(container: WidgetContainer) {
        (this.primary as ArrayList<*>).clear()
        // Primary is cleared first, so afterwards it holds only this container's children that use
        // MATCH_CONSTRAINT on either axis, and the dependency graph is then flagged as
        // invalidated.
        val size = container.children.size
        for (i in 0 until size) {
            val widget: Widget = container.children[i] as Widget
            val behaviours = widget.dimensionBehaviours
            if (behaviours[0] == DimensionBehaviour.MATCH_CONSTRAINT || behaviours[1] == DimensionBehaviour.MATCH_CONSTRAINT) {
                (this.primary as ArrayList<Any?>).add(widget)
            }
        }
        container.dependencyGraph.invalidated = true
    }
    override fun getHeight(): Int {
        // MATCH_PARENT takes the height of primary; 0 or WRAP_CONTENT falls back to the height of
        // secondary; any other value, such as 48, is returned as is.
        val fab = this.tertiary as ExtendedFloatingActionButton
        val size: Any?
        if (fab.I == ViewGroup.LayoutParams.MATCH_PARENT) {
            size = this.primary
        } else {
            if (fab.I != 0 && fab.I != ViewGroup.LayoutParams.WRAP_CONTENT) {
                return fab.I
            }
            size = this.secondary
        }
        return (size as ExtendedSize).getHeight()
    }
    override fun getPaddingEnd(): Int {
        return (this.tertiary as ExtendedFloatingActionButton).B
    }
    /**
     * Content role: primary is the content Uri, secondary is the description and tertiary is the
     * link Uri.
     */
    override fun getDescription(): ClipDescription {
        return this.secondary as ClipDescription
    }
    override fun getPaddingStart(): Int {
        return (this.tertiary as ExtendedFloatingActionButton).A
    }
    override fun getInputContentInfo(): Any? {
        return null
    }
    override fun getContentUri(): Uri {
        return this.primary as Uri
    }
    override fun requestPermission() {
    }
    override fun getLinkUri(): Uri {
        return this.tertiary as Uri
    }
    /**
     * Same rule as getHeight, applied to H: MATCH_PARENT uses primary, 0 or WRAP_CONTENT uses secondary, and anything
     * else is returned as is.
     */
    override fun getWidth(): Int {
        val fab = this.tertiary as ExtendedFloatingActionButton
        val size: Any?
        if (fab.H == ViewGroup.LayoutParams.MATCH_PARENT) {
            size = this.primary
        } else {
            if (fab.H != 0 && fab.H != ViewGroup.LayoutParams.WRAP_CONTENT) {
                return fab.H
            }
            size = this.secondary
        }
        return (size as ExtendedSize).getWidth()
    }
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val fab = this.tertiary as ExtendedFloatingActionButton
        // A stored 0 becomes WRAP_CONTENT on either axis; any other value, including MATCH_PARENT,
        // passes through.
        return ViewGroup.LayoutParams(if (fab.H == 0) ViewGroup.LayoutParams.WRAP_CONTENT else fab.H, if (fab.I != 0) fab.I else ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    override fun onScrollChange(view: NestedScrollView) {
        // Hands the scrolled view and the two views held in primary and secondary to
        // ScrollIndicators.update.
        ScrollIndicators.update(view, this.primary as View?, this.secondary as View?)
    }
    fun addIfAbsent(node: DependencyNode) {
        // A linear contains check keeps primary free of duplicates.
        if (!(this.primary as ArrayList<*>).contains(node)) {
            (this.primary as ArrayList<Any?>).add(node)
        }
    }
    fun markResolved(trigger: DependencyTrigger) {
        // Scans resolved nodes in secondary and fires their unfired edges whose trigger is this
        // exact object, then lets resolveAll propagate. A node without fireAll fires at most one
        // edge overall: with firedCount 0 and edges e1 and e2 both on this trigger, only e1 fires,
        // and later calls skip the node because firedCount is 1.
        var i = 0
        while (i < (this.secondary as ArrayList<*>).size) {
            val node: DependencyNode = (this.secondary as ArrayList<*>)[i] as DependencyNode
            val outgoing = node.outgoing
            if (outgoing != null) {
                val fireAll = node.fireAll
                if (fireAll || node.firedCount <= 0) {
                    for (item in outgoing) {
                        val edge = item as DependencyEdge
                        if (edge.state != 1 && edge.trigger === trigger) {
                            edge.state = 1
                            node.firedCount++
                            if (!fireAll) {
                                break
                            }
                        }
                    }
                }
            }
            i++
        }
        resolveAll()
    }
    fun getOrCreateViewModel(modelClass: Class<*>, key: String): StoredModel {
        // Returns a stored model of the requested class; otherwise it creates one from the factory
        // variant, stores it under the key and clears any model it replaces.
        val store = this.primary as ModelStore
        val existing = store.models[key] as StoredModel?
        if (modelClass.isInstance(existing)) {
            return existing as StoredModel
        }
        val defaultExtras: ModelExtras = this.tertiary as ModelExtras
        val extras: MutableMap<Any?, Any?> = LinkedHashMap()
        extras.putAll(defaultExtras.values)
        extras.put(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY, key)
        val viewModel: StoredModel = try {
            // Variant 0 gives FragmentStateModel(true), 1 gives SavedHandlesModel, and any other
            // value gives LoaderStateModel.
            val variant = (this.secondary as ModelFactoryImpl).variant
            when (variant) {
                0 -> when (variant) {
                    0 -> FragmentStateModel(true)
                    1 -> throw UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
                    else -> LoaderStateModel()
                }
                1 -> SavedHandlesModel()
                else -> when (variant) {
                    0 -> FragmentStateModel(true)
                    1 -> throw UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
                    else -> LoaderStateModel()
                }
            }
        } catch (error: AbstractMethodError) {
            // On AbstractMethodError the same mapping applies, except that variant 1 throws
            // UnsupportedOperationException.
            when ((this.secondary as ModelFactoryImpl).variant) {
                0 -> FragmentStateModel(true)
                1 -> throw UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
                else -> LoaderStateModel()
            }
        }
        // A model already under this key, for example one of another class, is cleared after being
        // replaced.
        val previous = (this.primary as ModelStore).models.put(key, viewModel) as StoredModel?
        if (previous != null) {
            previous.clear()
        }
        return viewModel
    }
    fun getBoolean2(i: Int, defValue: Boolean): Boolean {
        return (this.secondary as TypedArray).getBoolean(i, defValue)
    }
    fun getColorStateList2(i: Int): ColorStateList? {
        // Prefers AppCompatResources when the attribute holds a resource id, and falls back to the
        // TypedArray when the id is 0 or the lookup returns null.
        if ((this.secondary as TypedArray).hasValue(i)) {
            val resourceId = (this.secondary as TypedArray).getResourceId(i, 0)
            if (resourceId != 0) {
                val list = AppCompatResources.getColorStateList(this.primary as Context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return (this.secondary as TypedArray).getColorStateList(i)
    }
    fun getDimensionOffset(i: Int, defValue: Int): Int {
        return (this.secondary as TypedArray).getDimensionPixelOffset(i, defValue)
    }
    fun getDimensionSize(i: Int, defValue: Int): Int {
        return (this.secondary as TypedArray).getDimensionPixelSize(i, defValue)
    }
    fun getDrawable2(i: Int): Drawable? {
        // Unlike getColorStateList2, a nonzero resource id returns the AppCompat result even when
        // that result is null.
        if ((this.secondary as TypedArray).hasValue(i)) {
            val resourceId = (this.secondary as TypedArray).getResourceId(i, 0)
            if (resourceId != 0) {
                return AppCompatResources.getDrawable(this.primary as Context, resourceId)
            }
        }
        return (this.secondary as TypedArray).getDrawable(i)
    }
    fun getCachedDrawable(i: Int): Drawable? {
        // The lookup is done under the manager's lock; without a resource id this returns null
        // rather than reading the array.
        if ((this.secondary as TypedArray).hasValue(i)) {
            val resourceId = (this.secondary as TypedArray).getResourceId(i, 0)
            if (resourceId != 0) {
                val manager = DrawableManager.get()
                val context = this.primary as Context
                return synchronized(manager) { manager.resourceManager.getDrawable(context, resourceId, true) }
            }
        }
        return null
    }
    fun getFont(i: Int, style: Int, callback: FontCallback?): Typeface? {
        val resourceId = (this.secondary as TypedArray).getResourceId(i, 0)
        if (resourceId == 0) {
            return null
        }
        // Tertiary lazily holds one TypedValue that is reused across calls.
        if (this.tertiary as TypedValue? == null) {
            this.tertiary = TypedValue()
        }
        val context = this.primary as Context
        val value = this.tertiary as TypedValue
        FontLoader.typedValueCache
        // A restricted context yields null without loading.
        return if (!context.isRestricted) FontLoader.loadFont(context, resourceId, value, style, callback, true, false) else null
    }
    fun getInt2(i: Int, defValue: Int): Int {
        return (this.secondary as TypedArray).getInt(i, defValue)
    }
    fun getLastKnownLocation2(provider: String): Location? {
        // Returns null when the provider is disabled or either call throws, for example a
        // SecurityException without location permission.
        try {
            if ((this.secondary as LocationManager).isProviderEnabled(provider)) {
                return (this.secondary as LocationManager).getLastKnownLocation(provider)
            }
        } catch (unused: Exception) {
        }
        return null
    }
    fun getResourceId2(i: Int, defValue: Int): Int {
        return (this.secondary as TypedArray).getResourceId(i, defValue)
    }
    override fun toString(): String {
        // Kind 5 prints the nine strength entries of primary between brackets, then primary
        // itself; with primary null this gives "[ ] null". Other kinds use the default Object
        // text.
        return when (this.kind) {
            5 -> {
                val variable = this.primary as GoalVariable?
                var str = "[ "
                if (variable != null) {
                    for (i: Int in 0 until 9) {
                        str = str + (this.primary as GoalVariable).strengthVector[i] + " "
                    }
                }
                str + "] " + (this.primary as GoalVariable?)
            }
            else -> {
                super.toString()
            }
        }
    }
    companion object {
        @JvmField
        var instance: MultiTypeHolder? = null

        @JvmStatic
        fun obtain(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): MultiTypeHolder {
            return MultiTypeHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }
        @JvmStatic
        fun connect(source: DependencyNode, target: DependencyNode) {
            // Registering the edge on both nodes lets resolveAll read it as incoming on target and
            // fire it as outgoing on source. It has no trigger, so it fires automatically.
            val edge = DependencyEdge(source, target)
            target.addIncoming(edge)
            source.addOutgoing(edge)
        }
        @JvmStatic
        fun connectConditional(source: DependencyNode, target: DependencyNode, trigger: DependencyTrigger) {
            // Carries a trigger, so resolveAll never fires it; only markResolved with this same
            // trigger does.
            val edge = DependencyEdge(source, target, trigger)
            target.addIncoming(edge)
            source.addOutgoing(edge)
        }
    }
}
