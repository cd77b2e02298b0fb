/*
 * Shows a screen with four local settings. Each row's value comes from the "dss_config" shared
 * preferences. onCreate loads the stored values and their label arrays before initViews fills the
 * rows. Tapping a row opens CommonSpinnerActivity with the option titles, the current index and an
 * event id. onActivityResult uses that event id to choose which field to update, writes the chosen
 * value back to the same preferences and refreshes that row's text.
 */
package com.mm.android.direct.cctv.localsetting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalSettingActivity extends BaseActivity implements OnClickListener {

    private LinearLayout ptzLayout;
    private LinearLayout captureModeLayout;
    private LinearLayout pushTimeLayout;
    private LinearLayout preplaybackTimeLayout;
    private TextView ptzValueView;
    private TextView captureModeValueView;
    private TextView pushTimeValueView;
    private TextView preplaybackTimeValueView;
    private String[] captureModeItems;
    private String[] pushTimeItems;
    private String[] preplaybackTimeItems;
    private Activity activity;

    /**
     * These defaults apply only until loadSettings overwrites them in onCreate. ptzStep is 1-based
     * (1 to 8 in the spinner), while the other three are positions in their string arrays.
     */
    private int ptzStep = 5;
    private int captureMode = 0;
    private int pushTime = 1;
    private int prePlaybackTime = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.setting_layout);
        // loadSettings must run before initViews, because initViews indexes the string arrays with
        // the loaded values and the arrays are still null before this call.
        loadSettings();
        initViews(CommonHelper2.getContentView(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 118 is the request code showSpinner uses, and a result is applied only when the spinner
        // returned RESULT_OK.
        if (requestCode == 118) {
            if (resultCode == RESULT_OK) {
                SharedPreferences settings = activity.getSharedPreferences("dss_config", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // The spinner is expected to send back the eventId it was started with, and that
                // id names the edited setting. An id that matches no case stores nothing.
                int eventId = data.getIntExtra("eventId", 0);
                ArrayList<Integer> array = data.getIntegerArrayListExtra("item_selected_ids");
                // Only the first selected index is used. It is read without a size check, so an
                // empty list throws IndexOutOfBoundsException here.
                int item = array.get(0).intValue();
                switch(eventId) {
                case 132:
                    // Spinner indexes start at 0 and steps start at 1, so picking the third entry,
                    // index 2, stores a step of 3.
                    ptzStep = item + 1;
                    editor.putInt("ptz", ptzStep);
                    // commit writes synchronously, so the new value is saved before the row text
                    // changes.
                    editor.commit();
                    ptzValueView.setText(String.valueOf(ptzStep));
                    break;
                case 134:
                    captureMode = item;
                    editor.putInt("captureMode", captureMode);
                    editor.commit();
                    captureModeValueView.setText(captureModeItems[item]);
                    break;
                case 138:
                    prePlaybackTime = item;
                    editor.putInt("prePlaybackTime", prePlaybackTime);
                    editor.commit();
                    preplaybackTimeValueView.setText(preplaybackTimeItems[item]);
                    break;
                case 136:
                    pushTime = item;
                    editor.putInt("pushTime", pushTime);
                    editor.commit();
                    pushTimeValueView.setText(pushTimeItems[item]);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // The back key returns RESULT_OK with no data and plays the slide-back animation.
                // Returning true keeps the default back handling from also running.
                activity.setResult(RESULT_OK, null);
                activity.finish();
                overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
                handled = true;
                break;
            }
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadSettings() {
        SharedPreferences settings = activity.getSharedPreferences("dss_config", MODE_PRIVATE);
        // When a key is absent the defaults are step 5, capture mode 0, push time 1 and
        // pre-playback time 5.
        ptzStep = settings.getInt("ptz", 5);
        captureMode = settings.getInt("captureMode", 0);
        pushTime = settings.getInt("pushTime", 1);
        prePlaybackTime = settings.getInt("prePlaybackTime", 5);
        // Each stored index must fall inside its matching array, because initViews and
        // onActivityResult index these arrays directly.
        captureModeItems = getResources().getStringArray(R.array.local_cfg_capture_mode);
        pushTimeItems = getResources().getStringArray(R.array.local_cfg_push_time);
        preplaybackTimeItems = getResources().getStringArray(R.array.local_cfg_preplayback_time);
    }

    private void initViews(View view) {
        ImageView topLeftView = (ImageView) view.findViewById(R.id.title_left_image);
        topLeftView.setVisibility(View.VISIBLE);
        topLeftView.setBackgroundResource(R.drawable.title_back_btn_s);
        topLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ((TextView) view.findViewById(R.id.title_center)).setText(R.string.fun_local_config);

        ptzLayout = (LinearLayout)view.findViewById(R.id.setting_ptz);
        ptzValueView = (TextView)view.findViewById(R.id.setting_ptz_value);
        ptzValueView.setText(String.valueOf(ptzStep));
        ptzLayout.setOnClickListener(this);
        captureModeLayout = (LinearLayout)view.findViewById(R.id.setting_capture_mode);
        captureModeValueView = (TextView)view.findViewById(R.id.setting_capture_mode_value);
        captureModeValueView.setText(captureModeItems[captureMode]);
        captureModeLayout.setOnClickListener(this);

        String  edition = CommonHelper2.getEdition(activity.getApplicationContext());

        pushTimeLayout = (LinearLayout)view.findViewById(R.id.setting_push_time);
        pushTimeValueView = (TextView)view.findViewById(R.id.setting_push_time_value);
        pushTimeValueView.setText(pushTimeItems[pushTime]);
        pushTimeLayout.setOnClickListener(this);
        // push time is only offered in the "plus" edition
        if (!edition.equals("plus")) {
            pushTimeLayout.setVisibility(View.GONE);
        }
        preplaybackTimeLayout = (LinearLayout)view.findViewById(R.id.setting_preplayback_time);
        preplaybackTimeValueView = (TextView)view.findViewById(R.id.setting_preplayback_time_value);
        preplaybackTimeValueView.setText(preplaybackTimeItems[prePlaybackTime]);
        preplaybackTimeLayout.setOnClickListener(this);
    }

    /**
     * Builds the Intent for CommonSpinnerActivity: a title, the option titles, a one-element list
     * holding the current index, and an eventId that onActivityResult switches on (132 step, 134
     * capture mode, 138 pre-playback, 136 push time). For the step, eight options "1" to "8" are
     * generated, and a current step of 5 is sent as index 4.
     */
    private void showSpinner(int id) {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<Integer> selected = new ArrayList<Integer>();
        String title = "";
        Intent in;
        int eventId = 0;
        switch (id) {
        case R.id.setting_ptz:
            title = getString(R.string.local_cfg_ptz_step);
            for (int i = 0; i < 8; i++) {
                items.add(String.valueOf(i + 1));
            }
            selected.add(ptzStep - 1);
            eventId = 132;
            break;
        case R.id.setting_capture_mode:
            title = getString(R.string.local_cfg_snapshot_mode);
            selected.add(captureMode);
            List selectedItems = Arrays.asList(captureModeItems);
            items.addAll(selectedItems);
            eventId = 134;
            break;
        case R.id.setting_preplayback_time:
            title = getString(R.string.local_cfg_preplayback_time);
            selected.add(prePlaybackTime);
            List asList = Arrays.asList(preplaybackTimeItems);
            items.addAll(asList);
            eventId = 138;
            break;
        case R.id.setting_push_time:
            title = getString(R.string.local_cfg_push_time);
            selected.add(pushTime);
            List pushTimeSelectedItems = Arrays.asList(pushTimeItems);
            items.addAll(pushTimeSelectedItems);
            eventId = 136;
            break;
        }
        in = new Intent();
        in.putExtra("title", title);
        in.putStringArrayListExtra("item_titles", items);
        in.putIntegerArrayListExtra("item_selected_ids", selected);
        in.putExtra("eventId", eventId);
        in.setClass(this, CommonSpinnerActivity.class);
        startActivityForResult(in, 118);
        // This slide-in animation pairs with the slide-back animation played in onKeyDown.
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    public void onClick(View v) {
        // All four setting rows go to showSpinner with their own view id, and that id picks the
        // options and the event id.
        int id = v.getId();
        switch (id) {
        case R.id.setting_ptz:
        case R.id.setting_push_time:
        case R.id.setting_capture_mode:
        case R.id.setting_preplayback_time:
            showSpinner(id);
            break;

        }
    }
}
