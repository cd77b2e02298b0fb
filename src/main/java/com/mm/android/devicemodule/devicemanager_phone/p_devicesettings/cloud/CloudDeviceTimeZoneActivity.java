/*
 * Edits a cloud device's time zone city and summer time through SummerTimePresenter. The screen
 * passes itself as the DeviceManagerView, and each view method drives one widget: the range
 * visibility, the start and end text, the switch, the city text and whether save is enabled. The
 * presenter fills and reads the form through these methods. Each edit sets the presenter's change
 * flag. Back, from the title button or the system key, goes to handleBack, which can close the
 * screen through dismissView.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.presenter.SummerTimePresenter;
import com.mm.android.devicemodule.devicemanager_base.view.DeviceManagerView;
import com.mm.android.devicemodule.devicemanager_phone.adapter.CityAdapter;
import com.mm.android.direct.cloud.helper.CityHelper;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * A cloud device's time zone and summer time (the "deviceEntity" extra), through
 * SummerTimePresenter: the city it shows, the summer time switch and its start and end ("MM-dd
 * HH:mm"), saved by date on the cloud. A tap on the city lists the cities (CityAdapter) to pick another.
 */
public class CloudDeviceTimeZoneActivity extends BaseActivity implements View.OnClickListener, DeviceManagerView {

    private SummerTimePresenter presenter;
    private TextView cityText;
    private CheckBox summerTimeSwitch;
    private View rangeView;
    private EditText startEdit;
    private EditText endEdit;
    private View saveView;
    private DeviceEntity device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices_time_zone);
        findViewById(R.id.title_left_image).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.devices_time_zone);
        cityText = (TextView) findViewById(R.id.devices_time_zone_city);
        summerTimeSwitch = (CheckBox) findViewById(R.id.devices_summer_time);
        rangeView = findViewById(R.id.devices_summer_time_range);
        startEdit = (EditText) findViewById(R.id.devices_summer_time_start);
        endEdit = (EditText) findViewById(R.id.devices_summer_time_end);
        saveView = findViewById(R.id.devices_time_zone_save);
        saveView.setOnClickListener(this);
        summerTimeSwitch.setOnClickListener(this);
        cityText.setOnClickListener(this);
        // Starts with summer time off and its range hidden, before the presenter exists; the
        // loaded config can change both.
        setLoading(false);
        showMessageRes(View.GONE);
        device = (DeviceEntity) getIntent().getSerializableExtra("deviceEntity");
        presenter = new SummerTimePresenter(this, this, device);
        // The presenter is given the stored city index before the device's time config is loaded
        // by SN.
        presenter.setCityIndex(device.getAreaIndex());
        presenter.loadTimeConfig(device.getSN());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            presenter.handleBack();
        } else if (v.getId() == R.id.devices_summer_time) {
            // Any tap on the switch counts as a change; checked shows the range, unchecked hides
            // it.
            presenter.setHasChanges(true);
            showMessageRes(summerTimeSwitch.isChecked() ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.devices_time_zone_city) {
            showCities();
        } else {
            // Only the save view is left to reach this branch. The typed start and end are trimmed
            // and handed over before saving.
            presenter.setTimes(startEdit.getText().toString().trim(), endEdit.getText().toString().trim());
            presenter.saveSettings();
        }
    }

    private void showCities() {
        final CityAdapter adapter = new CityAdapter(this, CityHelper.getHelper().getCityList(this));
        // getListIndex turns the device's area index into a row position, so the current city is
        // the checked row.
        adapter.setSelectedIndex(CityHelper.getHelper().getListIndex(this, device.getAreaIndex()));
        new AlertDialog.Builder(this).setAdapter(adapter, (dialog, which) -> {
            adapter.setSelectedIndex(which);
            CityHelper.City city = adapter.getSelectedCity();
            // The new city is also kept on the device entity, so reopening the list checks it.
            device.setAreaIndex(city.getId());
            presenter.setCityIndex(city.getId());
            presenter.setHasChanges(true);
            // The city text becomes the time zone in brackets followed directly by the city name.
            showWarning("(" + city.getTimeZone() + ")" + city.getName());
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; the presenter decides, and closes through dismissView.
        presenter.handleBack();
    }

    /** The visibility of the summer time range. */
    @Override
    public void showMessageRes(int resId) {
        rangeView.setVisibility(resId);
    }

    /** The summer time start. */
    @Override
    public void showMessage(String message) {
        startEdit.setText(message);
    }

    @Override
    public void showMessageWithCode(String code, int msgRes) {
        // The toast shows the code text.
        Toast.makeText(this, code, Toast.LENGTH_SHORT).show();
    }

    /** Whether summer time is on. */
    @Override
    public void setLoading(boolean isLoading) {
        summerTimeSwitch.setChecked(isLoading);
    }

    @Override
    public boolean isInputValid() {
        // Valid here means only that the summer time switch is on.
        return summerTimeSwitch.isChecked();
    }

    @Override
    public void clearAll() {
        // Disables save; refreshView turns it back on.
        saveView.setEnabled(false);
    }

    /** The summer time end. */
    @Override
    public void showError(String messageStr) {
        endEdit.setText(messageStr);
    }

    /** The device's city and its time zone. */
    @Override
    public void showWarning(String messageStr) {
        cityText.setText(messageStr);
    }

    @Override
    public void refreshView() {
        saveView.setEnabled(true);
    }

    @Override
    public void dismissView() {
        finish();
    }
}
