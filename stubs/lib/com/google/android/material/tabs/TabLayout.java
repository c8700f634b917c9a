package com.google.android.material.tabs;

/**
 * Stands in for material's TabLayout as the decompiled AppUtils uses it (the obfuscated full-width indicator flag);
 * material is not a dependency. Declaration only.
 */
public abstract class TabLayout {
    public boolean v;
}
