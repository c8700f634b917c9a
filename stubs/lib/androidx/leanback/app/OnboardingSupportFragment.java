/*
 * Extends nothing, unlike leanback's class, which is a Fragment.
 */
package androidx.leanback.app;

import android.view.View;

/**
 * Stands in for leanback's OnboardingSupportFragment as the decompiled OnboardingAnimationListener uses it (its
 * obfuscated members); leanback is not a dependency. Declarations only.
 */
public abstract class OnboardingSupportFragment {
    public boolean b0;
    public View U;
    public View V;
}
