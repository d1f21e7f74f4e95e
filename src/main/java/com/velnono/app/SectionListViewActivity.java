/*
 * Shows a picker of one section's child names, taken from DataManager's children map, and reports
 * the chosen row back to the caller. The names are copied into a plain list for an ArrayAdapter,
 * so the returned index follows the order of that section's list in DataManager.
 */
package com.velnono.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ChildrenElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the children of the section given in PARAM_SECTION_ID by name. Tapping one returns
 * RESULT_OK with its index as a string under "result".
 */
public class SectionListViewActivity extends GFIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = SectionListViewActivity.class.getSimpleName();
        setContentView(R.layout.section_list_view_activity_layout);

        List<String> names = new ArrayList<>();
        // The section id must be a key of the children map, and the order of its list defines what
        // each returned index means.
        for (ChildrenElement child : DataManager.getInstance().getChildrens().get(getIntent().getStringExtra("PARAM_SECTION_ID"))) {
            names.add(child.getName());
        }

        ListView listView = (ListView) findViewById(R.id.section_list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // The position goes back as text, for example the third row gives "2", so callers
                // must parse the "result" string rather than read an int extra.
                result.putExtra("result", String.valueOf(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
