/*
 * Pairs the local settings view, which only supplies a context, with a presenter offering a getter
 * and a setter for each setting: PTZ step, capture mode, push time, pre-playback time, hard
 * decoding and denoise.
 */
package com.mm.android.direct.cctv.localsetting.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.android.mobilecommon.mvp.Presenter;

/** The local settings screen: each setting read and written through the presenter. */
public interface LocalSettingContract {

    interface LocalSettingView extends MvpView {
        Context getViewContext();
    }

    interface LocalSettingPresenterInterface extends Presenter {
        void setPtzStep(int ptz);

        int getPtzStep();

        void setCaptureMode(int captureMode);

        int getCaptureMode();

        void setPushTime(int push);

        int getPushTime();

        void setPrePlaybackTime(int prePlaybackTime);

        int getPrePlaybackTime();

        void setHardDecodingEnabled(boolean enabled);

        boolean isHardDecodingEnabled();

        void setDenoise(int index);

        int getDenoise();
    }
}
