package com.android.dahua.dhplaycomponent.windowcomponent.entity;

/** Stand-in for the play component's toolbar button modes (not served anywhere): the player's IWindowComponent.FlashMode under the newer package. */
public enum FlashMode {
    Normal, Shining;

    public com.mm.uc.IWindowComponent.FlashMode toWindowMode() {
        return com.mm.uc.IWindowComponent.FlashMode.valueOf(name());
    }
}
