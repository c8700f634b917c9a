/*
 * Not a button or View, unlike material's.
 */
package com.google.android.material.floatingactionbutton;

/**
 * Stands in for material's ExtendedFloatingActionButton as the decompiled MultiTypeHolder uses it (the obfuscated
 * original width / height and extended paddings); material is not a dependency. Declaration only.
 */
public abstract class ExtendedFloatingActionButton {
    public int A;
    public int B;
    public int H;
    public int I;
}
