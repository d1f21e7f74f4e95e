/*
 * Lists the magazine items of one category under its name, both given as intent extras, and opens
 * TodayDetailActivity for a tapped item.
 */
package com.velnono.app.magazine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.adapter.TodayItemsAdapter;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

public class TodayItemListByCategory extends GFIActivity {

    /**
     * Keys of the intent extras that callers must set. Both are needed for the list to be built.
     */
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NAME = "category_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = TodayItemListByCategory.class.getSimpleName();
        setContentView(R.layout.today_items_by_category_activity_layout);
        
        // Without both extras, the title and list stay as the layout defines them and no adapter
        // is set.
        if (getIntent().hasExtra(CATEGORY_ID) && getIntent().hasExtra(CATEGORY_NAME)) {
            String categoryTitle = getIntent().getStringExtra(CATEGORY_NAME);
            String categoryId = getIntent().getStringExtra(CATEGORY_ID);
            
            // Items are read synchronously here, on the main thread, during onCreate.
            ArrayList<TodayItem> todays = TodayDatabaseHelper.getInstance(this).getToday().getAllItemsFromCategory(categoryId);
            
            ListView categoryListView = (ListView) findViewById(R.id.category_list_view);
            TextView titleTextView = (TextView) findViewById(R.id.category_title_text_view);
            titleTextView.setText(categoryTitle);
            
            final TodayItemsAdapter adapter = new TodayItemsAdapter(this);
            adapter.setData(todays);
            adapter.notifyDataSetChanged();
            
            categoryListView.setAdapter(adapter);
            // A tapped row opens the detail screen of its item.
            categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(TodayItemListByCategory.this, TodayDetailActivity.class);
                    // todayItemId is the key TodayDetailActivity reads to load the item.
                    intent.putExtra("todayItemId", adapter.getItem(position).getId());
                    startActivity(intent);
                }
            });
        }
    }
    
    @Override
    public void onBackPressed () {
        super.onBackPressed();
        // Runs after super, which finishes the activity, and replaces the exit transition with a
        // slide out toward the bottom.
        overridePendingTransition( R.anim.slide_no_anim, R.anim.slide_out_bottom );
    }

}
