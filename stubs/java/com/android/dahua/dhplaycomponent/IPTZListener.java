package com.android.dahua.dhplaycomponent;

import com.mm.uc.IWindowListener;

/** Stand-in for the play component's PTZ listener (not served anywhere): a direction or zoom gesture in a window whose PTZ is switched on; isStop ends it. */
public class IPTZListener {
    public void onPTZControl(int winIndex, IWindowListener.Direction direction, boolean isStop) {
    }

    public void onPTZZoom(int winIndex, IWindowListener.ZoomType type, boolean isStop) {
    }
}
