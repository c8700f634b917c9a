/*
 * Routes back presses to the most recently added enabled callback in a deque, or to a fallback
 * Runnable when none is enabled. On API 33 and later it also builds a platform back callback. It
 * registers that callback with an externally assigned OnBackInvokedDispatcher only while at least
 * one queued callback is enabled. Callers run updateEnabledCallbacks after adding, removing or
 * toggling callbacks so that the cached flag and the registration follow the deque.
 */
package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

import kotlin.collections.ArrayDeque;

public final class BackPressDispatcher {
    /**
     * Stays null below API 33, which makes updateBackInvokedRegistration do nothing there.
     */
    public OnBackInvokedCallback backInvokedCallback;
    public OnBackInvokedDispatcher backInvokedDispatcher;
    public final Runnable fallbackOnBackPressed;
    public boolean hasEnabledCallbacks;
    public boolean isRegistered;
    public BackCallback onBackPressedCallback;
    public final ArrayDeque callbacks = new ArrayDeque();

    public BackPressDispatcher(Runnable runnable) {
        this.fallbackOnBackPressed = runnable;
        // API 34 and later get a callback built from four lambdas over this dispatcher, while API
        // 33 gets a single-action one.
        if (Build.VERSION.SDK_INT >= 33) {
            if (Build.VERSION.SDK_INT >= 34) {
                this.backInvokedCallback = BackInvokedApi34.INSTANCE.createOnBackAnimationCallback(new BackEventLambda(this, 0), new BackEventLambda(this, 1), new BackActionLambda(this, 0), new BackActionLambda(this, 1));
            } else {
                this.backInvokedCallback = BackInvokedApi33.INSTANCE.createOnBackInvokedCallback(new BackActionLambda(this, 2));
            }
        }
    }

    // The most recently added enabled callback handles the press; otherwise the fallback runs.
    public final void onBackPressed() {
        ArrayDeque callbacks = this.callbacks;
        // Starting the iterator past the last element makes previous() visit the newest callback
        // first; for an empty deque the loop ends at once with null.
        ListIterator listIterator = callbacks.listIterator(callbacks.getSize());
        Object obj;
        while (true) {
            if (listIterator.hasPrevious()) {
                obj = listIterator.previous();
                if (((BackCallback) obj).enabled) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        BackCallback callback = (BackCallback) obj;
        this.onBackPressedCallback = null;
        if (callback != null) {
            BackStackHost host = callback.backStackHost;
            // Pending actions are flushed before the host's own callback state is read; the host
            // then either pops immediately or hands the press to its own dispatcher.
            host.executePendingActions(true);
            if (host.backCallback.enabled) {
                host.popBackStackImmediate();
            } else {
                host.backDispatcher.onBackPressed();
            }
            // Returning here keeps the fallback from also running.
            return;
        }
        Runnable runnable = this.fallbackOnBackPressed;
        if (runnable != null) {
            runnable.run();
        }
    }

    public final void updateBackInvokedRegistration(boolean shouldRegister) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = this.backInvokedDispatcher;
        if (onBackInvokedDispatcher != null) {
            OnBackInvokedCallback onBackInvokedCallback = this.backInvokedCallback;
            if (onBackInvokedCallback != null) {
                BackInvokedApi33 api33 = BackInvokedApi33.INSTANCE;
                if (shouldRegister && !this.isRegistered) {
                    // Registers at priority 0 through the API 33 helper, which serves API 34 as
                    // well since only the callback object differs.
                    api33.registerOnBackInvokedCallback(onBackInvokedDispatcher, 0, onBackInvokedCallback);
                    this.isRegistered = true;
                } else if (!shouldRegister && this.isRegistered) {
                    api33.unregisterOnBackInvokedCallback(onBackInvokedDispatcher, onBackInvokedCallback);
                    this.isRegistered = false;
                }
            }
        }
    }

    public final void updateEnabledCallbacks() {
        boolean hadEnabled = this.hasEnabledCallbacks;
        ArrayDeque collection = this.callbacks;
        boolean hasEnabled = false;
        if (!(collection instanceof Collection) || !collection.isEmpty()) {
            Iterator it = collection.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (((BackCallback) it.next()).enabled) {
                    hasEnabled = true;
                    break;
                }
            }
        }
        this.hasEnabledCallbacks = hasEnabled;
        // Only a flip of the flag reaches here, so a dispatcher assigned after the flag turned
        // true is not registered until the flag changes again.
        if (hasEnabled != hadEnabled && Build.VERSION.SDK_INT >= 33) {
            updateBackInvokedRegistration(hasEnabled);
        }
    }
}
