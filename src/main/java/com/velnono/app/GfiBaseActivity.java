/*
 * Subclasses receive their simple class name through setTag right after the base onCreate, before
 * their own setup continues.
 */
package com.velnono.app;

import android.os.Bundle;

/**
 * Base activity whose subclasses name their own tag: setTag is called once on creation.
 */
public abstract class GfiBaseActivity extends GFIFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTag(getClass().getSimpleName());
    }

    public abstract void setTag(String tag);
}
