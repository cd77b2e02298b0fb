/*
 * Hands its view to DoorPreviewController in onCreateView, with itself as the event listener, and
 * releases the controller in onDestroyView, so the preview lives only as long as the view. Of the
 * DoorEventListener callbacks, only onOpenClick acts: it starts the device list for a result.
 * onActivityResult then loads the chosen DoorDevice and has the controller play it. The open-lock
 * button checks the stored door's access control capabilities off the main thread before sending
 * the open command. handleQueryResult shows the outcome.
 */
package com.mm.android.direct.door;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.buss.door.AccessControlCapsTask;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;

/**
 * The door station's live page, driven by DoorPreviewController: the window's open button picks
 * a door station (DoorDeviceListActivity) and plays its camera; the open-door button opens its
 * lock (one of two for a station with two).
 */
public class DoorPreviewFragment extends BaseFragment implements DoorEventListener {
    /**
     * Request code matched in onActivityResult to recognise the device list's answer.
     */
    private static final int REQUEST_DOOR = 1;
    private final DoorPreviewController controller = new DoorPreviewController();
    /**
     * Set only from the device list's result; it stays null until a station is chosen, and
     * openLock does nothing while it is null.
     */
    private DoorDevice door;

    @Override
    public void handleMessage2(Message msg) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.j_door_preview, container, false);
        controller.initPreview(this, view, this);
        view.findViewById(R.id.j_door_open_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLock();
            }
        });
        return view;
    }

    /**
     * Opens the station's door; a station with two access control groups (AccessControlCapsTask)
     * first asks which of its two doors.
     */
    private void openLock() {
        if (door == null) {
            return;
        }
        new AccessControlCapsTask(door, new AccessControlCapsTask.Callback() {
            @Override
            public void onResult(boolean twoDoors) {
                if (!twoDoors) {
                    // One group: door index 0 is sent straight away.
                    controller.queryDoorDevice(door, 0);
                } else if (getActivity() != null) {
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.play_open_door)
                            .setItems(new String[]{"1", "2"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is 0 or 1 for the items "1" and "2", and is passed as
                                    // the door index.
                                    controller.queryDoorDevice(door, which);
                                }
                            }).show();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public void onDestroyView() {
        // The controller is released before the base class tears the view down.
        controller.releasePreview();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DOOR && resultCode == Activity.RESULT_OK && data != null) {
            // -1 when the extra is missing; the cast takes the stored device with that id to be a
            // DoorDevice.
            int deviceId = data.getIntExtra("gIds", -1);
            door = (DoorDevice) DeviceDbManager.getInstance().getDeviceById(deviceId);
            // The controller plays by id; door is kept only for openLock.
            controller.playDevice(deviceId, 3, -1);
        }
    }

    public boolean isInForeground() {
        // True only while the fragment is resumed.
        return isResumed();
    }

    /** The door station's answer to the open-door command (0: opened). */
    public void handleQueryResult(int result) {
        // Any result other than 0 shows the failure text.
        Toast.makeText(getActivity(), result == 0 ? R.string.open_door_success : R.string.open_door_failed, Toast.LENGTH_SHORT).show();
    }

    /** The page shows no stream type. */
    public void updateStreamType(int streamType) {
    }

    public void onPlayWindowSelected() {
    }

    public void onMoveBegin(int winIndex) {
    }

    public void onMoving(int winIndex, float distanceX, float distanceY) {
    }

    public void onMoveEnd(int winIndex, float distanceX, float distanceY) {
    }

    @Override
    public void onOpenClick(int winIndex) {
        startActivityForResult(new Intent(getActivity(), DoorDeviceListActivity.class), REQUEST_DOOR);
    }

    @Override
    public void onSnapshotResult(boolean success, int winIndex) {
    }

    @Override
    public void onCameraRemoved(int winIndex, boolean recording) {
    }

    @Override
    public void onAudioStateChanged(boolean audioOpened) {
    }

    @Override
    public void onLockClick(int winIndex) {
    }

    @Override
    public void onPlayError(int error) {
    }

    @Override
    public void onRecordStop(int winIndex, int errorCode) {
    }

    @Override
    public void onAbnormalHangUp() {
    }

    @Override
    public void onRemoteHangUp(long loginId) {
    }

    @Override
    public void onTimerTick(int refreshCode) {
    }
}
