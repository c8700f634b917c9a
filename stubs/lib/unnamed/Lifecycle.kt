// Stands in for the androidx lifecycle and activity types the decompiled MultiTypeHolder and BackPressDispatcher use:
// ViewModelProvider / ViewModelStore / CreationExtras and their built-in view models, ActivityResultRegistry, and
// OnBackPressedDispatcher's callbacks and API 33/34 helpers. Declarations only.
package unnamed

import android.os.Bundle
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

interface ModelStore {
    val models: HashMap<Any?, Any?>
}

interface ModelFactoryImpl {
    val variant: Int
}

abstract class ModelExtras {
    abstract val values: Map<Any?, Any?>
}

class EmptyModelExtras : ModelExtras() {
    /**
     * Throws through standIn, while lifecycle's CreationExtras.Empty holds an empty map.
     */
    override val values: Map<Any?, Any?> get() = standIn()

    companion object {
        @JvmField val INSTANCE = EmptyModelExtras()
    }
}

interface StoreOwner {
    fun getStore(): ModelStore
}

interface ExtrasOwner {
    fun getDefaultExtras(): ModelExtras
}

open class StoredModel {
    /**
     * Throws through standIn instead of clearing the model as ViewModel's clear does.
     */
    fun clear(): Unit = standIn()
}

class FragmentStateModel(retainNonConfigInstances: Boolean) : StoredModel()

class SavedHandlesModel : StoredModel()

class LoaderStateModel : StoredModel()

interface ResultContract

interface ResultRegistry {
    val launchedKeys: ArrayList<String?>
    val keyToRequestCode: HashMap<Any?, Any?>
    val requestCodeToKey: HashMap<Any?, Any?>
    val keyToCallback: HashMap<Any?, Any?>
    val keyToLifecycleContainers: HashMap<Any?, Any?>
    val parsedPendingResults: HashMap<Any?, Any?>
    val pendingResults: Bundle
}

object LifecycleContainers {
    fun release(container: Any?): Unit = standIn()
}

abstract class BackStackHost {
    lateinit var backCallback: BackCallback
    lateinit var backDispatcher: BackPressDispatcher
    abstract fun executePendingActions(allowStateLoss: Boolean): Boolean
    abstract fun popBackStackImmediate(): Boolean
}

abstract class BackCallback {
    @JvmField var enabled = false
    lateinit var backStackHost: BackStackHost
}

class BackEventLambda(dispatcher: BackPressDispatcher, id: Int)

class BackActionLambda(dispatcher: BackPressDispatcher, id: Int)

object BackInvokedApi33 {
    fun createOnBackInvokedCallback(onBack: BackActionLambda): OnBackInvokedCallback = standIn()
    /**
     * Both throw through standIn instead of handing the callback to the platform dispatcher.
     */
    fun registerOnBackInvokedCallback(dispatcher: OnBackInvokedDispatcher, priority: Int, callback: OnBackInvokedCallback): Unit = standIn()
    fun unregisterOnBackInvokedCallback(dispatcher: OnBackInvokedDispatcher, callback: OnBackInvokedCallback): Unit = standIn()
}

object BackInvokedApi34 {
    fun createOnBackAnimationCallback(
        onBackStarted: BackEventLambda,
        onBackProgressed: BackEventLambda,
        onBackInvoked: BackActionLambda,
        onBackCancelled: BackActionLambda
    ): OnBackInvokedCallback = standIn()
}
