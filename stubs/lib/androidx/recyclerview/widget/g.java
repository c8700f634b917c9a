package androidx.recyclerview.widget;

import android.view.View;

/**
 * Stands in for recyclerview's RecyclerView.ViewHolder under its obfuscated name, as the decompiled
 * PendingAnimationRunner and its records use it; no class of that name exists in the real recyclerview.
 * Declaration only.
 */
public abstract class g {
    public View itemView;
}
