/*
 * Bottom bar with settings, alarm and colour: settings posts OPEN_DEVICE_FUNCTION_ACTION, colour
 * has the presenter read the colours before posting COLOR_ACTION, and alarm is handled by
 * PlayControlBar.onClick through showAlarmOutputs.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.event.PlayConstants;
import com.mm.android.playmodule.helper.PlayHelper;

/** The live preview's bottom bar: the camera's functions (settings, alarm, colour). */
public class PlayBottomControlView extends PlayControlBar {
    public PlayBottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButton(PlayModuleResources.PlayStrings.play_settings);
        addButton(PlayModuleResources.PlayStrings.play_alarm);
        addButton(PlayModuleResources.PlayStrings.play_color);
    }

    public void setCenterMode(PlayCenterControlView.CenterMode mode) {
    }

    @Override
    protected void onButton(int textId) {
        if (textId == PlayModuleResources.PlayStrings.play_settings) {
            PlayHelper.postEvent(PlayConstants.OPEN_DEVICE_FUNCTION_ACTION);
        } else if (textId == PlayModuleResources.PlayStrings.play_color) {
            // The read starts before the event, so the colour values are already requested when
            // the colour views open.
            presenter.readColors();
            PlayHelper.postEvent(PlayConstants.COLOR_ACTION);
        }
    }
}
