/*
 * Runs one fixed action on the onboarding fragment when an animation ends, chosen by the type
 * given at construction, which never changes afterwards.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.leanback.app.OnboardingSupportFragment;

public final class OnboardingAnimationListener extends AnimatorListenerAdapter {

    public final int type;

    public final OnboardingSupportFragment fragment;

    public OnboardingAnimationListener(OnboardingSupportFragment onboardingSupportFragment, int type) {
        this.type = type;
        this.fragment = onboardingSupportFragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // type picks which fragment member changes when the animation ends. Any type other than 0
        // or 1 takes the last branch.
        switch (this.type) {
            case 0:
                // Sets b0 to true without touching any view.
                this.fragment.b0 = true;
                return;
            case 1:
                // GONE hides U and also removes it from layout, unlike INVISIBLE.
                this.fragment.U.setVisibility(View.GONE);
                return;
            default:
                // Same hiding as above, applied to V.
                this.fragment.V.setVisibility(View.GONE);
                return;
        }
    }
}
