package com.mm.android.direct.alarm.box;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.gdmssphone.R;
import com.mm.buss.alarm.ClearAlarmTask;
import com.mm.db.Device;

/**
 * The alarm box page of the main screen: the box handed in "alarmBoxInfo" (none when the user has
 * no alarm box), whose alarms can be cleared.
 */
public class AlarmBoxFragment extends Fragment implements View.OnClickListener, ClearAlarmTask.ClearAlarmListener {
    private Device device;
    private View clearButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_box_fragment, container, false);
        if (getArguments() != null) {
            device = (Device) getArguments().getSerializable("alarmBoxInfo");
        }
        TextView name = (TextView) view.findViewById(R.id.alarm_box_name);
        clearButton = view.findViewById(R.id.alarm_box_clear_button);
        clearButton.setOnClickListener(this);
        if (device == null) {
            name.setText(R.string.alarm_box_none);
            clearButton.setEnabled(false);
        } else {
            name.setText(device.getDeviceName());
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton && device != null) {
            clearButton.setEnabled(false);
            new ClearAlarmTask(device, this).execute();
        }
    }

    @Override
    public void onResult(int result) {
        if (getActivity() == null) {
            return;
        }
        clearButton.setEnabled(true);
        Toast.makeText(getActivity(), result == 0 ? getString(R.string.alarm_box_clear_done)
                : getString(R.string.alarm_box_failed, result), Toast.LENGTH_SHORT).show();
    }
}
