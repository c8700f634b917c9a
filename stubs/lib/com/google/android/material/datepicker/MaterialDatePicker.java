/*
 * Not a DialogFragment, unlike material's.
 */
package com.google.android.material.datepicker;

/**
 * Stands in for material's MaterialDatePicker as ClickHandler (mode 0) uses it (an obfuscated member); material is not
 * a dependency. Declaration only.
 */
public abstract class MaterialDatePicker<S> {
    public abstract void S();
}
