package com.android.dahua.dhplaycomponent.windowcomponent.listener;

/** Stand-in for the play component's cell interface (not served anywhere): the player's cell (com.mm.uc.IWindow) under the newer package. */
public interface IWindow extends com.mm.uc.IWindow {
}
