package com.velnono.app;

/**
 * Base of the app's screens: the same activity as GFIFragmentActivity under the name most screens
 * extend (fonts, side menu background, toolbar title, Flurry session, back forwarding).
 */
public class GFIActivity extends GFIFragmentActivity {
}
