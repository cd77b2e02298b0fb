/*
 * Runs a live-preview screen: it reads launch arguments, picks the screen's device type, and opens
 * channels into play windows through the shared window store and the WindowPlayControl model.
 * initFromBundle sends the arguments through push, alarm-box and preview-argument handling. Each
 * path posts the actual channel opening to the handler after sLastActionTime. Channel and window
 * changes end in refreshWindow, which sets PTZ availability, queries siren and light status and
 * updates the toolbar. Model calls are asynchronous and answer through PresenterHandler callbacks
 * that drive the view. init must run before the talk calls, because it creates the talk dispatcher
 * they use.
 */
package com.mm.android.playmodule.mvp.presenter;

import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.dipatcher.TalkDispatcher;
import android.widget.Toast;
import com.mm.android.playmodule.dipatcher.DispatchState;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.db.entity.MemoryPreviewEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.base.BaseCustomView;
import com.mm.android.playmodule.event.PlayEvents;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.PlayContract2;
import com.mm.android.playmodule.mvp.model.PreviewModel;
import com.mm.android.playmodule.mvp.model.WindowPlayControl;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;
import com.mm.db.PreChannel;
import com.mm.db.PreChannelDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview presenter over BasePlayPresenter; every model call casts the model to WindowPlayControl,
 * so M must be one.
 */
public class PlayPresenter2<T extends PlayContract2.IView2, M extends WindowPlayControl> extends
        BasePlayPresenter<T, M> implements PlayContract2.IPresenter2
{

    public PlayPresenter2(T view)
    {
        super(view);
        // The model is always a PreviewModel, whatever M is declared as; the unchecked cast only
        // succeeds at use sites because PreviewModel is treated as a WindowPlayControl.
        this.model = (M) new PreviewModel();
    }

    @Override
    public void stopWindow(int windowIndex)
    {
        // CURRENT_WINDOW is a sentinel, not a real index; it is swapped for the selected window
        // before any lookup.
        if (windowIndex == com.mm.android.playmodule.helper.PlayHelperConstants.CURRENT_WINDOW)
        {
            windowIndex = this.windowStore.getSelectedWindow();
        }
        // A selection in progress, for example one started by setWindowDragging(true), is
        // cancelled before the window is cleared, so it does not point at a window that is being
        // emptied.
        if (this.windowStore.isSelecting() && this.windowStore.getSelectedIndex() != -1)
        {
            this.windowStore.clearSelection();
        }

        BaseCustomView windowView = getWindowView(windowIndex);
        // The window is released in the store only when it has a view; an index without a view
        // leaves the store unchanged.
        if (windowView != null)
        {
            windowView.clearAll();
            this.windowStore.releaseWindow(windowIndex);
        }
    }

    /**
     * Releasing a window needs no presenter-side work here beyond what stopWindow and the base
     * class already do.
     */
    @Override
    protected void onWindowReleased(int windowIndex)
    {
    }

    @Override
    public void initFromBundle(Bundle bundle)
    {
        // The base class reads the bundle first; then the three handlers run in a fixed order. A
        // later handler can overwrite the device type set by an earlier one, for example a push
        // bundle whose previewType is "cloud" ends as common_cloud.
        super.initFromBundle(bundle);
        if (bundle != null)
        {
            handlePushEvent(bundle);
            handleAlarmBoxEvent(bundle);
            handlePreviewArguments(bundle);
        }
    }

    private void handlePushEvent(Bundle bundle)
    {
        if (bundle.getBoolean("isPushEvent", false))
        {
            setDeviceType(PlayHelper.PlayDeviceType.common_push);
            int[] linkChannelNums = bundle.getIntArray("linkChannelNums");
            String cloudPushMessage = bundle.getString("msg");
            // pushType defaults to 2, and only 3 switches to door_push. It must be set before
            // openPushChannels, which reads deviceType to choose how to split the message.
            int pushType = bundle.getInt("pushType", 2);
            if (pushType == 3)
                setDeviceType(PlayHelper.PlayDeviceType.door_push);
            openPushChannels(cloudPushMessage, linkChannelNums);
        }
    }

    private void handleAlarmBoxEvent(Bundle bundle)
    {
        boolean alarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
        boolean pushAlarmBox = bundle.getBoolean("isPushAlarmBox", false);
        // If both flags are set, the alarm-box push wins and its channel is read from "ChannelID";
        // otherwise "channel_id" is used. A missing key yields Bundle's default of 0.
        if ((alarmBoxPushEvent) || (pushAlarmBox))
        {
            final int channelId;
            if (alarmBoxPushEvent)
            {
                setDeviceType(PlayHelper.PlayDeviceType.alarmbox_push);
                channelId = bundle.getInt("ChannelID");
            }
            else
            {
                setDeviceType(PlayHelper.PlayDeviceType.alarmbox);
                channelId = bundle.getInt("channel_id");
            }

            // The channel opens in the selected window only after sLastActionTime, so the rest of
            // initFromBundle finishes first.
            this.handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    onWindowStatusChanged(windowStore.getSelectedIndex(), channelId);
                }
            }, sLastActionTime);
        }
    }

    private void handlePreviewArguments(Bundle bundle)
    {
        // The favourite group name is stored whatever the preview type; setGroupName can replace
        // it later.
        this.favGroupName = bundle.getString("fav_group_name");
        boolean isPushWireAlarm = bundle.getBoolean("isPushWireAlarm", false);
        String previewType = bundle.getString("previewType");
        // For "cloud", channels come from the device with the given SN. An SN the model does not
        // know opens nothing, but the type still becomes common_cloud.
        if ((previewType != null) && (previewType.equals("cloud")))
        {
            String deviceSn = bundle.getString("deviceSN");
            if (((WindowPlayControl) this.model).getDeviceBySn(deviceSn) != null)
            {
                final List<ChannelEntity> cloudChannels = ((WindowPlayControl) this.model).getChannelList(deviceSn);
                // Channel ids are collected before posting, so the delayed runnable opens a fixed
                // list; a null channel list gives an empty one.
                final ArrayList<Integer> channelIds = new ArrayList();
                if (cloudChannels != null)
                {
                    for (ChannelEntity entity : cloudChannels)
                        channelIds.add(Integer.valueOf(entity.toChannel().getId()));
                }
                this.handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onChannelListChanged(channelIds);
                        // The whole window view is redrawn only when more than one channel is
                        // opened; a single channel relies on the per-window refresh in
                        // onChannelListChanged.
                        if (channelIds.size() > 1)
                            viewRef.get().refreshWindowView();
                    }
                }
                        , sLastActionTime);
            }
            setDeviceType(PlayHelper.PlayDeviceType.common_cloud);
        }
        else
        {
            final ArrayList<Integer> groupIds = bundle.getIntegerArrayList("gIds");
            // A wire-alarm push sets type alarmbox and keeps the serialized device; with a
            // non-empty "gIds" list the type stays alarmbox instead of becoming common.
            if (isPushWireAlarm)
            {
                setDeviceType(PlayHelper.PlayDeviceType.alarmbox);
                alarmDevice = (Device)bundle.getSerializable("play_device_alarm");
            }

            // A null or empty "gIds" list opens nothing and leaves the device type as the earlier
            // handlers set it.
            if ((groupIds != null) && (!groupIds.isEmpty()))
            {
                this.handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onChannelListChanged(groupIds);
                        if (groupIds.size() > 1)
                            viewRef.get().refreshWindowView();
                    }
                }
                        , sLastActionTime);

                if (!isPushWireAlarm)
                    setDeviceType(PlayHelper.PlayDeviceType.common);
            }
        }
    }

    private void openPushChannels(String pushMessage, int[] linkChannelNums)
    {
        // push message fields are separated by "::": [1] device id, [2] channel number, [3] alarm type;
        // a door station's call: [0] index, [1] alarm type, [2] call type, [3] device id (its one channel)
        String[] fields = pushMessage.split("::");
        // The message needs at least four fields in either layout. Example: "a::12::5::AlarmLocal"
        // gives device 12, channel 5, type AlarmLocal; door "0::AlarmLocal::c::1000007" gives
        // device 1000007, channel 0.
        boolean doorCall = this.deviceType == PlayHelper.PlayDeviceType.door_push;
        String deviceId = fields[doorCall ? 3 : 1];
        String channelNum = doorCall ? "0" : fields[2];
        String regionCode = fields[doorCall ? 1 : 3];
        ChannelInfo channelInfo = null;
        // For AlarmLocal, a channel number past the local device's last channel is clamped.
        // Example: a device with 4 channels and channel "5": 4 - 1 = 3 < 5, so channel becomes
        // "3". Unknown devices are not clamped.
        if (regionCode.equals("AlarmLocal"))
        {
            Device device = DeviceDbManager.getInstance().getDeviceById3(Integer.parseInt(deviceId));
            if (device != null && device.getChannelCount() - 1 < Integer.valueOf(channelNum).intValue())
            {
                channelNum = "" + (device.getChannelCount() - 1);
            }
        }

        // ids from 1000000 on refer to cloud devices
        if (Integer.parseInt(deviceId) >= 1000000)
        {
            // The cloud device id is the push id minus 1000000, for example 1000007 becomes 7. The
            // channel is then looked up by that device's SN and the channel number.
            DeviceEntity deviceEntity = ((WindowPlayControl) this.model).getDeviceById(Integer.parseInt(deviceId) - 1000000);
            // An unknown cloud device gives a null channel rather than a lookup with a null SN.
            ChannelEntity channelEntity = deviceEntity == null ? null : ((WindowPlayControl) this.model).getChannelBySnAndNum(deviceEntity.getSN(), Integer.parseInt(channelNum));
            if (channelEntity != null)
            {
                channelInfo = channelEntity.toChannel();
            }

        }
        else
        {
            channelInfo = ((WindowPlayControl) this.model).getChannelInfo(Integer.parseInt(deviceId), Integer.parseInt(channelNum));
        }

        String msg = "";
        // An unresolved channel shows error 1001 in the selected window and opens nothing,
        // including any linked channels.
        if (channelInfo == null)
        {
            msg = this.viewRef.get().getContext().getString(PlayModuleResources.PlayStrings.push_chn_not_exist);
            this.viewRef.get().showError(this.windowStore.getSelectedIndex(), 1001, msg);
            return;
        }

        // With no linked channel numbers, only the pushed channel opens, in the selected window,
        // after the usual delay.
        if ((linkChannelNums == null) || (linkChannelNums.length <= 0))
        {
            final int ChannelID = channelInfo.getId();
            this.handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    onWindowStatusChanged(windowStore.getSelectedIndex(), ChannelID);
                }
            }, sLastActionTime);
            return;
        }

        // Each linked number is resolved against the same device; numbers that do not resolve are
        // skipped, so the list may be shorter than linkChannelNums or empty.
        List<Integer> channelIds = new ArrayList();
        for (int i = 0; i < linkChannelNums.length; i++)
        {
            if (Integer.parseInt(deviceId) >= 1000000)
            {
                DeviceEntity deviceEntity = ((WindowPlayControl) this.model).getDeviceById(Integer.parseInt(deviceId) - 1000000);
                ChannelEntity channelEntity = ((WindowPlayControl) this.model).getChannelBySnAndNum(deviceEntity.getSN(), linkChannelNums[i]);
                if (channelEntity != null)
                {
                    channelInfo = channelEntity.toChannel();
                }
                else
                {
                    channelInfo = null;
                }

            }
            else
            {
                channelInfo = ((WindowPlayControl) this.model).getChannelInfo(Integer.parseInt(deviceId), linkChannelNums[i]);
            }

            if (channelInfo != null) {
                channelIds.add(Integer.valueOf(channelInfo.getId()));
            }
        }

        final List<Integer> channelIdsList = channelIds;
        // The linked channels replace the window list in one call, rather than opening window by
        // window.
        this.handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                onChannelListChanged(channelIdsList);
            }
        }, sLastActionTime);
    }

    @Override
    public void onWindowSwitched(final int windowIndex)
    {
        super.onWindowSwitched(windowIndex);
    }

    @Override
    public void onWindowStatusChanged(int windowIndex, final int channelId)
    {
        super.onWindowStatusChanged(windowIndex, channelId);

        // The refresh targets the selected window, not windowIndex, so the toolbar and PTZ state
        // follow the selection after the base class has placed the channel.
        refreshWindow(getSelectedWindow());
    }

    @Override
    public void onChannelListChanged(List<Integer> channelIds)
    {
        super.onChannelListChanged(channelIds);
        // Same as onWindowStatusChanged: after the base class lays out the list, only the selected
        // window's controls are refreshed.
        refreshWindow(getSelectedWindow());
    }

    public void refreshPlayView()
    {
        // Only the alarmbox type shows the alarm-box panel; every other device type, push types
        // included, shows the channel selector.
        if (this.deviceType == PlayHelper.PlayDeviceType.alarmbox)
            this.viewRef.get().showAlarmBoxPanel();
        else
            this.viewRef.get().showChannelSelect();
    }

    public List<GroupInfo> getPreviewChannels()
    {
        return ((WindowPlayControl) this.model).getAllWindowDevices();
    }

    public void addToFavorites(int windowId)
    {
        int i = this.windowStore.getSelectedIndex();
        List<Integer> channelIds = new ArrayList<Integer>();
        // The favourite channel comes from the selected window, while windowId only chooses the
        // group it is added to. The channel id string must parse as an int.
        channelIds.add(Integer.parseInt(PlayHelper.toWindowInfo(this.windowStore.getWindowInfo(i)).getChannelId()));
        GroupInfo groupInfo = ((WindowPlayControl) this.model).getWindowDevice(windowId);
        // No tip is shown when the model has no group for windowId.
        if (groupInfo != null)
        {
            GroupDao.getInstance().fillChannelNames(groupInfo, channelIds, this.viewRef.get().getContext(), ProviderLocator.getAccountCustomProvider().getUsername(3));
            this.viewRef.get().showTip(PlayModuleResources.PlayStrings.fav_channel_success, 20000);
        }
    }

    public void refreshCurrentChannel()
    {
        int windowIndex = this.windowStore.getSelectedIndex();
        // The selected window's channel id string must parse as an int; the view then marks that
        // channel as selected.
        int channelId = Integer.parseInt(PlayHelper.toWindowInfo(this.windowStore.getWindowInfo(windowIndex)).getChannelId());
        this.viewRef.get().setSelectedChannel(channelId);
    }

    public void checkCameraAndPlay()
    {
        // With no device in the selected window, a tip is shown with duration 0. Otherwise
        // ADD_FAVORITE is posted as an event instead of being handled here.
        if (!hasDeviceAt(this.windowStore.getSelectedIndex()))
            this.viewRef.get().showTip(PlayModuleResources.PlayStrings.no_camera_fav_tip, 0);
        else
            PlayHelper.postEvent(PlayEvents.ADD_FAVORITE);
    }

    public void refreshConfigView()
    {
        int i = this.windowStore.getSelectedIndex();
        if (hasDeviceAt(i))
        {
            // A window that is not ready shows the "getting config" message, sets the channel's
            // state for the current orientation and enables the menu. A ready window disables the
            // menu; an empty window changes nothing.
            if (!isWindowReady(i, true))
            {
                this.viewRef.get().showMessage(PlayModuleResources.PlayStrings.common_msg_get_cfg, false);
                int channelId = Integer.parseInt(PlayHelper.toWindowInfo(this.windowStore.getWindowInfo(i)).getChannelId());
                this.viewRef.get().setChannelState(channelId, getScreenMode() == PlayHelper.ScreenMode.port);
                this.viewRef.get().setMenuEnabled(true);
            }
            else
            {
                this.viewRef.get().setMenuEnabled(false);
            }
        }
    }

    public void loadWindowList(final boolean isRefresh)
    {
        List<WindowInfo> windowInfos = PlayHelper.toWindowInfos(this.windowStore.getWindowInfos());
        // Existing windows are only refreshed. The saved layout is loaded only when the store has
        // no windows.
        if ((windowInfos != null) && (windowInfos.size() > 0))
        {
            refreshWindows();
        }
        else
        {
            this.viewRef.get().showMessage(PlayModuleResources.PlayStrings.common_msg_wait, false);
            // The callback hides the loading message first, whatever the answer. Only what == 1
            // carries a PreChannel; other answers leave the windows as they are.
            PresenterHandler dataHandler = new PresenterHandler(this.viewRef)
            {
                @Override
                protected void handleBusiness(Message message)
                {
                    viewRef.get().hideLoading();
                    if (message.what == 1)
                    {
                        PreChannel preChannel = (PreChannel)message.obj;
                        List<Integer> sChannels = preChannel.getChannels();
                        if ((sChannels != null) && (sChannels.size() > 0))
                        {
                            // a single saved window is restored as four, with the first one selected
                            int splitMode = getSplitMode();
                            int windowSplit = splitMode;
                            if (splitMode == 1)
                                windowSplit = 4;
                            // Example: a saved split of 1 is applied as 4 and window 0 is then
                            // selected; a saved 9 is applied as 9 and the selection is left alone.
                            applySplitMode(PlayHelper.toSplitMode(windowSplit));
                            onChannelListChanged(sChannels);
                            if (splitMode == 1)
                                selectWindow(0);
                            viewRef.get().setLoadingVisible(true);
                            viewRef.get().refreshWindowView();
                            // onWindowsReady is signalled only for refresh loads, such as from
                            // reloadWindows or reloadIfNeeded, not for playMemory.
                            if (isRefresh)
                                viewRef.get().onWindowsReady();

                        }
                        else
                        {
                            // A saved record with no channels resets the windows instead of
                            // applying a split.
                            resetWindows();
                        }
                    }
                }
            };
            ((WindowPlayControl) this.model).stopAllWindows(dataHandler);
        }
    }

    public void fetchChannelStatus(final boolean isRefresh)
    {
        List<WindowInfo> windowInfos = PlayHelper.toWindowInfos(this.windowStore.getWindowInfos());
        // A refresh with no windows does nothing. A non-refresh call, such as from onPause, still
        // sends an empty list.
        if ((isRefresh) && (windowInfos.size() == 0))
        {
            return;
        }

        // Push (except door_push) and alarm-box screens never report window status; cloud, common
        // and door screens do.
        if (getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push || getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push || getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox)
        {
            return;
        }

        PresenterHandler dataHandler = new PresenterHandler(this.viewRef)
        {
            @Override
            protected void handleBusiness(Message message)
            {
                // The answer's content is ignored: a refresh hides the loading indicator, and any
                // other call shows it.
                if (isRefresh)
                    viewRef.get().setLoadingVisible(false);
                else
                    viewRef.get().setLoadingVisible(true);
            }
        };
        ((WindowPlayControl) this.model).updateWindowList(this.windowStore.getSplitIndex(), windowInfos, dataHandler);
    }

    public void refreshWindows()
    {
        // Status is sent first, then timers are reset, and last the view is told to pause.
        fetchChannelStatus(true);

        resetTimers();

        this.viewRef.get().onPause();
    }

    public boolean hasPreviewDevices()
    {
        boolean hasDevices = false;

        // For a logged-in user, the first remembered preview entry whose SN and channel still
        // resolve returns true at once. Otherwise, or with no user id, the answer comes from the
        // cached PreChannel having any channel.
        if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUserId()))
        {
            List previewEntityList = ((WindowPlayControl) this.model).getMemoryPreviewList();
            if ((previewEntityList != null) && (previewEntityList.size() > 0))
                for (int i = 0; i < previewEntityList.size(); i++)
                {
                    ChannelEntity channelEntity = ((WindowPlayControl) this.model).getChannelBySnAndNum(((MemoryPreviewEntity) previewEntityList.get(i)).getSn(), ((MemoryPreviewEntity) previewEntityList.get(i)).getChannelNum());
                    if (channelEntity != null)
                        return true;
                }
        }

        PreChannel preChannel = ((WindowPlayControl) this.model).getDeviceCache();
        if ((preChannel != null) && (preChannel.getChannels().size() > 0))
            hasDevices = true;
        return hasDevices;
    }

    public void reloadIfNeeded()
    {
        // The refresh flag is cleared before the view rebuilds the player, so the rebuild runs
        // once. The return skips the window reload on that pass; the reload flag is not cleared
        // here.
        if ((ProviderLocator.getLocalDataProvider().needRefreshPlayer()) && (PreChannelDao.getInstance().getPreChannel() != null))
        {
            ProviderLocator.getLocalDataProvider().setNeedRefreshPlayer(false);
            this.viewRef.get().refreshPlayer();
            return;
        }

        if (ProviderLocator.getLocalDataProvider().needReloadWindows())
        {
            loadWindowList(true);
        }
    }

    public void reloadWindows()
    {
        loadWindowList(true);
    }

    @Override
    public void refreshWindow(int windowIndex)
    {
        // The base refresh runs first. PTZ is enabled only when the window has info, is a
        // supported window and its camera parameters allow PTZ; in every other case it is
        // disabled.
        super.refreshWindow(windowIndex);
        WindowInfo windowInfo = PlayHelper.toWindowInfo(this.windowStore.getWindowInfo(windowIndex));
        boolean supported = isSupportedWindow(windowIndex);
        if ((windowInfo != null) && (supported) && (PlayHelper.isPtzSupported(this.context, windowInfo.getDevice().getCameraParam())))
        {
            this.viewRef.get().setPtzEnabled(true);
        }
        else
        {
            this.viewRef.get().setPtzEnabled(false);
        }
        // Light status and the toolbar always follow the selected window, even when windowIndex is
        // another window.
        queryLightStatus();
        this.viewRef.get().updateToolbar();
    }

    public void queryLightStatus()
    {
        // The window is fixed when the query starts, so the answer is read against the camera that
        // was selected then.
        final int selectedWindow = getSelectedWindow();
        final WindowInfo windowInfo = PlayHelper.toWindowInfo(this.windowStore.getWindowInfo(selectedWindow));
        PresenterHandler handler = new PresenterHandler(this.viewRef)
        {
            @Override
            protected void handleBusiness(Message message)
            {
                if (message.what == 1)
                {
                    SoundCameraStatusInfo status = (SoundCameraStatusInfo)message.obj;
                    if (status != null)
                    {
                        boolean light = true;
                        // A camera with the SearchLight ability reports its search light; any
                        // other camera reports its white light.
                        if (PlayHelper.hasAbility(context, windowInfo.getDevice().getCameraParam(), "SearchLight"))
                            light = status.isSearchLightOn();
                        else
                            light = status.isWhiteLightOn();

                        viewRef.get().setLightState("", light);

                        // The elapsed time is cast to int before dividing. Example: a status
                        // stamped 10000 ms ago gives 10000 / 1000 / 2 = 5, so a countdown of 30 is
                        // shown as 25.
                        int diffTime = (int) (System.currentTimeMillis() - status.getClientLocalTime()) / 1000 / 2;
                        int countDown = status.getCountDownTime() - diffTime;
                        viewRef.get().setCountDown(countDown);
                    }
                }
            }
        };

        ((WindowPlayControl) this.model).snapshotToFile(windowInfo, DateUtils.formatNowWithPattern("%04d%02d%02dT%02d%02d%02d"), handler);
    }

    public void onAlarmMessage(String eivent, String addresss)
    {
        int selectedWindow = getSelectedWindow();
        WindowInfo windowInfo = PlayHelper.toWindowInfo(this.windowStore.getWindowInfo(selectedWindow));

        // Only events for the selected window's device address count, compared without case; with
        // no selected window info every event is ignored.
        if ((windowInfo == null) || (!windowInfo.getDeviceAddress().equalsIgnoreCase(addresss)))
        {
            return;
        }

        // siren on re-queries the full status to get the countdown, siren off clears it with -1,
        // and white or search light events set the light directly. Other event names change
        // nothing.
        if (UniAlarmMessageType.sirenOn.name().equals(eivent))
        {
            queryLightStatus();
        }
        else if (UniAlarmMessageType.sirenOff.name().equals(eivent))
        {
            this.viewRef.get().setCountDown(-1);
        }
        else if ((UniAlarmMessageType.whiteLightOn.name().equals(eivent)) || (UniAlarmMessageType.searchLightOn.name().equals(eivent)))
        {
            this.viewRef.get().setLightState("", true);
        }
        else if ((UniAlarmMessageType.whiteLightOff.name().equals(eivent)) || (UniAlarmMessageType.searchLightOff.name().equals(eivent)))
        {
            this.viewRef.get().setLightState("", false);
        }
    }

    public void updateWindowMask(int windowIndex)
    {
        this.viewRef.get().updateMask(windowIndex);
    }

    public int getSplitMode()
    {
        return ((WindowPlayControl) this.model).getPreSplit();
    }

    public void setSplitMode(PlayHelper.SpliteMode spliteMode)
    {
        // The split is stored only when the store has windows; one, four, nine and sixteen map to
        // 1, 4, 9 and 16, and any other mode is not stored.
        if (this.windowStore.getWindowInfos().size() > 0)
            switch (spliteMode)
            {
                case nine:
                    ((WindowPlayControl) this.model).setPreSplit(9);
                    break;
                case four:
                    ((WindowPlayControl) this.model).setPreSplit(4);
                    break;

                case one:
                    ((WindowPlayControl) this.model).setPreSplit(1);
                    break;
                case sixteen:
                    ((WindowPlayControl) this.model).setPreSplit(16);
                    break;
                default:
                    break;
            }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // After the base pause, status is sent as a non-refresh call, so its answer shows the
        // loading indicator.
        fetchChannelStatus(false);
    }

    /**
     * Set from "fav_group_name" in the launch bundle or by setGroupName.
     */
    private String favGroupName;
    /**
     * Kept from "play_device_alarm" only for wire-alarm pushes.
     */
    private Device alarmDevice;

    /** Ends the preview's talk (the device dropped it). */
    public void stopTalk() {
        // The dispatcher exists only after init, so a call before init does nothing.
        if (talkDispatcher != null) {
            talkDispatcher.stopTalk();
        }
    }

    private TalkDispatcher talkDispatcher;

    /** Leaving the screen ends its talk too: no page is left to end it. */
    @Override
    public void releaseResources() {
        super.releaseResources();
        // Talk is stopped only while one is running, after the base class has released its own
        // resources.
        if (talkDispatcher != null && talkDispatcher.isTalking()) {
            talkDispatcher.stopTalk();
        }
    }

    @Override
    public void init(int rows, int columns, PlayWindow winPlayContainer) {
        super.init(rows, columns, winPlayContainer);
        // Each init makes a new dispatcher over the same view, model, window store, stream manager
        // and this presenter.
        talkDispatcher = new TalkDispatcher(viewRef, model, windowStore, streamManager, this);
    }

    /** Talk with the selected window's device (a second call ends it). */
    public void startTalk() {
        // There is no null check here: init must have run first.
        talkDispatcher.startTalkWithMode(PlayHelper.TalkMode.device, PlayHelper.TalkType.talk, false, false);
    }

    /** Record statuses: 2000 started, 2001 stopped; the preview shows them as tips. */
    @Override
    protected void onPlayStatus(int status) {
        // Any other status value shows nothing.
        if (status == 2000) {
            this.viewRef.get().showTip(PlayModuleResources.string.record_start, 20000);
        } else if (status == 2001) {
            this.viewRef.get().showTip(PlayModuleResources.string.record_stop_success, 20000);
        }
    }

    /** A window of a page turned away from stops playing; it keeps its channel. */
    @Override
    protected void onWindowStopped(int windowIndex) {
        windowStore.stop(windowIndex);
    }

    @Override
    protected void prepareWindow() {
    }

    @Override
    protected void onLayoutChanged() {
        // A layout change redraws the whole window view rather than a single window.
        this.viewRef.get().refreshWindowView();
    }

    @Override
    protected void onWindowPlayed(int windowIndex) {
        // A window that starts playing gets its toolbar, PTZ and light state refreshed like a
        // selection change.
        refreshWindow(windowIndex);
    }

    /** A live window has no recording to go back to: it plays again. */
    @Override
    protected void onPlaybackStopped(int windowIndex) {
        startPlay(windowIndex);
    }

    // The live preview screen's calls.

    private int favoriteWinIndex;
    private boolean windowDragging;
    private boolean pushMode;

    /** The window whose channel the favourites pop window adds. */
    public void setFavoriteWinIndex(int windowIndex) {
        // Only stored here.
        this.favoriteWinIndex = windowIndex;
    }

    public Device getCurrentDevice() {
        // The device comes from the selected window's info and can be null for an empty window.
        return PlayHelper.getDevice(getWindowInfo(getSelectedWindow()));
    }

    /** The device list changed: windows of devices that are gone are released. */
    public void refreshDeviceList() {
        checkDeviceStatus();
    }

    public void updateDevicePassword(int deviceId, String password, boolean isDeviceOnline) {
        changePassword(deviceId, password, isDeviceOnline);
    }

    public void initPlayWindow(int rows, int columns, PlayWindow window) {
        init(rows, columns, window);
    }

    /** The channels of the last preview play again (the remembered layout). */
    public void playMemory() {
        loadWindowList(false);
    }

    public void playMemoryInLandscape() {
        loadWindowList(false);
    }

    public void exitControlMode() {
        exitFisheye(getSelectedWindow());
        setWindowMode(PlayHelper.WindowMode.common);
    }

    /** Window operations wait while a window is being dragged. */
    public int getDispatchState() {
        // Dragging reports DispatchState.ready, and any other time reports idle.
        return windowDragging ? DispatchState.ready : DispatchState.idle;
    }

    public void setWindowDragging(boolean dragging) {
        this.windowDragging = dragging;
        // The store's selecting mode follows dragging; stopWindow checks it to drop a selection
        // before clearing a window.
        windowStore.setSelecting(dragging);
    }

    public int getCurrentPage() {
        return windowStore.getCurrentPage();
    }

    public int getPageCount() {
        return windowStore.getPageSize();
    }

    /** Siren and light of the selected window's camera (a cloud camera's); answered with the light state. */
    public void switchSiren(int channelId, boolean open) {
        // With no info for the selected window nothing is sent, and there is no light query.
        final WindowInfo info = getWindowInfo(getSelectedWindow());
        if (info == null) {
            return;
        }
        ((WindowPlayControl) this.model).setWindowRecord(info, open, new PresenterHandler(this.viewRef) {
            @Override
            protected void handleBusiness(Message message) {
                // A what == 1 answer whose object is not 6001 shows the "not supported" toast.
                // Every answer then re-queries the light status, so the view shows the camera's
                // actual state.
                if (message.what == 1 && !Integer.valueOf(6001).equals(message.obj)) {
                    viewRef.get().showToastInfo(PlayModuleResources.PlayStrings.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                }
                queryLightStatus();
            }
        });
    }

    public void setGroupName(String groupName) {
        this.favGroupName = groupName;
    }

    public void setPushMode(boolean pushMode) {
        this.pushMode = pushMode;
    }

    public void onBackClick() {
        this.viewRef.get().closePage();
    }

    /** The channel picker: for all windows (multi) or for the selected one. */
    public void openChannels(String tag, boolean single) {
        List<Integer> channelIds = new ArrayList<>();
        // Every window that has a channel id contributes it, so the picker can mark channels
        // already open; windows without a channel are skipped.
        for (WindowInfo info : PlayHelper.toWindowInfoList(windowStore.getAllWindowData())) {
            if (info.getChannelId() != null) {
                channelIds.add(Integer.parseInt(info.getChannelId()));
            }
        }
        this.viewRef.get().openChannelList(channelIds, tag);
    }

    public void openSettings() {
        this.viewRef.get().openPlaySettings(getSelectedWindow());
    }

    /** A tapped window that stopped plays again. */
    public void refreshPlay(int windowIndex) {
        startPlay(windowIndex);
    }

    public int getWindowModeInfo() {
        // The value is the enum ordinal, so it changes if PlayHelper.WindowMode's constants are
        // reordered.
        return getWindowMode().ordinal();
    }

    public void updateWindowState(int windowIndex) {
        refreshWindow(windowIndex);
    }

    public void resetWindowMode(int windowIndex) {
        // Fisheye is left before the mode is reset, the same order as exitControlMode but for any
        // window.
        exitFisheye(windowIndex);
        setWindowMode(PlayHelper.WindowMode.common);
    }

    public BaseCustomView getPlayWindow(int windowIndex) {
        return getWindowView(windowIndex);
    }

    /** Device functions (settings, PTZ) need a device camera in the selected window. */
    public boolean isDeviceFunctionEnabled() {
        return isSupportedWindow(getSelectedWindow());
    }

    /** The title stays as it is in push mode (no device list to go to). */
    public boolean isTitleFixed() {
        return pushMode;
    }

    /** The selected window's picture colours, read when the colour bar opens (null without a device of its own). */
    private com.mm.android.direct.color.Color_module colors;

    public void readColors() {
        WindowInfo info = getWindowInfo(getSelectedWindow());
        Device device = getCurrentDevice();
        // The previous colours are dropped first, so a window without info or a device never keeps
        // another window's colours.
        colors = null;
        if (info != null && device != null) {
            colors = new com.mm.android.direct.color.Color_module();
            // The colour config is read from the device for the window's channel number.
            colors.getColorConfig(device, info.getChannelNum());
        }
    }

    public com.mm.android.direct.color.Color_module getColors() {
        return colors;
    }

    /** The alarm outputs of the selected window's device, in the screen's alarm pop window. */
    public void showAlarmOutputs() {
        Device device = getCurrentDevice();
        // Nothing happens unless there is a device and the view also implements
        // PlayContract3.View2; the alarm entry is marked selected before the pop window opens.
        if (device != null && this.viewRef.get() instanceof com.mm.android.playmodule.mvp.contract.PlayContract3.View2) {
            com.mm.android.playmodule.mvp.contract.PlayContract3.View2 view = (com.mm.android.playmodule.mvp.contract.PlayContract3.View2) this.viewRef.get();
            view.setAlarmSelected(true);
            view.showAlarmPopWindow(device.getId(), getScreenMode() == PlayHelper.ScreenMode.port);
        }
    }

    /** The device's PTZ commands in PtzOperationType's order. */
    private static final int[] PTZ_COMMANDS = {0, 1, 2, 3, 32, 34, 33, 35, 4, 5, 6, 7, 8, 9};

    /**
     * Moves the selected window's camera (stop ends the move): a device logged in directly takes
     * one step of the local PTZ setting per press, a cloud device the cloud's move.
     */
    public void operatePtz(PTZDispatcher.PtzOperationType type, boolean stop) {
        WindowInfo info = getWindowInfo(getSelectedWindow());
        // Directly logged-in devices act only on press; a stop sends nothing on this path. Other
        // devices send both press and stop to the model's cloud operation.
        if (info != null && isDeviceDirect(getSelectedWindow())) {
            if (!stop) {
                // The step is the local PTZ setting cut to a byte. Ordinals 4 to 7 pass it as both
                // arguments, and other ordinals pass 0 and then the step. Example: ordinal 5 sends
                // command 34 with (step, step), and ordinal 0 sends command 0 with (0, step).
                byte step = (byte) com.mm.android.direct.prefs.AppSettings.getInstance(context).getPtz();
                ((WindowPlayControl) this.model).controlPtz(PTZ_COMMANDS[type.ordinal()], type.ordinal() >= 4 && type.ordinal() < 8 ? step : 0, step, info);
            }
        } else if (info != null) {
            ((WindowPlayControl) this.model).operatePtz(type, stop, info, false);
        }
    }

}
