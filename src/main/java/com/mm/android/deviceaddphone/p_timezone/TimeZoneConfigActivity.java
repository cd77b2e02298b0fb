/*
 * Hosts the time zone step of adding a device. It shows the chosen zone and the summer time range,
 * opens a city picker and a summer time editor for a result, and hands the edited device entity
 * back to its caller. Clicks are routed by view id in onClick. Each child screen replies through
 * onActivityResult, which writes the reply both to the labels and into the presenter and its
 * device entity. The presenter owns that entity, so the extras sent to child screens and the final
 * result are all read from it.
 */
package com.mm.android.deviceaddphone.p_timezone;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.contract.TimeZoneContract;
import com.mm.android.direct.cloud.helper.CityHelper;
import com.mm.android.deviceaddbase.presenter.TimeZonePresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.resources.R;
import com.mm.logic.utility.CommonUtils2;

public class TimeZoneConfigActivity<T extends TimeZoneContract.Presenter> extends BaseMvpActivity<T> implements android.view.View.OnClickListener, TimeZoneContract.View {

    /**
     * Its selected flag is the only record of whether summer time is on, and isSummerTimeEnabled
     * reports it.
     */
    private ImageView  summerTimeSwitch;
    /**
     * Row that opens the summer time editor; it is visible only while the summer time switch is
     * selected.
     */
    private View       summerTimeSelect;
    private ImageView  defaultSwitch;
    private TextView   toTimeView;
    private TextView   fromTimeView;
    private TextView   utcView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_add_time_zone_phone);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_center)).setText(R.string.cloud_add_device_time_zone);
        ImageView backBtn = (ImageView) findViewById(R.id.title_left_image);
        backBtn.setBackgroundResource(R.drawable.title_btn_back);

        View timeZone = findViewById(R.id.add_device_time_zone);
        summerTimeSwitch = (ImageView) findViewById(R.id.add_device_summer_time_switch);
        summerTimeSelect = findViewById(R.id.add_device_summer_time_select);
        defaultSwitch = (ImageView) findViewById(R.id.add_device_def_switch);
        fromTimeView = (TextView) findViewById(R.id.add_device_date_time_from);
        toTimeView = (TextView) findViewById(R.id.add_device_date_time_to);
        utcView = (TextView) findViewById(R.id.add_device_timezone_utc);
        View preview = findViewById(R.id.add_device_tiem_zone_preview);
        backBtn.setOnClickListener(this);
        timeZone.setOnClickListener(this);
        summerTimeSwitch.setOnClickListener(this);
        summerTimeSelect.setOnClickListener(this);
        defaultSwitch.setOnClickListener(this);
        preview.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // initData calls the presenter, so this assignment has to happen before it.
        this.presenter = (T) new TimeZonePresenter<>(this, this);
    }

    @Override
    protected void initData() {
        presenter.initFromIntent(getIntent());
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title_left_image) {
            showExitDialog();
        } else if (viewId == R.id.add_device_time_zone) {
            startTimeZoneSelect();
        } else if (viewId == R.id.add_device_summer_time_switch) {
            // The new state is the inverse of the current one, and the same flag drives the row:
            // off to on selects the switch and shows the row, on to off hides it with GONE so it
            // takes no space.
            boolean enableSummerTime = !view.isSelected();
            view.setSelected(enableSummerTime);
            summerTimeSelect.setVisibility(enableSummerTime ? View.VISIBLE : View.GONE);
        } else if (viewId == R.id.add_device_summer_time_select) {
            startSummerTimeSetting();
        } else if (viewId == R.id.add_device_def_switch) {
            // Only the view's selected flag changes here; no label or presenter field is touched.
            view.setSelected(!view.isSelected());
        } else if (viewId == R.id.add_device_tiem_zone_preview) {
            // Saving is handed to the presenter; this branch itself sets no result and does not
            // close the screen.
            presenter.saveTimeZone();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation dialog as the title back button
        // instead of finishing directly.
        showExitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies with any other result code, such as a child screen closed by its back button,
        // are ignored and leave the screen as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Reply from startTimeZoneSelect, matched to it by the same request code.
                case 158:
                    CityHelper.City cityIndex = (CityHelper.City) data.getSerializableExtra("city");
                    // The city id goes into the presenter and into the device entity's area index;
                    // startTimeZoneSelect sends that area index back out, so the next visit marks
                    // this city.
                    presenter.setStartIndex(cityIndex.getId());
                    presenter.getDeviceEntity().setAreaIndex(cityIndex.getId());
                    // The label parts are passed in this order: an opening parenthesis, the city's
                    // time zone, a closing parenthesis and the city name.
                    String utcValue = CommonUtils2.concat("(", cityIndex.getTimeZone(), ")", cityIndex.getName());
                    setTimeZone(utcValue);
                    break;
                // Reply from startSummerTimeSetting, whose editor always sends summer_time_type 1.
                case 160:
                    String startTime = data.getStringExtra("from_time");
                    String endTime = data.getStringExtra("to_time");
                    setFromTime(startTime);
                    setToTime(endTime);
                    presenter.setDstTimes(startTime, endTime);
                    // Falls back to -1 if the reply carries no summer_time_type extra.
                    presenter.setEndIndex(data.getIntExtra("summer_time_type", -1));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showExitDialog() {
        // Confirming leaves through returnResult, so the caller still gets RESULT_OK with the
        // device entity. Cancelling only dismisses the dialog. The dialog is built as not
        // cancelable, so one of the two buttons has to be chosen.
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.add_device_time_zone_exit);
        builder.setConfirmButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
              returnResult();
            }
        }).setCancelButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public boolean isSummerTimeEnabled() {
        return summerTimeSwitch.isSelected();
    }

    @Override
    public void setTimeZone(String timeZone) {
        utcView.setText(timeZone);
    }

    @Override
    public void setFromTime(String time) {
        fromTimeView.setText(time);
    }

    @Override
    public void setToTime(String time) {
        toTimeView.setText(time);
    }

    @Override
    public void returnResult() {
        // The caller gets the presenter's device entity with any area index or summer time changes
        // already applied, plus the timeZonePreview flag.
        Intent intent = new Intent();
        intent.putExtra("timeZonePreview", true);
        intent.putExtra("deviceEntity", presenter.getDeviceEntity());
        setResult(RESULT_OK, intent);
        finish();
    }

    public void startTimeZoneSelect() {
        Intent intent = new Intent();
        // The current area index is sent so the list can mark that city and scroll to it.
        intent.putExtra("AreaIndex", presenter.getDeviceEntity().getAreaIndex());
        intent.setClass(this, TimeZoneSelectActivity.class);
        startActivityForResult(intent, 158);
    }

    public void startSummerTimeSetting() {
        Intent intent = new Intent(this, TimeZoneSumTimeActivity.class);
        // The presenter's current range is sent so the editor starts from it.
        intent.putExtra("from_time", presenter.getStartTime());
        intent.putExtra("to_time", presenter.getEndTime());
        intent.putExtra("deviceEntity", presenter.getDeviceEntity());
        startActivityForResult(intent, 160);
    }
}
