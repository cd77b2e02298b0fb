/*
 * A focusable popup whose three radio options map to indexes 0 to 2 through OPTION_IDS. A tap
 * checks only the tapped option, reports its index to the listener and dismisses the popup.
 * setWindowAlpha reads the activity, so setActivity must be called before anything dims or undims
 * the window. The dismiss listener it installs brings the window back to full opacity.
 */
package com.mm.android.devicemodule.devicemanager_phone.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.mm.android.devicemodule.R;

/**
 * Bottom popup to choose the third-party chime that a door device rings: its options are the
 * radio buttons of pop_third_party_chime_view, index 0, 1 and 2 in their order.
 */
public class ThirdPartyChimePopup extends PopupWindow implements View.OnClickListener {

    public interface ChimeSelectListener {
        void onChimeSelected(int index);
    }

    /**
     * The array order defines the index used by setSelectedIndex and onChimeSelected: mechanical
     * is 0, digital is 1 and none is 2.
     */
    private static final int[] OPTION_IDS = {R.id.chime_option_mechanical, R.id.chime_option_digital,
            R.id.chime_option_none};

    private Activity activity;
    private ChimeSelectListener listener;

    public ThirdPartyChimePopup(View contentView, int width, int height) {
        // The last argument makes the popup focusable. Together with the background and
        // setOutsideTouchable, a tap outside the popup dismisses it.
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        for (int id : OPTION_IDS) {
            contentView.findViewById(id).setOnClickListener(this);
        }
    }

    /** Dims the activity's window while the popup is shown. */
    public void setActivity(Activity activity) {
        this.activity = activity;
        // This dims the window at once, so call it right before showing the popup. Dismissing
        // restores an alpha of 1.
        setWindowAlpha(0.6f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Checks the option at index and unchecks all others. An index outside 0 to 2 leaves every
     * option unchecked.
     */
    public void setSelectedIndex(int index) {
        for (int i = 0; i < OPTION_IDS.length; i++) {
            ((RadioButton) getContentView().findViewById(OPTION_IDS[i])).setChecked(i == index);
        }
    }

    public void setChimeSelectListener(ChimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked view's index in OPTION_IDS. The radio state is updated before the
        // listener hears of the choice, and the popup closes after it.
        for (int i = 0; i < OPTION_IDS.length; i++) {
            if (OPTION_IDS[i] == v.getId()) {
                setSelectedIndex(i);
                if (listener != null) {
                    listener.onChimeSelected(i);
                }
                dismiss();
                return;
            }
        }
    }
}
