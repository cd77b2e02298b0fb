/*
 * Shows a popup listing a channel's alarm outputs and lets the user change them on the device
 * through the AlarmControlModule singleton, which the constructor points at this object as its
 * callback. A query result arrives either in onQueryAlarmControls, which builds on/off switches,
 * or in onQueryTriggerModes, which builds auto/manual/off buttons. Each of these keeps the
 * device's current array, clones a working copy, saves rows through AlarmInfoManager and inflates
 * one row per saved item. A user action edits the copy and sends it, and the matching onSet
 * callback either commits the copy into the current array or resets it.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.utils.CloneUtils;
import com.mm.buss.device.alarm.AbilityInfo;
import com.mm.buss.device.alarm.AlarmControlModule;
import com.mm.data.AlarmInfoManager;
import com.mm.data.AlarmItem;
import com.mm.db.Device;
import com.mm.fault.FaultInfo;

import java.util.ArrayList;
import java.util.List;

public class AlarmPopWindow implements AlarmControlModule.Callback {
    private LinearLayout mAlarmLst;
    private Device mDeviceHandle;
    private PopupWindow popupWindow;
    /**
     * Key under which rows are saved to, and read back from, AlarmInfoManager.
     */
    private int channelId;
    private Context context;
    /**
     * Notified as soon as a query result arrives, before its error code is examined.
     */
    private LoadingListener loadingListener;
    private ALARM_CONTROL[] alarmControls; //设备当前的报警输出状态
    private ALARM_CONTROL[] alarmControlsCopy; //待下发的报警输出状态
    private TRIGGER_MODE_CONTROL[] triggerControls; //设备当前的触发模式
    private TRIGGER_MODE_CONTROL[] triggerControlsCopy; //待下发的触发模式

    private ImageView lastClickedSwitch; //最后一个点击的开关
    /**
     * Chooses the row name colour: black text when true, white otherwise.
     */
    private boolean darkTheme;

    public interface LoadingListener {
        void onLoadingStart();
    }

    /**
     * Does nothing when no popup exists or it is already hidden, so the error paths can call it
     * freely.
     */
    public void dismiss() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public AlarmPopWindow(Context context) {
        this.context = context;
        // From construction on, every module result is routed to this object, including the kinds
        // this class leaves empty.
        AlarmControlModule.getInstance().setCallback(this);
    }

    /**
     * Reads the target state from the working copy, then resets every copy entry from the
     * confirmed alarmControls, so the array sent differs from the confirmed one in at most one
     * entry. Example: confirmed states [0,1] and the user taps index 0. The result is 0, the copy
     * becomes [0,1], then copy[0].state becomes 1 and [1,1] is sent. A state other than 0 or 1 is
     * sent unchanged. The tapped image is remembered so onSetAlarmControls can flip it.
     */
    private void toggleAlarmSwitch(ImageView img, int index) {
        lastClickedSwitch = img;
        short result = alarmControlsCopy[index].state;
        for (int i = 0; i < alarmControlsCopy.length; i++) {
            alarmControlsCopy[i] = CloneUtils.copy(alarmControls[i]);
        }
        switch (result) {
            case 0:
                alarmControlsCopy[index].state = 1;
                break;
            case 1:
                alarmControlsCopy[index].state = 0;
                break;
        }
        AlarmControlModule.getInstance().setAlarmControls(mDeviceHandle, alarmControlsCopy);
    }

    /**
     * Uses the same reset-then-change pattern. The confirmed triggerControls are cloned into the
     * copy, one mode is overwritten (the row buttons pass 2 for auto, 1 for manual, 0 for off),
     * and the whole array is sent.
     */
    private void setTriggerMode(int index, int mode) {
        for (int i = 0; i < triggerControlsCopy.length; i++) {
            triggerControlsCopy[i] = CloneUtils.copy(triggerControls[i]);
        }
        triggerControlsCopy[index].mode = (short) mode;
        AlarmControlModule.getInstance().setTriggerModes(mDeviceHandle, triggerControlsCopy);
    }

    @Override
    public void onQueryAbility(int errorCode, ArrayList<AbilityInfo> abilityInfos) {

    }

    @Override
    public void onQueryAlarmControls(int errorCode, ALARM_CONTROL[] alarmControls) {
        if (loadingListener != null) {
            loadingListener.onLoadingStart();
        }

        if (errorCode == 0) {
            // A successful query with zero outputs closes the popup and shows a toast instead of
            // an empty list.
            if (alarmControls.length <= 0) {
                dismiss();
                Toast.makeText(context, R.string.remote_no_alarm_out, Toast.LENGTH_SHORT).show();
                return;
            }
            List<AlarmItem> alarmItems = new ArrayList<>();
            // The delivered array becomes the confirmed state. Each element is cloned into
            // alarmControlsCopy so that editing the copy never changes it.
            this.alarmControls = alarmControls;
            this.alarmControlsCopy = new ALARM_CONTROL[this.alarmControls.length];
            for (int i = 0; i < this.alarmControls.length; i++) {
                alarmControlsCopy[i] = CloneUtils.copy(alarmControls[i]);

                AlarmItem mAlarmItem = new AlarmItem();
                mAlarmItem.setIndex(alarmControls[i].index);
                mAlarmItem.setState(alarmControls[i].state);
                alarmItems.add(mAlarmItem);
            }

            // Rows are built from what AlarmInfoManager returns for channelId after saving, not
            // directly from the array. The row position j, not the device's index field, later
            // selects the entry in the copy arrays.
            AlarmInfoManager.getInstance().saveAlarmItems(channelId, alarmItems,
                    context.getString(R.string.remote_alarm_out));
            List<AlarmItem> alarmInfoList = AlarmInfoManager.getInstance().getAlarmItems(channelId);
            if (alarmInfoList != null) {
                for (int j = 0; j < alarmInfoList.size(); j++) {
                    final RelativeLayout alarmItemView = (RelativeLayout) View.inflate(context,
                            R.layout.device_module_alarm_item, null);
                    // A final copy of j is needed because anonymous listeners cannot capture the
                    // changing loop variable.
                    final int index = j;
                    TextView alarmName = (TextView) alarmItemView.findViewById(R.id.device_alarm_name);
                    alarmName.setText(context.getResources().getString(R.string.alarm_out));

                    if(darkTheme){
                        alarmName.setTextColor(context.getResources().getColor(R.color.black));
                    } else {
                        alarmName.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    TextView alarmNum = (TextView) alarmItemView.findViewById(R.id.device_alarm_num);
                    alarmNum.setText(alarmInfoList.get(j).getNumber() + "");
                    final ImageView alarmStatus = (ImageView) alarmItemView.findViewById(R.id
                            .device_push_icon);
                    alarmStatus.setVisibility(View.VISIBLE);
                    // The tag records which drawable is shown, so onSetAlarmControls can pick the
                    // opposite image without asking the device again.
                    if (alarmInfoList.get(index).getState() == 1) {
                        alarmStatus.setTag(R.drawable.common_body_switchon_n);
                        alarmStatus.setImageResource(R.drawable.common_body_switchon_n);
                    } else {
                        alarmStatus.setTag(R.drawable.common_body_switchoff_n);
                        alarmStatus.setImageResource(R.drawable.common_body_switchoff_n);
                    }

                    alarmStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleAlarmSwitch((ImageView) v, index);
                        }
                    });

                    // Tapping anywhere on the row has the same effect as tapping its switch.
                    alarmItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageView alarmStatusTemp = (ImageView) alarmItemView.findViewById
                                    (R.id.device_push_icon);
                            toggleAlarmSwitch(alarmStatusTemp, index);
                        }
                    });
                    // Rows are attached only when a list container exists.
                    if (mAlarmLst != null) {
                        mAlarmLst.addView(alarmItemView);
                    }

                }
            }

        } else if (errorCode == -2147483623) {
            // For this specific error code the message is looked up by the code itself. Every
            // other failure is reported with the message for the fixed code 60004.
            String msg = ProviderLocator.getDmssMainProvider().getErrorMessage(context, errorCode, "");
            showAlertDialog(msg, true);
        } else {
            String msg = ProviderLocator.getDmssMainProvider().getErrorMessage(context, 60004, "");
            showAlertDialog(msg, true);
        }
    }

    /**
     * The dialog is not cancelable, so the only way out is the confirm button, which also closes
     * the popup.
     */
    private void showAlertDialog(String msg, final boolean flag) {
        new CommonAlertDialog.Builder(context).setMessage(msg).setCancelable(false)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        AlarmPopWindow.this.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onQueryFaults(int errorCode, ArrayList<FaultInfo> faultInfos) {

    }

    @Override
    public void onQueryTriggerModes(int eventCode, TRIGGER_MODE_CONTROL[] trigger_modes) {
        if (eventCode == -2147483569) {//该错误码下重新查询
            // The retry calls queryAlarmControls, so its result is shown as on/off switches
            // through onQueryAlarmControls rather than as trigger modes. The loading listener is
            // not notified on this path.
            AlarmControlModule.getInstance().queryAlarmControls(mDeviceHandle);
        } else {
            if (loadingListener != null) {
                loadingListener.onLoadingStart();
            }

            if (eventCode == 0) {
                // A successful query with zero trigger entries closes the popup and shows the same
                // toast as for alarm controls.
                if (trigger_modes.length <= 0) {
                    dismiss();
                    Toast.makeText(context, R.string.remote_no_alarm_out, Toast.LENGTH_SHORT).show();
                    return;
                }
                View alarmItemView;
                List<AlarmItem> alarmItems = new ArrayList<>();
                // Same keep-and-clone step as for alarm controls, except the mode is stored as
                // each row's state.
                this.triggerControls = trigger_modes;
                this.triggerControlsCopy = new TRIGGER_MODE_CONTROL[this.triggerControls.length];
                for (int i = 0; i < this.triggerControls.length; i++) {
                    triggerControlsCopy[i] = CloneUtils.copy(this.triggerControls[i]);

                    AlarmItem mAlarmItem = new AlarmItem();
                    mAlarmItem.setIndex(this.triggerControls[i].index);
                    mAlarmItem.setState(this.triggerControls[i].mode);
                    alarmItems.add(mAlarmItem);
                }
                AlarmInfoManager.getInstance().saveAlarmItems(channelId, alarmItems,
                        context.getString(R.string.remote_alarm_out));
                List<AlarmItem> mAlarmInfoList = AlarmInfoManager.getInstance().getAlarmItems(channelId);
                if (mAlarmInfoList != null) {
                    for (int j = 0; j < mAlarmInfoList.size(); j++) {
                        alarmItemView = View.inflate(context,
                                R.layout.device_module_alarm_item, null);
                        final int index = j;
                        TextView alarmName = (TextView) alarmItemView.findViewById(R.id.device_alarm_name);
                        alarmName.setText(context.getResources().getString(R.string.alarm_out));
                        if(darkTheme){
                            alarmName.setTextColor(context.getResources().getColor(R.color.black));
                        } else {
                            alarmName.setTextColor(context.getResources().getColor(R.color.white));
                        }
                        TextView alarmNum = (TextView) alarmItemView.findViewById(R.id.device_alarm_num);
                        alarmNum.setText(mAlarmInfoList.get(j).getNumber() + "");

                        final TextView alarmTriggerAuto = (TextView) alarmItemView.findViewById(R.id.device_alarm_trigger_auto);
                        final TextView alarmTriggerManual = (TextView) alarmItemView.findViewById(R.id.device_alarm_trigger_manual);
                        final TextView alarmTriggerOFF = (TextView) alarmItemView.findViewById(R.id.device_alarm_trigger_off);

                        alarmTriggerAuto.setVisibility(View.VISIBLE);
                        alarmTriggerManual.setVisibility(View.VISIBLE);
                        alarmTriggerOFF.setVisibility(View.VISIBLE);

                        // State 2 selects auto, 1 selects manual and 0 selects off. Any other
                        // value leaves all three buttons unselected.
                        if (mAlarmInfoList.get(j).getState() == 2) {
                            alarmTriggerAuto.setSelected(true);
                            alarmTriggerManual.setSelected(false);
                            alarmTriggerOFF.setSelected(false);
                        } else if (mAlarmInfoList.get(j).getState() == 1) {
                            alarmTriggerAuto.setSelected(false);
                            alarmTriggerManual.setSelected(true);
                            alarmTriggerOFF.setSelected(false);
                        } else if (mAlarmInfoList.get(j).getState() == 0) {
                            alarmTriggerAuto.setSelected(false);
                            alarmTriggerManual.setSelected(false);
                            alarmTriggerOFF.setSelected(true);
                        }

                        alarmTriggerAuto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The selection changes at once, before the device answers.
                                // onSetTriggerModes does not touch these views.
                                alarmTriggerAuto.setSelected(true);
                                alarmTriggerManual.setSelected(false);
                                alarmTriggerOFF.setSelected(false);

                                setTriggerMode(index, 2);
                            }
                        });

                        alarmTriggerManual.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alarmTriggerAuto.setSelected(false);
                                alarmTriggerManual.setSelected(true);
                                alarmTriggerOFF.setSelected(false);

                                setTriggerMode(index, 1);
                            }
                        });

                        alarmTriggerOFF.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alarmTriggerAuto.setSelected(false);
                                alarmTriggerManual.setSelected(false);
                                alarmTriggerOFF.setSelected(true);

                                setTriggerMode(index, 0);
                            }
                        });

                        if (mAlarmLst != null) {
                            mAlarmLst.addView(alarmItemView);
                        }
                    }
                }
            } else if (eventCode == -2147483623) {
                String msg = ProviderLocator.getDmssMainProvider().getErrorMessage(context, eventCode, "");
                showAlertDialog(msg, true);
            } else {
                String msg = ProviderLocator.getDmssMainProvider().getErrorMessage(context, 60004, "");
                showAlertDialog(msg, true);
            }
        }
    }

    @Override
    public void onSetAlarmControls(int eventCode, ALARM_CONTROL[] controls) {
        // Results arriving after the popup has closed are dropped, and both arrays stay as they
        // were.
        if (null == popupWindow || !popupWindow.isShowing()) {
            return;
        }

        // On failure a message for the fixed code 60005 is toasted, the working copy is reset from
        // the confirmed state, and the switch image stays as it was.
        if (eventCode != 0) {
            String msg = ProviderLocator.getDmssMainProvider().getErrorMessage(context, 60005, "");
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            for (int i = 0; i < alarmControls.length; i++) {
                alarmControlsCopy[i] = CloneUtils.copy(alarmControls[i]);
            }
        } else {

            // The remembered switch is flipped by its tag: the off drawable becomes on and the on
            // drawable becomes off. Then the sent copy becomes the new confirmed state.
            int num = (int) lastClickedSwitch.getTag();

            if (num == R.drawable.common_body_switchoff_n) {
                lastClickedSwitch.setTag(R.drawable.common_body_switchon_n);
                lastClickedSwitch.setImageResource(R.drawable.common_body_switchon_n);
            } else if (num == R.drawable.common_body_switchon_n) {
                lastClickedSwitch.setTag(R.drawable.common_body_switchoff_n);
                lastClickedSwitch.setImageResource(R.drawable.common_body_switchoff_n);
            }
            for (int i = 0; i < alarmControlsCopy.length; i++) {
                alarmControls[i] = CloneUtils.copy(alarmControlsCopy[i]);
            }

        }
    }

    @Override
    public void onSetTriggerModes(int eventCode, TRIGGER_MODE_CONTROL[] alarmControls) {
        if (null == popupWindow || !popupWindow.isShowing()) {
            return;
        }

        // On failure the same fixed-code toast as for alarm controls is shown.
        if (eventCode != 0) {
            String msg = ProviderLocator.getDmssMainProvider().getErrorMessage(context, 60005, "");
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            // Here the parameter named alarmControls is the trigger array passed back with the
            // callback, hiding the field of that name. Both arrays are overwritten from it,
            // looping over the length of triggerControls.
            for (int i = 0; i < triggerControls.length; i++) {
                triggerControls[i] = CloneUtils.copy(alarmControls[i]);
                triggerControlsCopy[i] = CloneUtils.copy(alarmControls[i]);
            }
        } else {
            // On success the sent copy becomes the confirmed trigger state, so the next
            // setTriggerMode starts from it.
            for (int i = 0; i < triggerControlsCopy.length; i++) {
                triggerControls[i] = CloneUtils.copy(triggerControlsCopy[i]);
            }
        }
    }
}
