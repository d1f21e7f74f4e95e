/*
 * Hosts the gallery list fragment and acts as its selection listener. Tapping a row opens
 * GalleryActivity at that row's position through the "itemPosition" extra, and the Up button
 * closes this screen.
 */
package com.velnono.app.hotel.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.model.GalleryItem;

/**
 * The fragment casts its activity to OnGalleryItemSelectedListener, so this activity must
 * implement it.
 */
public class GalleryListActivity extends GFIActivity implements GalleryListFragment.OnGalleryItemSelectedListener {

    /**
     * Gallery list fragment
     */
    GalleryListFragment _galleryListFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_list_activity_layout);

        _galleryListFragment = (GalleryListFragment) getFragmentManager().findFragmentById(R.id.gallery_list_fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button closes this screen.
                finish();
                result = true;
                break;
            default:
                // Any other menu item goes to the default handling.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    // <editor-fold defaultstate="collapsed" desc="Implementation of OnGalleryItemSelectedListener">
    @Override
    public void onGalleryItemSelected(GalleryItem galleryItem, int position) {
        Intent intent = new Intent(this, GalleryActivity.class);
        // The key must match the one GalleryActivity reads with getIntExtra.
        intent.putExtra("itemPosition", position);
        startActivity(intent);
    }
    //</editor-fold>
}
