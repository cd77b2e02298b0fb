/*
 * Shows the screen opened from a push alarm: a top bar with three tabs that swap video, photo and
 * live-event fragments into one container. onCreate reads the "::"-separated alarm message and the
 * linked channel numbers from the launching Intent. It clamps an alarm-box channel to the device's
 * range, binds the views, then picks the first tab from the pushType extra. The video and photo
 * tabs get playback arguments built from the message: the channel resolved against the local or
 * cloud database, and a time window around the alarm. Hosted fragments report back through
 * setCurrentFragment, setBusy and setTopBarVisible, which steer back-key handling, tab switching
 * and the top bar.
 */
package com.mm.android.direct.cctv.push;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.playback.PlaybackCloudFragment;
import com.mm.android.direct.cloud.storage.BaseRecordQueryFragment;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.widget.ScreenConfig;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.logic.utility.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class PushEventsTabActivity extends FragmentActivity {
    private View videoTab, photoTab, liveTab;
    private Button backButton;
    /**
     * Alarm text split on "::": field 0 is the device name, 1 the device ID, 2 the channel number,
     * 3 the event type and 4 the event time as yyyy-MM-dd HH:mm:ss; it is null when the screen
     * opens without one.
     */
    private String pushMessage;
    /**
     * 0 opens video, 1 photo, and 2 or 3 the live-event tab; showEventFragment resets it to 2
     * unless it is 3.
     */
    private int pushType;
    /**
     * Channels linked to the alarm; when non-empty, the first entry overrides the message's
     * channel for playback and the whole array goes to the live tab.
     */
    private int[] linkChannelNums;
    /**
     * While true, every show*Fragment call skips its fragment change, so tabs cannot be switched;
     * it is set only through setBusy.
     */
    private boolean busy;
    private RelativeLayout topBar;
    /**
     * Fragment last reported by the hosted fragments; it drives back-key handling and whether the
     * top bar returns in portrait.
     */
    private Fragment currentFragment;

    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.events_watch);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        Intent intent = getIntent();
        this.linkChannelNums = intent.getIntArrayExtra("linkChannelNums");
        String msg = intent.getStringExtra("msg");
        this.pushMessage = msg;

        // Order matters: the clamp rewrites pushMessage before bindViews parses it and before
        // dispatchPushType builds fragment arguments from it.
        clampChannelInMessage();
        bindViews();
        dispatchPushType();
    }

    /**
     * For AlarmBoxAlarm messages, pulls a channel number at or beyond the device's channel count
     * back to its last channel and rebuilds the message; e.g. a device with 4 channels and channel
     * 6 becomes channel 3. Other event types are left as they are.
     */
    private void clampChannelInMessage() {
        if (pushMessage != null) {
            String[] contents = pushMessage.split("::");
            if (contents[3].equals("AlarmBoxAlarm")) {
                int devID = Integer.parseInt(contents[1]);
                int channelNumber = Integer.parseInt(contents[2]);
                DeviceDbManager dbManager = DeviceDbManager.getInstance();
                Device device = dbManager.getDeviceById3(devID);
                if (channelNumber >= device.getChannelCount()) { // 通道号超出设备通道数，改为最后一个通道
                    contents[2] = (device.getChannelCount() - 1) + "";
                    pushMessage = StringUtils.join(contents, "::");
                }
            }
        }
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Landscape at launch goes full screen with the top bar hidden; then the pushType extra
     * (default 2) picks the first tab, and any value other than 0 or 1, or a null message, lands
     * on the live-event tab.
     */
    private void dispatchPushType() {
        boolean isLand = isLandscapeScreen() ? true : false;
        if (isLand) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topBar.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        LogHelper.i("info", "pushMsg-" + pushMessage, null);
        if (pushMessage != null) {
            pushType = intent.getIntExtra("pushType", 2);
            switch (pushType) {
                case 0:
                    showVideoFragment();
                    break;
                case 1:
                    showPhotoFragment();
                    break;
                case 2:
                    showEventFragment();
                    break;
                case 3:
                    showEventFragment();
                    break;
                default:
                    showEventFragment();
                    break;
            }
        } else {
            showEventFragment();
        }

    }

    /**
     * Looks up the top bar, back button and three tabs and routes all four clicks through
     * tabClickListener.
     */
    private void bindViews() {
        topBar = (RelativeLayout) findViewById(R.id.push_top);

        backButton = (Button) findViewById(R.id.title_back);
        backButton.setBackgroundResource(R.drawable.title_btn_back);

        videoTab = findViewById(R.id.tag_video);
        photoTab = findViewById(R.id.tag_photo);
        liveTab = findViewById(R.id.tag_live);

        backButton.setOnClickListener(tabClickListener);
        videoTab.setOnClickListener(tabClickListener);
        photoTab.setOnClickListener(tabClickListener);
        liveTab.setOnClickListener(tabClickListener);

        // This reads field 1; a null message counts as ID 0, leaving dispatchPushType's null
        // branch to run. IDs above 1000000 hide the photo tab. Note that
        // buildFragmentArguments treats exactly 1000000 as a cloud device.
        int deviceId = pushMessage != null ? Integer.parseInt((pushMessage.split("::"))[1]) : 0;
        if (deviceId > 1000000) {
            photoTab.setVisibility(View.GONE);
        } else {
            photoTab.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called by hosted fragments; onConfigurationChanged may set it again on the next rotation.
     */
    public void setTopBarVisible(boolean flag) {
        if (flag) {
            topBar.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.GONE);
        }

    }

    /**
     * Ignores taps that CommonHelper2.isFastClick reports as too quick; back returns result 100
     * and finishes, with the slide transition set right after finish so it applies to the closing
     * animation, and each tab reopens its fragment.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View paramView) {
            if (CommonHelper2.isFastClick()) {
                return;
            }
            if (backButton == paramView) {
                setResult(100);
                finish();
                PushEventsTabActivity.this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            } else if (videoTab == paramView) {
                showVideoFragment();
            } else if (photoTab == paramView) {
                showPhotoFragment();
            } else if (liveTab == paramView) {
                showEventFragment();
            }
        }
    };


    /**
     * Resets orientation to follow the sensor even while busy, then shows the top bar, marks the
     * video tab and replaces the content with the provider's video fragment built from the alarm
     * arguments.
     */
    public void showVideoFragment(int... channelType) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (!busy) {
            setTopBarVisible(true);

            videoTab.setSelected(true);
            photoTab.setSelected(false);
            liveTab.setSelected(false);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = buildFragmentArguments(pushMessage);
            if (channelType.length != 0) { // any argument: open without a preset channel
                bundle.clear();
                bundle.putBoolean("flag", true);
                bundle.putInt("channelId", -1);
            }
            Fragment fragment = ProviderLocator.getDmssCompatibleProvider().getVideoFragment(bundle);
            fragmentTransaction.replace(R.id.fragment_content, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Like showVideoFragment but for the photo fragment, with the same alarm arguments; it leaves
     * orientation and the top bar as they are.
     */
    private void showPhotoFragment() {
        if (!busy) {
            videoTab.setSelected(false);
            photoTab.setSelected(true);
            liveTab.setSelected(false);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = buildFragmentArguments(pushMessage);
            Fragment fragment = ProviderLocator.getDmssCompatibleProvider().getPhotoFragment(bundle);
            fragmentTransaction.replace(R.id.fragment_content, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Gives the live fragment the raw message rather than parsed arguments, so it also works with
     * a null message.
     */
    private void showEventFragment() {
        if (!busy) {
            videoTab.setSelected(false);
            photoTab.setSelected(false);
            liveTab.setSelected(true);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Bundle paramBundle = new Bundle();
            paramBundle.putBoolean("isPushEvent", true);
            paramBundle.putString("msg", pushMessage);
            // Anything but 3 becomes 2 here, and the field keeps the new value; e.g. an alarm
            // opened as type 0 reads 2 afterwards.
            if (pushType != 3) {
                pushType = 2;
            }
            paramBundle.putInt("pushType", pushType);
            // An empty array is not passed, so the fragment finds the key missing rather than
            // empty.
            if (linkChannelNums != null && linkChannelNums.length > 0) {
                paramBundle.putIntArray("linkChannelNums", linkChannelNums);
            }
            Fragment fragment = ProviderLocator.getDmssCompatibleProvider().getLiveFragment(paramBundle);
            fragmentTransaction.replace(R.id.fragment_content, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Landscape always hides the top bar; portrait brings it back except over a
     * PlaybackCloudFragment, where it is left as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topBar.setVisibility(View.GONE);
        } else if (!(currentFragment instanceof PlaybackCloudFragment)) {
            topBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back with no tracked fragment closes with result 100; from a record query it clears the
     * tracking and reopens the video tab; from cloud playback it pops the back stack and tracks
     * the fragment tagged tag_CloudRecordQueryFragment. Other fragments and keys fall through to
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogHelper.d("fragement", "pushTabActivity onKeyDown", null);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment == null) {
                setResult(100);
                finish();
                return true;
            }
            if (currentFragment instanceof BaseRecordQueryFragment) {
                currentFragment = null;
                showVideoFragment();
                return true;
            }
            if (currentFragment instanceof PlaybackCloudFragment) {
                setCurrentFragment(getSupportFragmentManager().findFragmentByTag("tag_CloudRecordQueryFragment"));
                getSupportFragmentManager().popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns the alarm message into the playback Bundle: device name, the resolved channel's ID,
     * number and name, and a window from 10 seconds before the alarm to getPushTimeWindow seconds
     * after it.
     */
    private Bundle buildFragmentArguments(String pushMsg) {
        Bundle bundle = new Bundle();
        String[] contents = pushMsg.split("::");
        String devName = contents[0];
        String channeljoinDeviceID = contents[1];
        String channelNumber = contents[2];
        String eventTime = contents[4];

        int devID = Integer.parseInt(channeljoinDeviceID);
        List<ChannelInfo> channelInfoList = new ArrayList<>();

        if (devID >= 1000000) { //云设备
            // Cloud IDs carry an offset of 1000000: ID 1000005 reads device 5 from the account's
            // cloud DAO, then its channels by serial number.
            DeviceDao deviceDao = DeviceDao.getInstance(this, ProviderLocator.getAccountCustomProvider().getUsername(3));
            DeviceEntity entity = deviceDao.getDeviceById(devID - 1000000);
            ChannelDao channelDao = ChannelDao.getInstance(this, ProviderLocator.getAccountCustomProvider().getUsername(3));
            List<ChannelEntity> channels = channelDao.getChannelListBySN(entity.getSN());
            for (ChannelEntity ce : channels) {
                channelInfoList.add(ce.toChannel());
            }
        } else {
            channelInfoList = ChannelDbManager.getInstance().getChannelsByDevice(devID);
        }

        if (contents[3].equals("AlarmLocal") && contents.length <= 10) { //本地报警IPC超出范围矫正
            if ((channelInfoList.size() - 1) < Integer.valueOf(channelNumber).intValue()) {
                channelNumber = (channelInfoList.size() - 1) + "";
            }
        }

        // The linked channel wins over the message's field 2, and the next check clamps whichever
        // was chosen: with 8 channels, a value of 12 becomes 7.
        if (linkChannelNums != null && linkChannelNums.length > 0) {
            channelNumber = String.valueOf(linkChannelNums[0]);
        }
        if (Integer.parseInt(channelNumber) > channelInfoList.size() - 1) {
            channelNumber = String.valueOf(channelInfoList.size() - 1);
        }

        // channelid stays -1 and channelName null when the list holds a null entry at that index.
        ChannelInfo channelInfo = channelInfoList.get(Integer.parseInt(channelNumber));
        int channelid = -1;
        String channelName = null;
        if (channelInfo != null) {
            channelid = channelInfo.getId();
            channelName = channelInfo.getName();
        }

        bundle.putInt("channelId", channelid);
        try {
            bundle.putInt("channelNum", Integer.parseInt(channelNumber));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putString("channelName", channelName);
        bundle.putString("deviceName", devName);

        bundle.putBoolean("isPushEvent", true);

        // Parsed with Locale.US so digits read the same under any device locale; a bad time leaves
        // alarmDate null and the Bundle without any time fields.
        SimpleDateFormat simpleformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.US);
        Date alarmDate = null;
        try {
            alarmDate = simpleformat.parse(eventTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int timeWindow = getPushTimeWindow();

        // Day fields come from the start only; e.g. an alarm at 23:59:55 with a 15-second window
        // starts at 23:59:45 and ends at 00:00:10 the next day, stored with the first day's date.
        if (alarmDate != null) {
            Date beforeDate = TimeUtils.addToDate(alarmDate, Calendar.SECOND,
                    -10);
            Date afterDate = TimeUtils.addToDate(alarmDate, Calendar.SECOND,
                    timeWindow);
            Calendar beforeTime = TimeUtils.toCalendar(beforeDate);
            Calendar afterTime = TimeUtils.toCalendar(afterDate);
            bundle.putInt("year",
                    beforeTime.get(Calendar.YEAR));
            // Calendar months are zero-based, so 1 is added to give 1 to 12.
            bundle.putInt("month",
                    beforeTime.get(Calendar.MONTH) + 1);
            bundle.putInt("day",
                    beforeTime.get(Calendar.DAY_OF_MONTH));
            bundle.putInt("startHour",
                    beforeTime.get(Calendar.HOUR_OF_DAY));
            bundle.putInt("startMinute",
                    beforeTime.get(Calendar.MINUTE));
            bundle.putInt("startSecond",
                    beforeTime.get(Calendar.SECOND));
            bundle.putInt("endHour",
                    afterTime.get(Calendar.HOUR_OF_DAY));
            bundle.putInt("endMinute",
                    afterTime.get(Calendar.MINUTE));
            bundle.putInt("endSecond",
                    afterTime.get(Calendar.SECOND));
            bundle.putInt("playbackType",
                    -1);

        }
        return bundle;
    }

    /**
     * Maps the saved pushTime choice 0 to 4 to a window of 15, 30, 60, 120 or 300 seconds after
     * the alarm; a missing key (-1) or any other value gives 10.
     */
    private int getPushTimeWindow() {
        int time = 10;
        SharedPreferences preferences = getSharedPreferences(
                "dss_config", MODE_PRIVATE);
        int position = preferences.getInt("pushTime", -1);
        switch (position) {
            case 0:
                time = 15;
                break;
            case 1:
                time = 30;
                break;
            case 2:
                time = 60;
                break;
            case 3:
                time = 120;
                break;
            case 4:
                time = 300;
                break;
        }
        return time;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Compares the current pixel width and height, and as a side effect stores the display density
     * in ScreenConfig.density.
     */
    private boolean isLandscapeScreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        ScreenConfig.density = dm.density;
        if (screenWidth > screenHeight) {
            return true;
        }
        return false;
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A restored instance does not rebuild its fragments: it opens CCTVMainActivity with
     * start=true and finishes itself.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Intent intent = new Intent();
            intent.putExtra("start", true);
            intent.setClass(this, CCTVMainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
