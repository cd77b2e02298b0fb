/*
 * Shows stored devices of types 2 and 3 in one list, and the wireless parts of one chosen box in a
 * second list. Each list is kept in step with a model list by row position. Choosing a box starts
 * QueryParListTask, and its answer is matched to stored AlarmPart records by serial. Device work
 * (clearing alarms, removing a part, reading and renaming lock users) runs in tasks whose
 * callbacks check getActivity() before touching the UI. A result from an add screen reloads the
 * box list, and an edited part is saved to AlarmBoxDao before the parts are queried again.
 */
package com.mm.android.direct.alarm.box;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.NET_OUT_GET_SMART_LOCK_REGISTER_INFO;
import com.company.NetSDK.NET_WIRELESS_DEVICE_INFO;
import com.mm.android.direct.alarm.AddAlarmDeviceActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxConfigActivity;
import com.mm.android.direct.alarm.wired.activity.AddWiredAlarmDeviceActivity;
import com.mm.android.direct.alarm.wired.activity.WiredPreviewActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.buss.alarm.ClearAlarmTask;
import com.mm.buss.alarm.RemoveWpanTask;
import com.mm.buss.alarm.SmartLockQueryTask;
import com.mm.buss.alarm.SmartLockUsernameTask;
import com.mm.buss.alarmbox.QueryParListTask;
import com.mm.db.AlarmBoxDao;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm box page of the main screen: the stored alarm boxes (type 2) and wired alarm devices
 * (type 3), the one handed in "alarmBoxInfo" chosen. A wired device opens its areas; the chosen
 * box shows its wireless parts (a part opens its page, a long tap removes it or lists a lock's
 * users), clears its alarms and opens its settings. The add buttons add a box or a wired device.
 */
public class AlarmBoxFragment extends Fragment implements View.OnClickListener, ClearAlarmTask.ClearAlarmListener,
        QueryParListTask.OnQueryParListListener {
    /** The add screens answer 101 with the added device's "deviceId". */
    static final int REQUEST_ADD = 101;
    /**
     * Request code for PartDetailActivity. Its RESULT_OK carries the edited AlarmPart under
     * "part".
     */
    static final int REQUEST_PART = 102;
    /**
     * The chosen alarm box, or null when none is stored. Part-list answers are accepted only for
     * this box's id.
     */
    private Device device;
    /**
     * Filled in the same order as boxAdapter rows, so a clicked row position indexes this list
     * directly.
     */
    private final List<Device> boxes = new ArrayList<>();
    /**
     * The chosen box's parts in partAdapter row order. Clicks and long taps index it by position.
     */
    private final List<AlarmPart> parts = new ArrayList<>();
    private ArrayAdapter<String> boxAdapter;
    private ArrayAdapter<String> partAdapter;
    private TextView name;
    private View clearButton;
    private View settingsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_box_fragment, container, false);
        if (getArguments() != null) {
            device = (Device) getArguments().getSerializable("alarmBoxInfo");
        }
        name = (TextView) view.findViewById(R.id.alarm_box_name);
        clearButton = view.findViewById(R.id.alarm_box_clear_button);
        settingsButton = view.findViewById(R.id.alarm_box_settings);
        clearButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        view.findViewById(R.id.alarm_box_add).setOnClickListener(this);
        view.findViewById(R.id.alarm_box_add_wired).setOnClickListener(this);
        boxAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView boxList = (ListView) view.findViewById(R.id.alarm_box_list);
        boxList.setAdapter(boxAdapter);
        boxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Device box = boxes.get(position);
                // A wired device is never chosen: it opens its own preview screen, and the chosen
                // box stays as it was.
                if (box.getType() == 3) {
                    startActivity(new Intent(getActivity(), WiredPreviewActivity.class).putExtra("alarmBoxInfo", box));
                } else {
                    choose(box);
                }
            }
        });
        partAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView partList = (ListView) view.findViewById(R.id.alarm_box_parts);
        partList.setAdapter(partAdapter);
        partList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                startActivityForResult(new Intent(getActivity(), PartDetailActivity.class).putExtra("part", parts.get(position)), REQUEST_PART);
            }
        });
        partList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                partMenu(parts.get(position));
                return true;
            }
        });
        loadBoxes();
        // A wired device handed in is not chosen either; the first stored alarm box is chosen
        // instead, or none if no box is stored.
        choose(device != null && device.getType() != 3 ? device : firstBox());
        return view;
    }

    private void loadBoxes() {
        boxes.clear();
        boxAdapter.clear();
        // Loads type 2 before type 3, so alarm boxes come first. Null results from the database
        // are skipped.
        for (int type = 2; type <= 3; type++) {
            List<Device> stored = DeviceDbManager.getInstance().getDevicesByType(type);
            if (stored != null) {
                boxes.addAll(stored);
            }
        }
        for (Device box : boxes) {
            // Wired devices get the alarm_add_wired_device text in parentheses after their name,
            // so both kinds are told apart in one list.
            boxAdapter.add(box.getDeviceName() + (box.getType() == 3 ? "  (" + getString(R.string.alarm_add_wired_device) + ")" : ""));
        }
    }

    /**
     * The first alarm box (type 2) in list order, or null when only wired devices or nothing are
     * stored.
     */
    private Device firstBox() {
        for (Device box : boxes) {
            if (box.getType() == 2) {
                return box;
            }
        }
        return null;
    }

    /** Shows the box (none: no alarm box yet) and asks it for its wireless parts. */
    private void choose(Device box) {
        // The old parts are cleared at once, so rows from a previous box are never shown under the
        // new name.
        device = box;
        parts.clear();
        partAdapter.clear();
        // Clearing alarms and opening settings both need a chosen box.
        clearButton.setEnabled(box != null);
        settingsButton.setEnabled(box != null);
        if (box == null) {
            name.setText(R.string.alarm_box_none);
            return;
        }
        name.setText(box.getDeviceName());
        // The answer arrives in onQueryParListResult, which fills the part list.
        new QueryParListTask(box, this).execute();
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton && device != null) {
            // The button stays disabled until onResult, so one clear runs at a time.
            clearButton.setEnabled(false);
            new ClearAlarmTask(device, this).execute();
        } else if (v == settingsButton && device instanceof AlarmBoxDevice) {
            startActivity(new Intent(getActivity(), AlarmBoxConfigActivity.class).putExtra("device", device));
        } else if (v.getId() == R.id.alarm_box_add) {
            startActivityForResult(new Intent(getActivity(), AddAlarmDeviceActivity.class), REQUEST_ADD);
        } else if (v.getId() == R.id.alarm_box_add_wired) {
            startActivityForResult(new Intent(getActivity(), AddWiredAlarmDeviceActivity.class), REQUEST_ADD);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any code other than 0 (RESULT_CANCELED) counts as an added device. The list is reloaded
        // even when no device id came back.
        if (requestCode == REQUEST_ADD && resultCode != 0) {
            loadBoxes();
            // A missing "deviceId" is read as -1. Only an added alarm box (type 2) becomes the
            // chosen box; a wired device only appears in the list.
            Device added = data == null ? null : DeviceDbManager.getInstance().getDeviceById(data.getIntExtra("deviceId", -1));
            if (added != null && added.getType() == 2) {
                choose(added);
            }
        } else if (requestCode == REQUEST_PART && resultCode == android.app.Activity.RESULT_OK && data != null) {
            // Stores the renamed part, then queries the box again so its row shows the stored
            // name.
            AlarmBoxDao.getInstance().savePart((AlarmPart) data.getSerializableExtra("part"));
            choose(device);
        }
    }

    @Override
    public void onQueryParListResult(int result, int deviceId, List<NET_WIRELESS_DEVICE_INFO> partList) {
        // Drops answers that arrive after the fragment is detached, or that belong to a box no
        // longer chosen.
        if (getActivity() == null || device == null || device.getId() != deviceId) {
            return;
        }
        // A nonzero result or a missing list counts as failure; the toast shows the result code.
        if (result != 0 || partList == null) {
            Toast.makeText(getActivity(), getString(R.string.alarm_box_failed, result), Toast.LENGTH_SHORT).show();
            return;
        }
        for (NET_WIRELESS_DEVICE_INFO info : partList) {
            String serial = text(info.szSN);
            // A part already stored under this serial keeps its saved name. Otherwise a new
            // AlarmPart is built from the box's data and is only stored once the user saves an
            // edit.
            AlarmPart part = AlarmBoxDao.getInstance().queryPartBySn(serial);
            if (part == null) {
                part = new AlarmPart();
                // The part's alarmboxsn is filled from the box's getIp().
                part.setAlarmboxsn(device.getIp());
                part.setSnName(serial);
                part.setName(text(info.szName));
            }
            parts.add(part);
            partAdapter.add(part.getName() + "  " + serial);
        }
    }

    /** A part's long-tap choices: remove it from the box, or list the users of its smart lock. */
    private void partMenu(final AlarmPart part) {
        new AlertDialog.Builder(getActivity()).setTitle(part.getName())
                .setItems(new String[]{getString(R.string.alarm_part_remove), getString(R.string.alarm_part_lock_users)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is remove and item 1 is the lock's users, as in the items array
                        // above.
                        if (which == 0) {
                            new RemoveWpanTask(device, part.getSnName(), new RemoveWpanTask.RemoveWpanListener() {
                                @Override
                                public void onResult(int errorCode) {
                                    if (getActivity() != null) {
                                        done(errorCode, R.string.alarm_part_removed);
                                        // The parts are queried again whatever the error code, so
                                        // the list shows what the box now reports.
                                        choose(device);
                                    }
                                }
                            }).execute();
                        } else {
                            new SmartLockQueryTask(device, new SmartLockQueryTask.SmartLockQueryListener() {
                                @Override
                                public void onResult(int errorCode, NET_OUT_GET_SMART_LOCK_REGISTER_INFO info) {
                                    lockUsers(part.getSnName(), errorCode, info);
                                }
                            }, part.getSnName()).execute();
                        }
                    }
                }).show();
    }

    /** The lock's users; one picked is renamed on the lock (SmartLockUsernameTask). */
    private void lockUsers(final String lock, int errorCode, final NET_OUT_GET_SMART_LOCK_REGISTER_INFO info) {
        // The query may answer after the fragment is detached; nothing is shown then.
        if (getActivity() == null) {
            return;
        }
        // For this query, 1 means success. done below treats 0 as success, so the codes are not
        // interchangeable.
        if (errorCode != 1 || info == null) {
            Toast.makeText(getActivity(), getString(R.string.alarm_box_failed, errorCode), Toast.LENGTH_SHORT).show();
            return;
        }
        // One name per returned entry, nReturnCount of them, in stuRegisterInfo order.
        String[] names = new String[info.nReturnCount];
        for (int i = 0; i < names.length; i++) {
            names[i] = text(info.stuRegisterInfo[i].szName);
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.alarm_part_lock_users)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row of names, so the same index gives that user's
                        // id.
                        final String userId = text(info.stuRegisterInfo[which].szUserID);
                        final EditText edit = new EditText(getActivity());
                        edit.setText(text(info.stuRegisterInfo[which].szName));
                        new AlertDialog.Builder(getActivity()).setView(edit)
                                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int w) {
                                        // Sends the trimmed edit text as the new name, together
                                        // with the lock serial and the user id.
                                        new SmartLockUsernameTask(device, new SmartLockUsernameTask.SmartLockUsernameListener() {
                                            @Override
                                            public void onResult(int code, String userName, String id, String serialNumber) {
                                                if (getActivity() != null) {
                                                    // This task reports success as 1. It is mapped to 0
                                                    // so done shows the renamed text rather than an
                                                    // error.
                                                    done(code == 1 ? 0 : code, R.string.alarm_lock_user_renamed);
                                                }
                                            }
                                        }, lock, edit.getText().toString().trim(), userId).execute();
                                    }
                                })
                                .setNegativeButton(R.string.common_cancel, null).show();
                    }
                }).show();
    }

    /**
     * Reads a zero-terminated byte field: bytes up to the first 0, or all of them if none is 0.
     * For example, {65, 66, 0, 67} gives "AB", decoded with the platform default charset.
     */
    private static String text(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end);
    }

    /** Result 0 shows what was done (doneText), another the box's error. */
    private void done(int result, int doneText) {
        // alarm_box_failed takes the numeric result as its format argument.
        Toast.makeText(getActivity(), result == 0 ? getString(doneText)
                : getString(R.string.alarm_box_failed, result), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(int result) {
        // The clear task may finish after the fragment is detached; nothing is touched then.
        if (getActivity() == null) {
            return;
        }
        // Re-enables the button disabled in onClick, whether the clear succeeded or failed.
        clearButton.setEnabled(true);
        done(result, R.string.alarm_box_clear_done);
    }
}
