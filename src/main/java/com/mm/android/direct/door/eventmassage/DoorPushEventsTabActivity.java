/*
 * Opens a tabbed screen for a single push event, reading a "::"-separated message and a push type
 * from the launching intent and showing a live, video or photo fragment for that event.
 * handlePushIntent picks the starting tab; each show method looks up the device (and channel)
 * through the cloud or local databases, builds an argument bundle, and replaces the
 * fragment_content container. Video and photo tabs ask for playback from 10 seconds before the
 * alarm to a user-chosen number of seconds after it, read from the "dss_config" preferences. The
 * back key walks back through fragments reported via setCurrentFragment before finishing the
 * activity.
 */
package com.mm.android.direct.door.eventmassage;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.playback.PlaybackCloudFragment;
import com.mm.android.direct.cloud.storage.BaseRecordQueryFragment;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.widget.ScreenConfig;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.logic.utility.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DoorPushEventsTabActivity extends FragmentActivity {

    private View videoTab;

    private View photoTab;

    private View liveTab;

    private Button backButton;

    private RelativeLayout topBar;

    private Fragment currentFragment;

    /**
     * While true, every tab switch returns at once without changing the screen.
     */
    private boolean loading;

    private String pushMsg;

    /**
     * Read from the "pushType" extra only when a push message exists; a missing extra counts as 2,
     * which opens the live tab.
     */
    private int pushType;

    /**
     * When non-empty, its first entry replaces the channel number taken from the push message in
     * the photo tab arguments.
     */
    private int[] linkChannelNums;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.events_watch);
        initViews();
        handlePushIntent();
    }

    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }

    private void handlePushIntent() {
        // Starting in landscape makes the window full screen and hides the top bar before any tab
        // is shown.
        if (isLandscapeScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topBar.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        linkChannelNums = intent.getIntArrayExtra("linkChannelNums");
        pushMsg = intent.getStringExtra("msg");
        LogHelper.i("info", "pushMsg-" + this.pushMsg, null);
        if (pushMsg != null) {
            // Types 3 and 2 open live, 1 opens photo, 0 opens video, and any other value also
            // falls back to live.
            pushType = intent.getIntExtra("pushType", 2);
            switch (pushType) {
                case 3:
                case 2:
                    showLiveTab();
                    break;
                case 1:
                    showPhotoTab();
                    break;
                case 0:
                    showVideoTab();
                    break;
                default:
                    showLiveTab();
                    break;
            }
        } else {
            // With no push message the live tab is still chosen, and showLiveTab returns early
            // while pushMsg is unset.
            showLiveTab();
        }
    }

    private void initViews() {
        topBar = ((RelativeLayout) findViewById(R.id.push_top));
        backButton = ((Button) findViewById(R.id.title_back));
        backButton.setBackgroundResource(R.drawable.title_btn_back);
        videoTab = findViewById(R.id.tag_video);
        photoTab = findViewById(R.id.tag_photo);
        liveTab = findViewById(R.id.tag_live);

        backButton.setOnClickListener(tabClickListener);
        videoTab.setOnClickListener(tabClickListener);
        photoTab.setOnClickListener(tabClickListener);
        liveTab.setOnClickListener(tabClickListener);
        // The photo tab button is hidden, so the photo tab is reached only through a push of type
        // 1.
        photoTab.setVisibility(View.GONE);
    }

    public void setTopBarVisible(boolean visible) {
        if (visible) {
            this.topBar.setVisibility(View.VISIBLE);
        } else {
            this.topBar.setVisibility(View.GONE);
        }
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Taps that CommonHelper2 counts as too fast after the previous one are ignored for
            // all four buttons.
            if (!CommonHelper2.isFastClick()) {
                if (backButton == v) {
                    // Result 100 is the same result the back key gives when no fragment is being
                    // tracked.
                    setResult(100);
                    finish();
                    overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
                } else if (videoTab == v) {
                    showVideoTab();
                } else if (photoTab == v) {
                    showPhotoTab();
                } else if (liveTab == v) {
                    showLiveTab();
                }
            }
        }
    };



    public void showVideoTab() {
        if (loading || this.pushMsg == null) {
            return;
        }
        setTopBarVisible(true);

        // Field 1 of the message is the device id with the cloud offset added, field 2 the channel
        // number; if either lookup fails the method returns before changing tab selection or
        // content.
        DeviceEntity deviceEntity = DeviceDao.getInstance(this, ProviderLocator.getAccountProvider().getUsername(3))
                .getDeviceById(Integer.parseInt(this.pushMsg.split("::")[1]) - 1000000);
        if (deviceEntity == null) {
            return;
        }

        ChannelEntity channel = ChannelDao.getInstance(this, ProviderLocator.getAccountProvider().getUsername(3))
                .getChannelBySNAndNum(deviceEntity.getSN(), Integer.parseInt(this.pushMsg.split("::")[2]));
        if (channel == null) {
            return;
        }

        videoTab.setSelected(true);
        photoTab.setSelected(false);
        liveTab.setSelected(false);

        Bundle recordPlayBundle = new Bundle();
        recordPlayBundle.putBoolean("isPushEvent", true);
        recordPlayBundle.putInt("channelId", channel.getId() + 1000000);

        // Example: an alarm at 08:00:00 with pushTime 30 gives a playback window from 07:59:50 to
        // 08:00:30.
        int pushTime = getPushTimeSeconds();

        Date alarmTime = DateUtils.parseDate(this.pushMsg.split("::")[4], "yyyy-MM-dd HH:mm:ss");
        Date startTime = TimeUtils.addToDate(alarmTime, Calendar.SECOND, -10);
        Date endTime = TimeUtils.addToDate(alarmTime, Calendar.SECOND, pushTime);
        recordPlayBundle.putSerializable("startTime", startTime);
        recordPlayBundle.putSerializable("endTime", endTime);

        // Replaced without a back stack entry, so the back key cannot return to the previous tab
        // through the fragment manager.
        Fragment remoteFragment = ProviderLocator.getDmssCompatibleProvider().getVideoFragment(recordPlayBundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content, remoteFragment);
        ft.commit();
    }

    private void showPhotoTab() {
        if (loading) {
            return;
        }
        videoTab.setSelected(false);
        photoTab.setSelected(true);
        liveTab.setSelected(false);

        // Null comes back only when a cloud device id no longer matches a stored device; the tab
        // is then marked selected but its content stays unchanged.
        Bundle receiveDataBundle = buildPlaybackArgs(this.pushMsg);
        if (receiveDataBundle == null) {
            return;
        }

        Fragment recordQueryFragment = ProviderLocator.getDmssCompatibleProvider().getPhotoFragment(receiveDataBundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content, recordQueryFragment);
        ft.commit();
    }

    private void showLiveTab() {
        if (loading || this.pushMsg == null) {
            return;
        }
        // Live view only needs the device serial number, so no channel lookup is done here.
        DeviceEntity deviceEntity = DeviceDao.getInstance(this, ProviderLocator.getAccountProvider().getUsername(3))
                .getDeviceById(Integer.parseInt(this.pushMsg.split("::")[1]) - 1000000);
        if (deviceEntity == null) {
            return;
        }

        videoTab.setSelected(false);
        photoTab.setSelected(false);
        liveTab.setSelected(true);

        Bundle deviceData = new Bundle();
        deviceData.putBoolean("isMsgIntentPush", true);
        deviceData.putString("deviceSN", deviceEntity.getSN());
        Fragment liveFragment = ProviderLocator.getFragmentProvider().createLiveFragment(deviceData);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content, liveFragment);
        ft.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation 2 is landscape, where the bar is always hidden; back in portrait it is
        // restored unless cloud playback is the tracked fragment, which keeps the bar hidden.
        if (newConfig.orientation == 2) {
            topBar.setVisibility(View.GONE);
        } else if (!(this.currentFragment instanceof PlaybackCloudFragment)) {
            topBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogHelper.d("fragement", "pushTabActivity onKeyDown", null);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // currentFragment changes only through setCurrentFragment and this method; null means
            // no inner screen is open, so back leaves the activity.
            if (this.currentFragment == null) {
                setResult(100);
                finish();
                return true;
            }
            // Back from a record query screen rebuilds the video tab rather than popping the back
            // stack.
            if (this.currentFragment instanceof BaseRecordQueryFragment) {
                this.currentFragment = null;
                showVideoTab();
                return true;
            }
            if (this.currentFragment instanceof PlaybackCloudFragment) {
                // Back from cloud playback restores the record query fragment, looked up by tag,
                // as the tracked fragment and pops the playback screen.
                this.currentFragment = getSupportFragmentManager().findFragmentByTag("tag_CloudRecordQueryFragment");
                getSupportFragmentManager().popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // The push message holds device name, device id, channel number, event type and time, separated by "::"
    private Bundle buildPlaybackArgs(String receiveData) {
        int channelId;
        String channelName;
        Bundle recordQueryArgs = new Bundle();
        // The message is split again for each field; index 3 (event type) is read further down.
        String deviceName = receiveData.split("::")[0];
        String deviceIdString = receiveData.split("::")[1];
        String channelNum = receiveData.split("::")[2];
        String recDate = receiveData.split("::")[4];

        int deviceId = Integer.parseInt(deviceIdString);
        List<ChannelInfo> channelList = new ArrayList<>();
        // Ids from 1000000 up refer to devices kept in the cloud database
        if (deviceId >= 1000000) {
            DeviceEntity deviceEntity = DeviceDao.getInstance(this, ProviderLocator.getUserProvider().getUsername(3))
                    .getDeviceById(deviceId - 1000000);
            if (deviceEntity == null) {
                return null;
            }
            for (ChannelEntity channel : ChannelDao.getInstance(this, ProviderLocator.getUserProvider().getUsername(3)).getChannelListBySN(deviceEntity.getSN())
                    ) {
                channelList.add(channel.toChannel());
            }
        } else {
            // Local devices are looked up by the raw id with no offset removed.
            channelList = ChannelDbManager.getInstance().getChannelsByDeviceId(deviceId);
        }

        // For local alarms the channel number is clamped to the last channel: with 4 channels and
        // channel "6", channelNum becomes "3".
        if ((receiveData.split("::")[3].equals("AlarmLocal"))
                && (channelList.size() - 1 < Integer.valueOf(channelNum).intValue())) {
            channelNum = "" + (channelList.size() - 1);
        }

        // A linked channel from the intent overrides both the message's channel and the clamp
        // above.
        if ((this.linkChannelNums != null) && (this.linkChannelNums.length > 0)) {
            channelNum = String.valueOf(this.linkChannelNums[0]);
        }

        // The channel number is used as a list index, so it must be below the channel count.
        ChannelInfo channel = channelList.get(Integer.parseInt(channelNum));
        if (channel != null) {
            channelId = channel.getId();
            channelName = channel.getName();
        } else {
            channelId = -1;
            channelName = null;
        }
        recordQueryArgs.putInt("channelId", channelId);
        try {
            recordQueryArgs.putInt("channelNum", Integer.parseInt(channelNum));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        recordQueryArgs.putString("channelName", channelName);
        recordQueryArgs.putString("deviceName", deviceName);
        recordQueryArgs.putBoolean("isPushEvent", true);

        // The US locale keeps the digit parsing of the fixed "yyyy-MM-dd HH:mm:ss" pattern
        // independent of the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date recDateTime = null;
        try {
            recDateTime = sdf.parse(recDate);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }

        int pushTime = getPushTimeSeconds();

        // If the time cannot be parsed, the bundle carries channel and device keys but no date or
        // time keys.
        if (recDateTime != null) {
            Date startTime = TimeUtils.addToDate(recDateTime, Calendar.SECOND, -10);
            Date endTime = TimeUtils.addToDate(recDateTime, Calendar.SECOND, pushTime);
            Calendar startTimeCal = TimeUtils.toCalendar(startTime);
            Calendar endTimeCal = TimeUtils.toCalendar(endTime);
            // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
            // MINUTE and SECOND; MONTH is zero-based, hence the added 1, and the date comes from
            // the start time alone.
            recordQueryArgs.putInt("year", startTimeCal.get(1));
            recordQueryArgs.putInt("month", startTimeCal.get(2) + 1);
            recordQueryArgs.putInt("day", startTimeCal.get(5));
            recordQueryArgs.putInt("startHour", startTimeCal.get(11));
            recordQueryArgs.putInt("startMinute", startTimeCal.get(12));
            recordQueryArgs.putInt("startSecond", startTimeCal.get(13));
            recordQueryArgs.putInt("endHour", endTimeCal.get(11));
            recordQueryArgs.putInt("endMinute", endTimeCal.get(12));
            recordQueryArgs.putInt("endSecond", endTimeCal.get(13));
            recordQueryArgs.putInt("playbackType", -1);
        }
        return recordQueryArgs;
    }

    private int getPushTimeSeconds() {
        int pushTime = 10;
        // Stored choices 0 to 4 map to 15, 30, 60, 120 and 300 seconds; a missing or unknown value
        // leaves the default of 10.
        switch (getSharedPreferences("dss_config", 0).getInt("pushTime", -1)) {
            case 0:
                pushTime = 15;
                break;
            case 1:
                pushTime = 30;
                break;
            case 2:
                pushTime = 60;
                break;
            case 3:
                pushTime = 120;
                break;
            case 4:
                pushTime = 300;
        }

        return pushTime;
    }


    private boolean isLandscapeScreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Besides answering the orientation question, this records the screen density in
        // ScreenConfig for other screens.
        ScreenConfig.density = dm.density;
        return width > height;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        // When the system recreates this activity from saved state, it opens the main activity
        // with "start" set and finishes instead of restoring the event tabs.
        if (inState != null) {
            Intent intent = new Intent();
            intent.putExtra("start", true);
            intent.setClass(this, CCTVMainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
