package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs the premium login task's body as a suspend call. */
@Suppress("UNCHECKED_CAST")
suspend fun LicenseLoginTask.execute(): KickStatus = coroutineScope(this as suspend CoroutineScope.() -> KickStatus)
