/*
 * Fragment version of the local settings screen, built on BaseMvpFragment, that reads and writes
 * values through a LocalSettingPresenter instead of touching preferences itself. Besides the four
 * spinner rows it adds a denoise row and a hardware decoding toggle. initPresenter creates the
 * presenter and loads the values and label arrays, and initView depends on both to fill the rows.
 * Row taps open CommonSpinnerActivity, and onActivityResult saves the returned index through the
 * presenter and refreshes the row text.
 */
package com.mm.android.direct.cctv.localsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.cctv.localsetting.contract.LocalSettingContract.LocalSettingPresenterInterface;
import com.mm.android.direct.cctv.localsetting.contract.LocalSettingContract.LocalSettingView;
import com.mm.android.direct.cctv.localsetting.presenter.LocalSettingPresenter;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalSettingFragment<C extends LocalSettingPresenterInterface> extends
                                                                           BaseMvpFragment<C>
    implements OnClickListener, LocalSettingView {

  private LinearLayout ptzLayout;
  private LinearLayout captureModeLayout;
  private LinearLayout pushTimeLayout;
  private LinearLayout preplaybackTimeLayout;
  private LinearLayout denoiseLayout;
  private TextView ptzValueView;
  private TextView captureModeValueView;
  private TextView pushTimeValueView;
  private TextView preplaybackTimeValueView;
  private TextView denoiseValueView;
  private String[] captureModeItems;
  private String[] pushTimeItems;
  private String[] preplaybackTimeItems;
  private String[] denoiseItems;
  private Activity activity;

  /**
   * These placeholders apply only until loadSettings replaces them with presenter values. ptzStep
   * is 1-based, the index fields are positions in their arrays, and hardDecodingEnabled sets the
   * checkbox's selected state.
   */
  private int ptzStep = 5;
  private int captureMode = 0;
  private int pushTime = 1;
  private int prePlaybackTime = 2;
  private boolean hardDecodingEnabled = false;
  private int denoiseIndex = 5;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    // Pins the host activity to portrait and lets the screen turn off while this fragment is
    // shown.
    setAutoRotate(false);
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflates the same setting_layout the activity uses, without attaching it to the container.
    return inflater.inflate(R.layout.setting_layout, container, false);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The returned eventId picks the setting to update, and only the first selected index is used.
    // Each case saves through the presenter and then refreshes the row text.
    if (requestCode == 118) {
      int eventId = data.getIntExtra("eventId", 0);
      ArrayList<Integer> array = data.getIntegerArrayListExtra("item_selected_ids");
      int item = array.get(0).intValue();
      switch (eventId) {
        case 132:
          // Index becomes step by adding one, so the eighth entry, index 7, saves step 8.
          ptzStep = item + 1;
          presenter.setPtzStep(ptzStep);
          ptzValueView.setText(String.valueOf(ptzStep));
          break;
        case 134:
          captureMode = item;
          presenter.setCaptureMode(captureMode);
          captureModeValueView.setText(captureModeItems[item]);
          break;
        case 138:
          prePlaybackTime = item;
          presenter.setPrePlaybackTime(prePlaybackTime);
          preplaybackTimeValueView.setText(preplaybackTimeItems[item]);
          break;
        case 136:
          pushTime = item;
          presenter.setPushTime(pushTime);
          pushTimeValueView.setText(pushTimeItems[item]);
          break;
        // 139 is the denoise event id, which only this fragment's showSpinner sends.
        case 139:
          denoiseIndex = item;
          presenter.setDenoise(denoiseIndex);
          denoiseValueView.setText(denoiseItems[item]);
          break;
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  private void loadSettings() {
    // Called from initPresenter right after the presenter is assigned, so presenter is set by the
    // time these reads happen.
    ptzStep = presenter.getPtzStep();
    captureMode = presenter.getCaptureMode();
    pushTime = presenter.getPushTime();
    prePlaybackTime = presenter.getPrePlaybackTime();
    hardDecodingEnabled = presenter.isHardDecodingEnabled();
    denoiseIndex = presenter.getDenoise();
    captureModeItems = getResources().getStringArray(R.array.local_cfg_capture_mode);
    pushTimeItems = getResources().getStringArray(R.array.local_cfg_push_time);
    preplaybackTimeItems = getResources().getStringArray(R.array.local_cfg_preplayback_time);
    // This array must be long enough for the stored denoise index, because initViews uses that
    // index as a position directly.
    denoiseItems = getResources().getStringArray(R.array.local_setting_deniose);
  }

  private void initViews(View view) {
    ImageView topLeftView = (ImageView) view.findViewById(R.id.title_left_image);
    topLeftView.setVisibility(View.VISIBLE);
    topLeftView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // Tapping the back image hands control to the host activity through CommonHelper2 rather
        // than finishing anything here.
        CommonHelper2.notifyHostActivity(LocalSettingFragment.this);
      }
    });
    ((TextView) view.findViewById(R.id.title_center)).setText(R.string.fun_local_config);

    ptzLayout = (LinearLayout) view.findViewById(R.id.setting_ptz);
    ptzValueView = (TextView) view.findViewById(R.id.setting_ptz_value);
    ptzValueView.setText(String.valueOf(ptzStep));
    ptzLayout.setOnClickListener(this);
    captureModeLayout = (LinearLayout) view.findViewById(R.id.setting_capture_mode);
    captureModeValueView = (TextView) view.findViewById(R.id.setting_capture_mode_value);
    // Stored indexes are used as array positions directly, so a stored value past an array's end
    // throws ArrayIndexOutOfBoundsException.
    captureModeValueView.setText(captureModeItems[captureMode]);
    captureModeLayout.setOnClickListener(this);

    String edition = CommonHelper2.getEdition(this.activity.getApplicationContext());

    pushTimeLayout = (LinearLayout) view.findViewById(R.id.setting_push_time);
    pushTimeValueView = (TextView) view.findViewById(R.id.setting_push_time_value);
    pushTimeValueView.setText(pushTimeItems[pushTime]);
    pushTimeLayout.setOnClickListener(this);
    // push time is only offered in the "plus" edition
    if (!edition.equals("plus")) {
      pushTimeLayout.setVisibility(View.GONE);
    }
    preplaybackTimeLayout = (LinearLayout) view.findViewById(R.id.setting_preplayback_time);
    preplaybackTimeValueView = (TextView) view.findViewById(R.id.setting_preplayback_time_value);
    preplaybackTimeValueView.setText(preplaybackTimeItems[prePlaybackTime]);
    preplaybackTimeLayout.setOnClickListener(this);
    denoiseLayout = (LinearLayout) view.findViewById(R.id.setting_denoise);
    denoiseValueView = (TextView) view.findViewById(R.id.setting_denoise_value);
    denoiseValueView.setText(denoiseItems[denoiseIndex]);
    denoiseLayout.setOnClickListener(this);
    // The checkbox is an ImageView whose selected state means hardware decoding is enabled, and
    // onClick flips it.
    ImageView hardDecodingCheckBox = (ImageView) view.findViewById(R.id.local_cfg_hard_decoding_checkbox);
    hardDecodingCheckBox.setSelected(hardDecodingEnabled);
    hardDecodingCheckBox.setOnClickListener(this);
  }

  /**
   * Uses the same Intent extras as the activity's spinner launch, plus eventId 139 for the denoise
   * row. Calling startActivityForResult on the fragment delivers the result to this fragment's
   * onActivityResult.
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
        // A current step of 5 is sent as selected index 4.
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
      case R.id.setting_denoise:
        title = getString(R.string.local_setting_denoise);
        selected.add(denoiseIndex);
        List denoiseList = Arrays.asList(denoiseItems);
        items.addAll(denoiseList);
        eventId = 139;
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
    in.setClass(getActivity(), CommonSpinnerActivity.class);
    startActivityForResult(in, 118);
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.setting_ptz:
      case R.id.setting_capture_mode:
      case R.id.setting_preplayback_time:
      case R.id.setting_denoise:
        showSpinner(id);
        break;
      case R.id.setting_push_time:
        showSpinner(id);
        break;
      case R.id.local_cfg_hard_decoding_checkbox:
        // Reads the view's current state, shows the opposite and saves the opposite, so the screen
        // and the stored flag change together. For example, a selected box becomes unselected and
        // false is stored.
        boolean seleceted = v.isSelected();
        v.setSelected(!seleceted);
        presenter.setHardDecodingEnabled(!seleceted);
        break;
    }
  }

  /**
   * true lets the sensor choose the orientation, while false pins portrait, and onCreate passes
   * false.
   */
  @Override protected void setAutoRotate(boolean is) {
    if (is) {
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    } else {
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  @Override protected void initView(View view) {
    initViews(view);
  }

  @Override protected void initPresenter() {
    // loadSettings comes right after because it reads every value through the newly created
    // presenter.
    presenter = (C) new LocalSettingPresenter<>(this);
    loadSettings();
  }

  @Override protected void initData() {
    presenter.dispatchIntentData(getActivity().getIntent());
  }
}
