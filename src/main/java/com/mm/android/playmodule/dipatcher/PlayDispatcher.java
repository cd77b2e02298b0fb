/*
 * Routes asynchronous SDK device messages for the play screens to the attached presenter and view,
 * and runs image-orientation changes on a device channel. The constructor registers the instance
 * as the INetSDK message callback and release unregisters it. invoke chooses its handling by
 * presenter type and message id, and finds the affected window through the play handle in the
 * result. An orientation change is a read-modify-write: requestImageInfo saves the transform and
 * asks for config 1302, onImageInfoResult edits the returned image info and writes it back, and
 * onError closes the wait dialog.
 */
package com.mm.android.playmodule.dipatcher;

import android.os.Bundle;
import android.widget.Toast;

import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_VIDEOIN_IMAGE_INFO;
import com.mm.android.account.ProviderLocator;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.base.BasePresenter;
import com.mm.android.playmodule.e.PlayOptions;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.PlayContract2;
import com.mm.android.playmodule.mvp.model.PlayDataSource;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter2;
import com.mm.android.playmodule.mvp.presenter.PlayPresenter2;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.buss.commonmodule.config.DeviceConfigManager;
import com.mm.buss.commonmodule.config.DeviceConfigManager.DeviceConfigCallback;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;

import java.lang.ref.WeakReference;

public class PlayDispatcher<T extends PlayContract2.PlayView, F extends PlayDataSource> extends BasePresenter<T, F> implements CB_fMessageCallBack, DeviceConfigCallback {

    // transform chosen in requestImageInfo, applied in onImageInfoResult
    private int transformMode;

    /**
     * Registering here means release must be called, or the SDK keeps calling back into this
     * instance and its presenter.
     */
    public PlayDispatcher(WeakReference<T> viewRef, F dataSource, PlayWindowStore windowStore, PlayOptions playOptions, BasePlayPresenter presenter) {
        super(viewRef, dataSource, windowStore, playOptions, presenter);
        INetSDK.SetDVRMessCallBack(this);
    }

    @Override
    public boolean invoke(int windId, long loginId, Object retobject, String phrase, int err) {
        // Preview presenters skip the play-result checks, so ids 12291 and 12299 stop talk
        // whatever window or payload came with them.
        if(presenter instanceof PreviewPresenter) {
            if (windId == 12291 || windId == 12299) {
                ((PreviewPresenter) presenter).stopTalk();
                return true;
            }
            return false;
        } else {
            if (!(retobject instanceof DEV_PLAY_RESULT)) {
                return false;
            }
            // The play handle is the only link from an SDK message to a window; if there is no
            // store or no window owns the handle, the index stays -1 and the message is ignored.
            final long realPlayId = ((DEV_PLAY_RESULT) retobject).lPlayHandle;
            int windowIndex = -1;
            if (windowStore != null) {
                windowIndex = windowStore.getWindowIndexByHandle(realPlayId);
            }
            if (windowIndex == -1 || !presenter.isWindowActive(windowIndex)) {
                return false;
            }
            switch (windId) {
                case 12296:
                    // Only playback presenters handle 12296: result code 1 maps to its own error
                    // code and any other code to the generic connect-failed text, and the window
                    // is then marked stopped.
                    if (presenter instanceof PlaybackPresenter2) {
                        PlaybackPresenter2 playbackPresenter = (PlaybackPresenter2) presenter;
                        if (((DEV_PLAY_RESULT) retobject).dwResultCode == 1) {
                            viewRef.get().showPlayError(windowIndex, -2147483269);
                        } else {
                            viewRef.get().showPlayError(windowIndex, -1, viewRef.get().getContext().getString(PlayModuleResources.PlayStrings.common_connect_failed));
                        }
                        playbackPresenter.onPlayStopped(windowIndex);
                    } else {
                        return false;
                    }
                    break;
                case 12291:
                case 12299:
                case 12295:
                    // Talk and play-failure ids need a PlayPresenter2; 12299 differs from 12291
                    // only by the extra toast.
                    if (!(presenter instanceof PlayPresenter2)) {
                        return false;
                    }
                    PlayPresenter2 playPresenter = (PlayPresenter2) presenter;
                    if (windId == 12291) {
                        playPresenter.stopTalk();
                    } else if (windId == 12299) {
                        playPresenter.stopTalk();
                        viewRef.get().showToast(PlayModuleResources.PlayStrings.preview_talk_failed, Toast.LENGTH_SHORT);
                    } else if (windId == 12295) {
                        WindowInfo windowInfo= PlayHelper.getWindowInfo(windowStore.getWindow(windowIndex));
                        if (windowInfo == null) {
                            return false;
                        }
                        // Windows showing RTSP or HTTP camera streams are left alone, and a device
                        // and a channel are both needed to build the label.
                        if ((windowInfo.getCamera().getCameraParam() instanceof RTSPRTCamera)
                                || (windowInfo.getCamera().getCameraParam() instanceof HttpRTCamera)) {
                            return false;
                        }
                        Bundle bundle = new Bundle();
                        Device device = PlayHelper.getDevice(windowInfo);
                        if (device == null) {
                            return false;
                        }
                        ChannelInfo channelInfo = PlayHelper.getChannel(windowInfo);
                        if (channelInfo == null) {
                            return false;
                        }
                        // The label joins device and channel names, so device "Gate" with channel
                        // "Cam1" gives "Gate-Cam1".
                        bundle.putString("deviceInfo", device.getDeviceName() + "-" + channelInfo.getName());
                        if (((DEV_PLAY_RESULT) retobject).dwResultCode == 1) {
                            viewRef.get().showPlayError(windowIndex, -2147483269, bundle);
                        } else if (((DEV_PLAY_RESULT) retobject).dwResultCode != 0x14) {
                            viewRef.get().showPlayError(windowIndex, 1007, bundle);
                        }
                        // Returns false even after an error is shown, so this message is never
                        // reported as handled.
                        return false;
                    }
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * The transform is stored in a field because the config callback does not carry it, so the
     * mode of the latest request is the one applied when the result arrives.
     */
    public void requestImageInfo(final int windowIndex, final int transformMode) {
        this.transformMode = transformMode;
        viewRef.get().showProgressDialog(PlayModuleResources.PlayStrings.common_msg_wait, false);
        WindowInfo windowInfo=PlayHelper.getWindowInfo(windowStore.getWindow(windowIndex));
        Device device= PlayHelper.getDevice(windowInfo);
        NET_VIDEOIN_IMAGE_INFO netDevErrorGetConfig = new NET_VIDEOIN_IMAGE_INFO();
        // The callback is set before the request so the result reaches this instance rather than
        // an earlier one.
        DeviceConfigManager.getInstance().setCallback(this);
        DeviceConfigManager.getInstance().getConfig(viewRef.get().getContext(), device, windowInfo.getChannelIndex(),
                1302, netDevErrorGetConfig);
    }

    /**
     * Reads a string config into a char buffer of bufferSize with a 10000 timeout, then parses it
     * into object; false if either the read or the parse fails.
     */
    public static boolean queryDevConfig(String cmd, Object object, long handle, int channel, int bufferSize) {
        boolean result = false;

        Integer error = new Integer(0);
        char[] bufstring = new char[bufferSize];
        if (INetSDK.GetNewDevConfig(handle, cmd, channel, bufstring,
                bufstring.length, error, 10000)) {
            result = INetSDK.ParseData(cmd, bufstring, object,
                    null);
        }
        return result;
    }

    /**
     * Packs object into a zeroed buffer and sends it with a 5000 timeout; if packing fails,
     * nothing is sent and false is returned.
     */
    public static boolean setDevConfig(String cmd, Object object, long handle, int channel, int bufferSize) {
        boolean result = false;
        Integer restart = new Integer(0);
        Integer error = new Integer(0);
        char[] bufstring = new char[bufferSize];
        for (int i = 0; i < bufferSize; i++) {
            bufstring[i] = 0;
        }
        if (INetSDK.PacketData(cmd, object, bufstring, bufferSize))
            result = INetSDK.SetNewDevConfig(handle, cmd, channel,
                    bufstring, bufferSize, error, restart, 5000);
        return result;
    }

    @Override
    public void release() {
        // The base release runs first, then the SDK callback is removed so no later message
        // reaches this instance.
        super.release();
        INetSDK.SetDVRMessCallBack(null);
    }

    @Override
    public void onImageInfoResult(int result, int windowId, Object retObj) {
        // A nonzero result ends the wait and shows the provider's text for that code.
        if( result != 0) {
            viewRef.get().hideProgressDialog();
            viewRef.get().showToast(ProviderLocator.getMainProvider().getErrorMessage(viewRef.get().getContext(), result,""), 0);
        } else {
            // A zero result without an image-info object is reported as an unsupported device.
            if(!(retObj instanceof NET_VIDEOIN_IMAGE_INFO)) {
                viewRef.get().hideProgressDialog();
                viewRef.get().showToast(PlayModuleResources.PlayStrings.common_msg_dev_not_supported, 0);
            } else {
                NET_VIDEOIN_IMAGE_INFO info=(NET_VIDEOIN_IMAGE_INFO) retObj;
                switch (transformMode) {
                    case 9://镜像
                        info.bMirror=!(info.bMirror);
                        break;
                    case 10://翻转
                        info.bFlip=!(info.bFlip);
                        break;
                    // nRotate90 holds 0, 1 or 2; left turn takes 0 to 1 and 1 or 2 back to 0, so
                    // two left turns from 0 give 1 then 0.
                    case 12://左翻
                        if(2==info.nRotate90) {
                            info.nRotate90=0;
                        } else if(0==info.nRotate90) {
                            info.nRotate90=1;
                        } else {
                            info.nRotate90=0;
                        }
                        break;
                    // Right turn mirrors this: 0 goes to 2, and 1 or 2 go back to 0.
                    case 13://右翻
                        if(1==info.nRotate90) {
                            info.nRotate90=0;
                        } else if(0==info.nRotate90) {
                            info.nRotate90=2;
                        } else {
                            info.nRotate90=0;
                        }
                        break;
                    case 14://镜像+翻转
                        info.bMirror=!(info.bMirror);
                        info.bFlip=!(info.bFlip);
                        break;
                    // Reset clears mirror, flip and rotation together.
                    case 15://复位
                        info.bMirror=false;
                        info.bFlip=false;
                        info.nRotate90=0;
                        break;
                    // Any other mode writes the config back unchanged.
                    default:
                        break;
                }
                // The device comes from the currently selected window and the channel from the
                // callback's windowId, not from the window index passed to requestImageInfo.
                Device device=  PlayHelper.getDevice(PlayHelper.getWindowInfo(windowStore.getWindow(windowStore.getSelectedIndex())));
                // The callback is set again so the result of the write lands in onImageInfoResult
                // or onError.
                DeviceConfigManager.getInstance().setCallback(this);
                DeviceConfigManager.getInstance().setConfig(device,
                        windowId, 1302, info);
            }
        }
    }

    @Override
    public void onError(int result) {
        viewRef.get().hideProgressDialog();
        // Every call closes the dialog, but only code -2147483623 also shows a message; any other
        // nonzero code fails silently.
        if( result != 0) {
            if (result == -2147483623) {
                viewRef.get().showToast(ProviderLocator.getMainProvider().getErrorMessage(viewRef.get().getContext(), result, ""), 0);
            }
        }
    }
}
