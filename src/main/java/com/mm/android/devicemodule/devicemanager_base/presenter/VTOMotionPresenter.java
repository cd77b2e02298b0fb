/*
 * Each load or save shows the progress indicator, calls the manager, and hides it again before
 * reporting on any outcome, so the indicator does not stay up after onNext or onError. Results are
 * judged by the code 20000; anything else, including an error, falls back to an empty region set
 * with range 0 on load, or to the failure message on save. The presenter also serves as the seek
 * bar's listener and passes every seek event to the callback unchanged.
 */
package com.mm.android.devicemodule.devicemanager_base.presenter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.SeekBar;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.view.SeekBarCallback;
import com.mm.buss.door.DeviceInterfaceManager;
import com.mm.buss.door.model.PirInfo;

import rx.Subscriber;

/**
 * Loads and saves a door station's PIR regions and range through DeviceInterfaceManager, and
 * hands the seek bar's moves and the results to the PIR region screen.
 */
public class VTOMotionPresenter implements SeekBar.OnSeekBarChangeListener {
    /**
     * The code that both the loaded PirInfo and the save's reply must carry to count as success.
     */
    private static final int SUCCESS = 20000;

    private final SeekBarCallback callback;
    private final DeviceEntity device;
    private final DeviceInterfaceManager manager = new DeviceInterfaceManager();

    public VTOMotionPresenter(Context context, SeekBarCallback callback, DeviceEntity device) {
        this.callback = callback;
        this.device = device;
    }

    public void loadConfig() {
        callback.onShow();
        manager.getPirInfo(device, 0, new Subscriber<PirInfo>() {
            @Override
            public void onNext(PirInfo info) {
                callback.onHide();
                // Regions are shown only when the code matches and the region set exists; a
                // missing set with a good code still takes the empty fallback.
                if (info.getCode() == SUCCESS && info.getShapedEnable() != null) {
                    callback.onSelectionChanged(info.getShapedEnable(), info.getRadius());
                } else {
                    callback.onSelectionChanged(new SparseBooleanArray(), 0);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onHide();
                callback.onSelectionChanged(new SparseBooleanArray(), 0);
            }
        });
    }

    public void saveConfig(SparseBooleanArray states, int progress) {
        callback.onShow();
        manager.setPirInfo(device, 0, states, progress, new Subscriber<Integer>() {
            @Override
            public void onNext(Integer code) {
                callback.onHide();
                // The null check must come first: comparing a null Integer with SUCCESS would
                // unbox it and throw.
                if (code != null && code == SUCCESS) {
                    // The save result goes out as a message resource through onRangeChanged with 0
                    // as its second argument.
                    callback.onRangeChanged(R.string.common_msg_save_cfg_success, 0);
                    // onReset follows only a successful save; a failed save leaves the screen's
                    // choices in place.
                    callback.onReset();
                } else {
                    callback.onRangeChanged(R.string.common_msg_save_cfg_failed, 0);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onHide();
                callback.onRangeChanged(R.string.common_msg_save_cfg_failed, 0);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Forwarded unchanged, including fromUser, so the callback can tell drags from set calls.
        callback.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        callback.onSeekStart(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        callback.onSeekStop(seekBar);
    }
}
