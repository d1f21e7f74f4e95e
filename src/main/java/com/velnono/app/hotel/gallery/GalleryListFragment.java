/*
 * Lists DataManager's gallery items as rows of thumbnail and name, and passes a tapped item and
 * its position to the host activity. The click handler casts getActivity() to
 * OnGalleryItemSelectedListener without checking, so any host activity must implement it.
 * GalleryListAdapter reuses recycled row views and keeps their child views in a GalleryItemHolder
 * tag.
 */
package com.velnono.app.hotel.gallery;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.GalleryItem;

import java.util.ArrayList;

public class GalleryListFragment extends Fragment {

    private static final String TAG = GalleryListFragment.class.getSimpleName();

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.gallery_list_fragment_layout, container, false);

        // GalleryItem list view
        ListView listView = (ListView) view.findViewById(R.id.gallery_list_list_view);
        GalleryListAdapter adapter = new GalleryListAdapter(getActivity(), R.layout.gallery_list_row_view_layout, DataManager.getInstance().getGalleryItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item comes from the adapter at the tapped position, so it is the same
                // GalleryItem the row shows.
                GalleryItem item = (GalleryItem) adapterView.getItemAtPosition(position);
                ((OnGalleryItemSelectedListener)getActivity()).onGalleryItemSelected(item, position);
            }
        });

        return view;
    }

    private class GalleryListAdapter extends ArrayAdapter<GalleryItem> {

        /**
         * Fixed size passed with every thumbnail load in getView.
         */
        private int[] IMAGE_SIZE = new int[]{300, 190};

        private int _layoutResourceid;

        public GalleryListAdapter(Context context, int layoutResourceId, ArrayList<GalleryItem> items) {
            super(context, layoutResourceId, items);

            this._layoutResourceid = layoutResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row already carries its holder, so only a null convertView needs
            // inflating and lookups.
            View row = convertView;
            GalleryItemHolder holder;

            if (row == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                row = inflater.inflate(_layoutResourceid, parent, false);

                holder = new GalleryItemHolder();
                holder.nameTextView = (TextView) row.findViewById(R.id.gallery_list_row_name_text_view);
                holder.imageView = (ImageView) row.findViewById(R.id.gallery_list_row_image_view);

                // Storing the holder in the tag lets recycled rows skip findViewById on later
                // calls.
                row.setTag(holder);
            } else {
                holder = (GalleryItemHolder) row.getTag();
            }

            GalleryItem item = getItem(position);
            ImageUtil.displayImageForSize(holder.imageView, item.getImage(), IMAGE_SIZE);

            holder.nameTextView.setText(item.getName());

            return row;
        }

        /**
         * Replaces the whole contents: clear first, so the new list is not appended after old
         * items.
         */
        private void setData(ArrayList<GalleryItem> data) {
            clear();
            addAll(data);
            notifyDataSetChanged();
        }
    }

    /**GalleryItem Holder*/
    static class GalleryItemHolder {
        public ImageView imageView;
        public TextView nameTextView;
    }

    /**
     * The interface of delegate of gallery item selection.
     */
    public interface OnGalleryItemSelectedListener {
        /**
         * Called with the tapped item and its list position; GalleryListActivity uses the position
         * as the gallery page to open.
         */
        void onGalleryItemSelected(GalleryItem galleryItem, int position);
    }
}
