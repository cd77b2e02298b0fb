/*
 * The view of the ring tone screen: progress and toast calls around requests, the tone list as a
 * raw List, and a reload hook used after a save.
 */
package com.mm.android.direct.cctv.devicemanager.contract.ringconfig;

import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.List;

/**
 * The screen of a door device's ring tone.
 */
public interface RingConfigView extends MvpView {
    void showProgressDialog(int stringId, boolean cancelable);

    void hideProgressDialog();

    void showToastInfo(int stringId, int code);

    /** Shows the device's ring tones (RingsInfo), the one in use checked. */
    void showRingList(List rings);

    /** Called after a save succeeded, to read the ring tones again. */
    void reloadRingList();
}
