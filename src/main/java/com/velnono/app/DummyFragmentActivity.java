/*
 * Hosts a single fragment chosen at runtime: onCreate sets the layout and side-menu background,
 * then addFragment builds the fragment whose class name arrives in the PARAM_FRAGMENT_NAME extra.
 * The new fragment receives all of the launching intent's extras as its arguments.
 */
package com.velnono.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

public class DummyFragmentActivity extends GFIFragmentActivity {

    public static final String PARAM_FRAGMENT_NAME = "fragment_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy_fragment);

        // Set background image
        ImageUtil.displayImageForSize((ImageView) findViewById(R.id.image_background), DataManager.getInstance().getApp().getSideMenuBackground());

        // A missing extra passes null to Class.forName, which throws and is caught in addFragment.
        addFragment(getIntent().getStringExtra(PARAM_FRAGMENT_NAME));
    }

    public void addFragment(String fragmentCanonicalName) {
        Class fragmentClass;
        Fragment fragmentAdded;
        try {
            fragmentClass = Class.forName(fragmentCanonicalName);
            fragmentAdded = (Fragment) fragmentClass.newInstance();
            fragmentAdded.setArguments(getIntent().getExtras());

            // Add a first fragment for the GFIFragmentActivity
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragmentAdded)
                    .commit();
        } catch (Exception e) {
            // Any failure, such as an unknown class name, no public no-arg constructor or a class
            // that is not a support Fragment, is only printed and leaves the container empty.
            e.printStackTrace();
        }
    }
}
