package com.mm.android.playmodule.mvp.contract.preview;

import com.mm.android.playmodule.mvp.contract.PlayContract;
import com.mm.android.playmodule.mvp.contract.PlayContract2;

/** The door preview screen, as its presenter drives it. */
public interface PreviewView extends PlayContract.View, PlayContract2.IView2 {
    void onPlayError(int windex, int errorType);

    void onPlayStateChanged(boolean isPlaying);

    void onTalkStateChanged(boolean isTalking);

    void onViewRefresh();

    void goBack();

    void resetControlViews();

    void showOpenDoorDialog(int doorId);

    void onQualityChanged(int defQuality);

    void showDoorLockDialog();

    void setMuteSelected(boolean isSelect);

    void updateTitle(String hintInfo);

    void setCallMode(boolean bIsFull);

    void onLockStateChanged(boolean bLock);
}
