/*
 * Lets the user choose which menu entries appear on the home index, and shows two grids: the index
 * menus and the remaining ones. In normal mode, tapping a menu opens it through the main activity.
 * Edit mode, reached from the title bar's modify image, moves entries between the two grids when
 * they are tapped. initGrids rebuilds both modes from AppSettings and the filtered allItems list,
 * so the grids found in onCreateView must exist before onActivityCreated calls it. Edits live only
 * in indexItems and otherItems until the save text writes them back with the fixed setting entry 7
 * appended; cancel reloads the stored list.
 */
package com.mm.android.direct.gdmssphone;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.nosaas.oem.OEMMoudle;
import com.mm.android.direct.prefs.AppSettings;
import com.mm.android.direct.gdmssphone.adapter.MenuGridAdapter;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;

import java.util.Arrays;

public class MenuSettingFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    /**
     * Every menu id the page can show. initGrids replaces this array with a copy without 5 when
     * either cloud storage or the cloud account is not needed, and otherItems is derived as the
     * ids here that are not on the index.
     */
    private int[] allItems = { 0, 1, 2, 3, 4, 5, 6, 8 };
    /**
     * Editable index ids, without the trailing setting entry 7; edits change this array until they
     * are saved.
     */
    private int[] indexItems;
    /**
     * Ids of allItems that are not in indexItems, shown in the lower grids.
     */
    private int[] otherItems;
    
    private GridView normalIndexGrid;
    private GridView normalOtherGrid;
    private GridView editIndexGrid;
    private GridView editOtherGrid;
    
    private MenuGridAdapter normalIndexAdapter;
    private MenuGridAdapter normalOtherAdapter;
    private MenuGridAdapter editIndexAdapter;
    private MenuGridAdapter editOtherAdapter;
    
    private View normalModeView;
    private View editModeView;
    
    private TextView centerTitle;
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView leftText;
    private TextView rightText;
    
    /**
     * Empty: this page reacts to no handler messages.
     */
    @Override
    public void handleMessage2(Message message) {

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_setting_fragment, container, false);
        
        normalIndexGrid = (GridView) view.findViewById(R.id.normal_index);
        normalOtherGrid = (GridView) view.findViewById(R.id.normal_other);
        editIndexGrid = (GridView) view.findViewById(R.id.edit_index);
        editOtherGrid = (GridView) view.findViewById(R.id.edit_other);
        
        normalModeView = view.findViewById(R.id.normal_mode);
        editModeView = view.findViewById(R.id.edit_mode);
        
        initTitleBar(view);
        
        return view;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        initGrids();
    }
    
    /**
     * Rebuilds all four adapters from stored settings, which discards unsaved edits. Example with
     * cloud disabled and nothing stored: allItems becomes {0,1,2,3,4,6,8}, the default index is
     * {0,1,2,3,4,6,8,7}, and dropping the last entry leaves {0,1,2,3,4,6,8}. The edit index grid
     * then gets {0,1,2,3,4,6,8,-10}, and otherItems is empty.
     */
    private void initGrids() {
        // Menu 5 is hidden unless both cloud storage and the cloud account are needed. The same
        // filter is repeated for the stored index and for otherItems, so a stored 5 never
        // reappears.
        if (!OEMMoudle.instance().isNeedCloudStorage() || !OEMMoudle.instance().isNeedCloudAccount()) {
            if (Arrays.toString(allItems).contains("5")) {
                int[] temp = new int[allItems.length - 1];
                int index = 0;
                for (int value : allItems) {
                    if (value != 5) {
                        temp[index ++] = value;
                    }
                }

                allItems = temp;
            }
        }
        indexItems = AppSettings.getInstance(getActivity()).getIndexMenu();
        if (indexItems == null) {
            // nothing stored yet: every menu on the home index, the fixed setting entry last
            indexItems = Arrays.copyOf(allItems, allItems.length + 1);
            indexItems[allItems.length] = 7;
        }
        // the stored index menu ends with the fixed setting entry, which is not editable
        indexItems = Arrays.copyOf(indexItems, indexItems.length - 1);
        if (!OEMMoudle.instance().isNeedCloudStorage() || !OEMMoudle.instance().isNeedCloudAccount()) {
            // The stored index may still hold 5, so it is filtered the same way as allItems.
            if (Arrays.toString(indexItems).contains("5")) {
                int[] temp = new int[indexItems.length - 1];
                int index = 0;
                for (int value : indexItems) {
                    if (value != 5) {
                        temp[index ++] = value;
                    }
                }

                indexItems = temp;
            }
        }
        // The edit index grid shows one extra cell, -10, as the add placeholder at the end.
        int[] itemsWithAdd = new int[indexItems.length + 1];
        for (int i1 = 0; i1 < indexItems.length; ++i1) {
            itemsWithAdd[i1] = indexItems[i1];
        }
        itemsWithAdd[itemsWithAdd.length - 1] = -10;
        
        editIndexAdapter = new MenuGridAdapter(getActivity(), itemsWithAdd, 2);
        editIndexGrid.setAdapter(editIndexAdapter);
        editIndexGrid.setOnItemClickListener(indexItemClickListener);
        
        // The normal grid gets its own copy, without the placeholder.
        int[] itemTemp = new int[indexItems.length];
        for (int i1 = 0; i1 < indexItems.length; ++i1) {
            itemTemp[i1] = indexItems[i1];
        }
        normalIndexAdapter = new MenuGridAdapter(getActivity(), itemTemp);
        normalIndexGrid.setAdapter(normalIndexAdapter);
        normalIndexGrid.setOnItemClickListener(this);
        
        // The size assumes each index id appears once in allItems. The nested loop keeps allItems
        // order: for example, allItems {0,1,2,3} and index {1,3} give {0,2}.
        otherItems = new int[allItems.length - indexItems.length];
        int index = 0;
        for (int i1 = 0; i1 < allItems.length; ++i1) {
            boolean found = false;
            for (int i2 = 0; i2 < indexItems.length; ++i2) {
                if (allItems[i1] == indexItems[i2]) {
                    found = true;
                    break;
                }
            }
            
            if (!found) {
                otherItems[index++] = allItems[i1];
            }
        }
        if (!OEMMoudle.instance().isNeedCloudStorage() || !OEMMoudle.instance().isNeedCloudAccount()) {
            if (Arrays.toString(otherItems).contains("5")) {
                int[] temp = new int[otherItems.length - 1];
                int indexTemp = 0;
                for (int value : otherItems) {
                    if (value != 5) {
                        temp[indexTemp ++] = value;
                    }
                }

                otherItems = temp;
            }
        }
        
        editOtherAdapter = new MenuGridAdapter(getActivity(), otherItems, 1);
        editOtherGrid.setAdapter(editOtherAdapter);
        editOtherGrid.setOnItemClickListener(otherItemClickListener);
        
        normalOtherAdapter = new MenuGridAdapter(getActivity(), otherItems);
        normalOtherGrid.setAdapter(normalOtherAdapter);
        normalOtherGrid.setOnItemClickListener(this);
    }
    
    /**
     * Wires the title bar. Image mode shows the title, the home image and the modify image; text
     * mode shows the left and right texts, which onClick uses as cancel and save.
     */
    private void initTitleBar(View view) {
        centerTitle = (TextView) view.findViewById(R.id.title_center);
        centerTitle.setText(R.string.home_menu_more);

        leftImage = (ImageView) view.findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.common_nav_home_selector);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(this);

        rightImage = (ImageView) view.findViewById(R.id.title_right_image);
        rightImage.setBackgroundResource(R.drawable.title_btn_modify);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        
        leftText = (TextView) view.findViewById(R.id.title_left_text);
        leftText.setOnClickListener(this);
        rightText = (TextView) view.findViewById(R.id.title_right_text);
        rightText.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Title bar actions: go home, enter edit mode, save, and cancel.
        switch (v.getId()) {
        case R.id.title_left_image:
            // home: the main screen's first page, the live preview
            CCTVMainActivity.currentActivity.onChildFragmentNotify();
            break;
        // Entering edit mode swaps the image title bar for the two texts and shows the edit grids
        // instead of the normal ones.
        case R.id.title_right_image:
            centerTitle.setVisibility(View.GONE);
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
            
            normalModeView.setVisibility(View.GONE);
            editModeView.setVisibility(View.VISIBLE);
            break;
        case R.id.title_right_text:
            // Stores the index with the setting entry 7 appended again, because initGrids always
            // drops the last stored entry; without it, a real menu would be cut off on reload. For
            // example, index {0,2} is stored as {0,2,7}.
            int[] itemTemp = new int[indexItems.length + 1];
            for (int i1 = 0; i1 < indexItems.length; ++i1) {
                itemTemp[i1] = indexItems[i1];
            }
            itemTemp[itemTemp.length - 1] = 7;
            AppSettings.getInstance(getActivity()).setIndexMenu(itemTemp);
            // Reloads from the saved list, then reuses the cancel branch to return to normal mode.
            initGrids();
            onClick(leftText);
            break;
        case R.id.title_left_text:
            // Cancel reloads the stored menus, throwing away unsaved moves in indexItems and
            // otherItems, then restores the image title bar and the normal grids.
            initGrids();
            centerTitle.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            
            normalModeView.setVisibility(View.VISIBLE);
            editModeView.setVisibility(View.GONE);
            break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid items are menu ids boxed as Integer; the main activity opens the one that was
        // tapped.
        Object obj = parent.getItemAtPosition(position);
        if (obj != null) {
            int menuItem = (Integer) obj;
            CCTVMainActivity.currentActivity.switchToMenu(menuItem, false);
        }
    }
    
    /**
     * In edit mode, tapping an index entry moves it to otherItems. The normal grids see the change
     * only after initGrids runs on save or cancel.
     */
    private AdapterView.OnItemClickListener indexItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the last cell is the add placeholder; the grid leaves out ids the menu list doesn't name
            Object obj = parent.getItemAtPosition(position);
            if (obj == null) {
                return;
            }

            int selectedItem = (Integer) obj;
            
            // Copies every entry except the tapped id, so the array shrinks by one.
            int[] temp = new int[indexItems.length - 1];
            int index = 0;
            for (int i1 = 0; i1 < indexItems.length; ++i1) {
                if (selectedItem != indexItems[i1]) {
                    temp[index++] = indexItems[i1];
                }
            }

            indexItems = temp;
            
            int[] itemsWithAdd = new int[indexItems.length + 1];
            for (int i1 = 0; i1 < indexItems.length; ++i1) {
                itemsWithAdd[i1] = indexItems[i1];
            }
            itemsWithAdd[itemsWithAdd.length - 1] = -10;
            editIndexAdapter.setItems(itemsWithAdd);
            editIndexAdapter.notifyDataSetChanged();
            
            // The removed id is appended and the list sorted ascending; for example, others {3,8}
            // plus 4 become {3,4,8}.
            int[] others = new int[otherItems.length + 1];
            for (int i1 = 0; i1 < otherItems.length; ++i1) {
                others[i1] = otherItems[i1];
            }
            others[others.length - 1] = selectedItem;
            Arrays.sort(others);
            otherItems = others;

            editOtherAdapter.setItems(otherItems);
            editOtherAdapter.notifyDataSetChanged();
        }
    };
    
    /**
     * Tapping an entry in the other grid moves it onto the index, up to seven index entries.
     */
    private AdapterView.OnItemClickListener otherItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When seven entries are already on the index, the tap only shows a toast and nothing
            // moves.
            if (indexItems.length >= 7) {
                showToast(R.string.menu_setting_edit_over_7_toast);
                return;
            }

            int selectedItem = (Integer) parent.getItemAtPosition(position);

            // Drops the tapped id from otherItems, shrinking it by one.
            int[] temp = new int[otherItems.length - 1];
            int index = 0;
            for (int i1 = 0; i1 < otherItems.length; ++i1) {
                if (selectedItem != otherItems[i1]) {
                    temp[index++] = otherItems[i1];
                }
            }

            otherItems = temp;
            editOtherAdapter.setItems(otherItems);
            editOtherAdapter.notifyDataSetChanged();

            // The new id is appended and the index sorted, so after any add the index is in
            // ascending order; for example, {0,4,6} plus 2 gives {0,2,4,6}. The edit grid again
            // gets -10 appended.
            int[] indexs = new int[indexItems.length + 1];
            for (int i1 = 0; i1 < indexItems.length; ++i1) {
                indexs[i1] = indexItems[i1];
            }
            indexs[indexs.length - 1] = selectedItem;
            Arrays.sort(indexs);
            indexItems = indexs;
            
            int[] indexsWithAdd = new int[indexItems.length + 1];
            for (int i1 = 0; i1 < indexItems.length; ++i1) {
                indexsWithAdd[i1] = indexItems[i1];
            }
            indexsWithAdd[indexsWithAdd.length - 1] = -10;
            editIndexAdapter.setItems(indexsWithAdd);
            editIndexAdapter.notifyDataSetChanged();
        }
    };
}
