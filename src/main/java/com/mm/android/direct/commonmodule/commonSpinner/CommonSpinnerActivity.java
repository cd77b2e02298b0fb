/*
 * Builds a ListView in code whose rows are SpinnerItem objects read from the intent, and checks
 * the rows marked selected. The list's choice mode then does the checking as the user taps. Each
 * tap copies the row's check state back into its item. In single mode the tap ends the screen; in
 * multiple mode back does. finishWithResult builds the result from the list's checked positions,
 * not from the items.
 */
package com.mm.android.direct.commonmodule.commonSpinner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A list to pick one item, or several with "isMutSelect". The items come either as
 * "item_titles" (strings) with "item_selected_ids" (checked indexes), or as "items" (SpinnerItem
 * list, whose disabled items can't be changed). "title" is the screen title. The result, with
 * RESULT_OK, holds "eventId" as given and "item_selected_ids", the checked indexes in order: a
 * single pick returns at once, a multiple pick when the user goes back.
 */
public class CommonSpinnerActivity extends Activity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private ArrayList<SpinnerItem> items;
    private boolean isMutSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isMutSelect = intent.getBooleanExtra("isMutSelect", false);
        String title = intent.getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        items = readItems(intent);
        listView = new ListView(this);
        // CHOICE_MODE_SINGLE unchecks the previous row when a new one is tapped, so a single pick
        // returns one index.
        listView.setChoiceMode(isMutSelect ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<SpinnerItem>(this, isMutSelect
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public boolean isEnabled(int position) {
                // Disabled rows can't be clicked, so their check state stays as it was given.
                return getItem(position).enabled;
            }
        });
        // Must follow setChoiceMode: with no choice mode the list ignores setItemChecked.
        for (int i = 0; i < items.size(); i++) {
            listView.setItemChecked(i, items.get(i).selected);
        }
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<SpinnerItem> readItems(Intent intent) {
        // When "items" is present, "item_titles" and "item_selected_ids" are ignored.
        ArrayList<SpinnerItem> list = (ArrayList<SpinnerItem>) intent.getSerializableExtra("items");
        if (list != null) {
            return list;
        }
        list = new ArrayList<SpinnerItem>();
        ArrayList<String> titles = intent.getStringArrayListExtra("item_titles");
        ArrayList<Integer> selected = intent.getIntegerArrayListExtra("item_selected_ids");
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                SpinnerItem item = new SpinnerItem(titles.get(i), i);
                // Titles [A, B, C] with selected [2] check only C. Each item's id equals its row
                // index.
                item.selected = selected != null && selected.contains(i);
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        items.get(position).selected = listView.isItemChecked(position);
        if (!isMutSelect) {
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        if (isMutSelect) {
            finishWithResult();
        } else {
            // In single mode back leaves without setting a result.
            super.onBackPressed();
        }
    }

    private void finishWithResult() {
        ArrayList<Integer> checked = new ArrayList<Integer>();
        SparseBooleanArray states = listView.getCheckedItemPositions();
        for (int i = 0; i < items.size(); i++) {
            // A position missing from the array reads as false. With rows 0 and 2 checked, the
            // result is [0, 2].
            if (states.get(i)) {
                checked.add(i);
            }
        }
        Intent data = new Intent();
        // Lets the caller tell which list it opened; 0 when the intent carried none.
        data.putExtra("eventId", getIntent().getIntExtra("eventId", 0));
        data.putIntegerArrayListExtra("item_selected_ids", checked);
        setResult(RESULT_OK, data);
        finish();
    }
}
