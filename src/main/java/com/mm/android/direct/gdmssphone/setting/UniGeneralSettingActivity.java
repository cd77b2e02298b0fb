/*
 * Shows the general settings screen. It has two playback toggles saved to GeneralSettings and a
 * default start page label. The message-reminder switch and its daily receive period appear only
 * when a cloud account is required and one is stored. Reminder state and period are fetched once
 * in onCreate and changed through the push-config provider. Each request shows a progress dialog
 * and ends in an LCBusinessHandler that drops results once the activity is finishing. receiveTime
 * holds the period as "HH:mm-HH:mm" and feeds the period dialog, the label and subscription
 * requests; successful responses also save it per user. A local broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, handles logouts caused by an invalid token.
 */
package com.mm.android.direct.gdmssphone.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.nosaas.oem.OEMMoudle;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.account.CloudAccountHelper;
import com.mm.android.direct.prefs.GeneralSettings;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.handler.LCBusinessHandler;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.error.ErrorCodeMapper;
import com.mm.android.mobilecommon.utils.AppPreferences;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.PeriodSelectDialog;

public class UniGeneralSettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = UniGeneralSettingActivity.class.getSimpleName();
    private ImageView titleLeftImage;
    private ImageView autoPlaybackButton;
    private ImageView memoryPlaybackButton;
    private ImageView remindSwitch;
    private TextView timeSectionValue;

    private TextView defaultPreviewText;
    private LinearLayout disturbRemindContainer;
    private LinearLayout disturbRemindLayout;
    /**
     * This is the subscription state last confirmed by the server, written when the state loads
     * and after a successful switch change.
     */
    private boolean subscribed;
    /**
     * The receive period as "HH:mm-HH:mm". It stays null until the initial load or an accepted
     * period change sets it.
     */
    private String receiveTime;

    private PeriodSelectDialog periodDialog;
    private TextView disturbRemindTip;
    private TextView timeSectionTip;
    /**
     * Pads each hour and minute to two digits, so 7 becomes "07".
     */
    private final String timeFormat = "%02d";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_general_setting);

        // Registered before the views are set up, so a token-invalid broadcast is handled for the
        // whole time the screen exists.
        registerLogoutReceiver();
        initViews();
        // The reminder section needs a required cloud account with a stored account name.
        // Otherwise the section is hidden and no push-config request is sent.
        if(OEMMoudle.instance().isNeedCloudAccount()&&!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getAccount())){
            disturbRemindLayout.setVisibility(View.VISIBLE);
            loadSubscribeState();
        }else{
            disturbRemindLayout.setVisibility(View.GONE);
        }


    }

    private void initViews() {
        initTitleBar();
        initPlaybackButtons();
        disturbRemindLayout = (LinearLayout) findViewById(R.id.disturb_message_remind_layout);
        disturbRemindContainer = (LinearLayout) findViewById(R.id.disturb_message_remind_contianer);
        defaultPreviewText = (TextView) findViewById(R.id.default_preview_text);
        timeSectionValue = (TextView) findViewById(R.id.time_section_value);
        disturbRemindTip = (TextView) findViewById(R.id.disturb_message_remind_tip);
        timeSectionTip = (TextView) findViewById(R.id.time_section_tip);
        String baseStr = getResources().getString(R.string.time_section_tip);
        String endStr = getResources().getString(R.string.time_section_tip_end);
        SpannableString ss = new SpannableString(baseStr + endStr);
        ForegroundColorSpan span = new ForegroundColorSpan(
                getResources().getColor(R.color.color_common_prompt_text_warning));
        // The span runs from the end of the base text to the end of the joined string, so only the
        // trailing part gets the warning color. For example, a 10-character base and a 5-character
        // ending color characters 10 to 15.
        ss.setSpan(span, baseStr.length(), (baseStr + endStr).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeSectionTip.setText(ss);
    }

    private void initPlaybackButtons() {
        autoPlaybackButton = (ImageView) findViewById(R.id.auto_playback);
        memoryPlaybackButton = (ImageView) findViewById(R.id.memory_playback);
        // The toggles show their state through the selected flag, loaded from GeneralSettings here
        // and written back on each click.
        autoPlaybackButton.setSelected(GeneralSettings.getInstance(this).isAutoPlayback());
        memoryPlaybackButton.setSelected(GeneralSettings.getInstance(this).isMemoryPlay());
        autoPlaybackButton.setOnClickListener(this);
        memoryPlaybackButton.setOnClickListener(this);
        findViewById(R.id.default_preview_layout).setOnClickListener(this);
        remindSwitch = (ImageView) findViewById(R.id.remind_switch);
        remindSwitch.setOnClickListener(this);
        findViewById(R.id.time_section_layout).setOnClickListener(this);
    }

    private void initTitleBar() {
        titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
        titleLeftImage.setBackgroundResource(R.drawable.title_btn_back);
        titleLeftImage.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(R.string.common_general);
    }

    private void loadSubscribeState() {
        showProgressRes(R.layout.message_module_common_progressdialog_layout);
        LogUtils.d(TAG, "getSubscribeState start");
        ProviderLocator.getPushConfigProvider()
                .attachHandler(new LCBusinessHandler(getApplicationContext()) {
                    @Override
                    public void handleBusiness(Message msg) {
                        // A result that arrives while the activity is finishing is dropped, so no
                        // views are updated and no toast is shown on a closing screen.
                        if (isFinishing()) {
                            return;
                        }
                        LogUtils.d(TAG, "getSubscribeState handleBusiness is enter");
                        hideProgressRes();
                        // Success means what is 1 and arg1 is 0. Only the first receive-time entry
                        // is used, and it is both shown and saved for the current user.
                        if (msg.what == 1 && msg.arg1 == 0) {
                            UniPushConfigInfo config = ((UniPushConfigInfo) msg.obj);
                            if (config != null && config.getReceiveTime() != null
                                    && config.getReceiveTime().size() > 0) {
                                receiveTime = config.getReceiveTime().get(0);
                                setTimeSectionText(receiveTime);
                                saveReceiveTime();
                            }
                            if (config != null) {
                                // Status 1 means subscribed. Any other value turns the switch off
                                // and makes the period container invisible.
                                boolean isSubscribeMessageState = config.getStatus() == 1;
                                LogUtils.d(TAG, "getSubscribeState state:"
                                        + isSubscribeMessageState + "--" + config.getStatus());
                                subscribed = isSubscribeMessageState;
                                updateRemindSwitch(isSubscribeMessageState);
                            }
                        } else if (23029 != msg.arg1) {
                            // Error 23029 is ignored silently
                            String errorMsg = ErrorCodeMapper.getErrorMessage(msg.arg1,
                                    UniGeneralSettingActivity.this);
                            showCenterToast(errorMsg);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume rather than once, so a page changed while this screen was
        // hidden is shown on return.
        updateDefaultPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any progress dialog still shown by a pending request when the screen leaves the
        // foreground.
        hideProgressRes();
    }

    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only the logout_by_auth_error action triggers the token-invalid handling; intents
            // with other actions are ignored.
            if ("logout_by_auth_error".equals(action)) {
                CloudAccountHelper.handleTokenInvalid(UniGeneralSettingActivity.this, getResources().getString(R.string.user_login_token_invalid), 0);
            }
        }

    };

    private void registerLogoutReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("logout_by_auth_error");

        localBroadcastManager.registerReceiver(logoutReceiver, filter);
    }

    private void unregisterLogoutReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(logoutReceiver);
    }

    private void updateDefaultPreview() {
        int defaultPage = ProviderLocator.getDmssLocalDataProvider().getDefaultPage();
        // Maps the stored page codes 4, 3, 0 and -1 to their labels. Any other code leaves the
        // previous text unchanged.
        switch (defaultPage) {
        case 4:
            defaultPreviewText.setText(getResources().getString(R.string.home_menu_alarm));
            break;
        case 3:
            defaultPreviewText.setText(getResources().getString(R.string.home_menu_door));
            break;
        case 0:
            defaultPreviewText.setText(getResources().getString(R.string.home_menu_preview));
            break;
        case -1:
            defaultPreviewText.setText(getResources().getString(R.string.bottom_bar_index));
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.default_preview_layout:
            openDefaultPreview();
            break;
        case R.id.auto_playback:
            toggleAutoPlayback(view);
            break;
        case R.id.memory_playback:
            toggleMemoryPlayback(view);
            break;
        case R.id.remind_switch:
            toggleRemind();
            break;
        case R.id.time_section_layout:
            // These defaults, 00:00 to 23:59, seed the dialog when receiveTime is unset or shorter
            // than 10 characters. If parsing fails partway, the fields already read keep their
            // parsed values.
            int beginTimeH = 0;
            int beginTimeM = 0;
            int endTimeH = 23;
            int endTimeM = 59;
            // Stored period format: "HH:mm-HH:mm"
            if (!TextUtils.isEmpty(receiveTime) && receiveTime.length() >= 10) {
                try {
                    // The offsets are fixed: "22:30-06:15" gives 22, 30, 6 and 15. substring(9)
                    // takes everything after the ninth character as the end minute.
                    beginTimeH = Integer.parseInt(receiveTime.substring(0, 2));
                    beginTimeM = Integer.parseInt(receiveTime.substring(3, 5));
                    endTimeH = Integer.parseInt(receiveTime.substring(6, 8));
                    endTimeM = Integer.parseInt(receiveTime.substring(9));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            showPeriodDialog(beginTimeH, beginTimeM, endTimeH, endTimeM,
                    new PeriodSelectDialog.OnPeriodConfirmListener() {
                        @Override
                        public void onPeriodConfirm(final int beginTimeH, final int beginTimeM,
                                final int endTimeH, final int endTimeM, BaseDialogFragment dialog) {
                            // Builds the period in the same fixed layout the parser above reads;
                            // for example, 8, 5, 17 and 0 become "08:05-17:00".
                            final String time = String.format(timeFormat, Integer.valueOf(beginTimeH))
                                    + ":" + String.format(timeFormat, Integer.valueOf(beginTimeM))
                                    + "-" + String.format(timeFormat, Integer.valueOf(endTimeH))
                                    + ":" + String.format(timeFormat, Integer.valueOf(endTimeM));
                            LogUtils.d(TAG, "onPeriodConfirm time；" + time);
                            // The dialog closes immediately, but receiveTime changes only if the
                            // server accepts the new period.
                            updateReceiveTime(time);
                            dialog.dismiss();

                        }
                    });

            break;
        case R.id.title_left_image:
            closeActivity();
            break;
        default:
            break;
        }
    }

    /**
     * Sends 1, the same value updateSubscribeState uses when subscribing, together with the new
     * period. On success, receiveTime, the label and the saved preference are updated together; on
     * failure, all three keep their old values and the mapped error is shown.
     */
    private void updateReceiveTime(final String time) {
        showProgressRes(R.layout.common_progressdialog_layout);
        ProviderLocator
                .getPushConfigProvider()
                .loadChannelState(1, time, new LCBusinessHandler(getApplicationContext()) {
                    @Override
                    public void handleBusiness(Message msg) {
                        if (isFinishing()) {
                            return;
                        }
                        hideProgressRes();
                        if (msg.what == 1 && msg.arg1 == 0) {
                            receiveTime = time;
                            setTimeSectionText(receiveTime);
                            saveReceiveTime();
                        } else {
                            String errorMsg = ErrorCodeMapper.getErrorMessage(msg.arg1,
                                    UniGeneralSettingActivity.this);
                            showCenterToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * Without a "-", the label falls back to 00:00-23:59. When the end is not after the start, the
     * next-day text is placed before the end; for example, "22:00-06:00" shows the next-day text
     * before 06:00.
     */
    public void setTimeSectionText(String time) {
        String begin = "00:00";
        String end = "23:59";
        String nextDay = "";

        if (time.contains("-")) {
            String[] periods = time.split("-");
            begin = periods[0];
            end = periods[1];
            if (isCrossDay(begin, end)) {
                nextDay = getResources().getString(R.string.next_day);
            }
        }
        String sectionStr = begin + "-" + nextDay + end;
        timeSectionValue.setText(sectionStr);
    }

    /**
     * Compares hours first, then minutes. Equal times also count as crossing, so "08:30" to
     * "08:30" returns true, while "08:30" to "09:00" returns false. Both arguments need numeric
     * hour and minute parts separated by ":", or parseInt throws NumberFormatException.
     */
    public boolean isCrossDay(String time1, String time2) {
        String[] time_old = time1.split(":");
        String[] time_new = time2.split(":");

        int oldH = Integer.parseInt(time_old[0]);
        int oldM = Integer.parseInt(time_old[1]);
        int newH = Integer.parseInt(time_new[0]);
        int newM = Integer.parseInt(time_new[1]);
        if (oldH > newH) {
            return true;
        } else if (oldH == newH) {
            return oldM >= newM;
        } else {
            return false;
        }
    }

    /**
     * The key includes the user id, so each account keeps its own period; for example, user 42
     * writes "msg_push_time42".
     */
    private void saveReceiveTime() {
        long accountId = ProviderLocator.getUserProvider().getUserId();
        AppPreferences.getInstance(context).putString("msg_push_time" + accountId,
                receiveTime);
    }

    private void closeActivity() {
        finish();
        // The transition is overridden right after finish, so the back animation replaces the
        // default exit animation.
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    private void toggleAutoPlayback(View view) {
        autoPlaybackButton.setSelected(!autoPlaybackButton.isSelected());
        GeneralSettings.getInstance(this).setAutoPlayback(autoPlaybackButton.isSelected());
    }

    private void toggleRemind() {
        // The switch stays disabled until a response arrives, which blocks a second request. The
        // requested state is the opposite of the current selection, and the handler re-enables the
        // switch unless the activity is finishing.
        remindSwitch.setEnabled(false);
        updateSubscribeState(!remindSwitch.isSelected());
    }

    private void toggleMemoryPlayback(View view) {
        memoryPlaybackButton.setSelected(!memoryPlaybackButton.isSelected());
        GeneralSettings.getInstance(this).setMemoryPlay(memoryPlaybackButton.isSelected());
    }

    private void openDefaultPreview() {
        startActivity(new Intent(this, UniDefaultPreviewActivity.class));
    }

    private void updateRemindSwitch(boolean isSubscribe) {
        remindSwitch.setSelected(isSubscribe);
        // When unsubscribed, the container becomes INVISIBLE and keeps its space in the layout.
        if (isSubscribe) {
            disturbRemindContainer.setVisibility(View.VISIBLE);
        } else {
            disturbRemindContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The initial times travel as fragment arguments under the BEGIN_ and END_ keys. Each call
     * creates a new dialog and replaces the stored reference.
     */
    private void showPeriodDialog(int beginTimeH, int beginTimeM, int endTimeH, int endTimeM,
            PeriodSelectDialog.OnPeriodConfirmListener confirmAvaliable) {
        periodDialog = new PeriodSelectDialog();
        periodDialog.setOnPeriodConfirmListener(confirmAvaliable);
        Bundle bundle = new Bundle();
        bundle.putInt("BEGIN_HOUR", beginTimeH);
        bundle.putInt("BEGIN_MINUTE", beginTimeM);
        bundle.putInt("END_HOUR", endTimeH);
        bundle.putInt("END_MINUTE", endTimeM);
        periodDialog.setArguments(bundle);
        periodDialog.show(getSupportFragmentManager(), "MessagePushTimeSelectDialog");
    }

    private void updateSubscribeState(final boolean isSubscribeMessageState) {
        showProgressRes(R.layout.message_module_common_progressdialog_layout);
        // Sends the requested state as 1 or 0 together with the current receiveTime.
        ProviderLocator.getPushConfigProvider().loadChannelState(isSubscribeMessageState ? 1 : 0, receiveTime,
                new LCBusinessHandler(getApplicationContext()) {
                    @Override
                    public void handleBusiness(Message msg) {
                        if (isFinishing()) {
                            return;
                        }
                        hideProgressRes();
                        remindSwitch.setEnabled(true);
                        if (msg.what == 1 && msg.arg1 == 0) {
                            Boolean state = ((Boolean) msg.obj);
                            LogUtils.d(TAG, "setSubscribeState isSubscribeMessageState:"
                                    + isSubscribeMessageState + "--state:" + state);
                            // The switch changes only when the Boolean payload is true, and it
                            // toggles the current selection rather than setting the requested
                            // value. The container visibility is then set again to VISIBLE or
                            // GONE, replacing the choice made by updateRemindSwitch.
                            if (state) {
                                updateRemindSwitch(!remindSwitch.isSelected());
                                subscribed = isSubscribeMessageState;
                                ProviderLocator.getPushConfigProvider().setMuted(subscribed);
                                disturbRemindContainer
                                        .setVisibility(subscribed ? View.VISIBLE : View.GONE);
                            }
                        } else if (msg.arg1 == 60005) {
                            showCenterToast(getResources().getString(
                                    R.string.common_msg_save_cfg_failed));
                        } else {
                            String errorMsg = ErrorCodeMapper.getErrorMessage(msg.arg1,
                                    UniGeneralSettingActivity.this);
                            showCenterToast(errorMsg);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here, pairing the registration made in onCreate so the receiver does not
        // outlive the activity.
        unregisterLogoutReceiver();
    }
}
