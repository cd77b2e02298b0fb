/*
 * Runs the startup sequence shown before the main screen. onCreate picks the logo drawables and
 * records the start time. When the signature check passes, it starts one thread that waits out a
 * minimum display time and another that loads stored messages, and it can also connect the push
 * agent. The handler then chains the steps: message 2 checks the storage permission, message 1
 * checks the network, then come password protection, country selection and the main screen.
 * Results come back through onActivityResult request codes 1 (password), 2 (wireless settings) and
 * 3 (country picker), or as password events on the bus.
 */
package com.mm.android.direct.gdmssphone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.mm.android.account.ProviderLocator;
import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.event.IntentEvent;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.gdmssphone.view.PwdDialogActivity;
import com.mm.android.direct.gdmssphone.view.SplashCountrySelectActivity;
import com.mm.android.messagemodule.common.MessageLoader;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DmssActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.db.AppState;
import com.mm.db.PushMsgDao;
import com.mm.logic.utility.SignCheck;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends Activity {

    private Thread splashThread;
    /**
     * Set in onCreate before the delay thread starts; the thread measures the elapsed display time
     * from it.
     */
    private long startTime = 0L;
    /**
     * When true, each onResume restarts the chain at the network check by sending message 1.
     */
    private boolean pendingNavigation = false;

    // what == 1: network check, then password protection; what == 2: storage permission check
    private Handler handler = new Handler() {
        // Runs on the thread that built the handler, the main thread during activity creation. The
        // dialogs and activity starts below therefore happen on the UI thread, even when the
        // message comes from the delay thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // checkNetwork returns false after showing its own dialog, whose buttons carry the
                // chain on, so the password check runs here only when a network is up.
                if (SplashActivity.this.checkNetwork()) {
                    SplashActivity.this.checkPasswordProtection();
                }
            } else if (msg.what == 2) {
                // Without write access to external storage, an explanation naming the app is shown
                // first and the system request follows from its button. With access, the chain
                // moves straight to the network check.
                if (!HiPermission.checkPermission(SplashActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    String tips = String.format(SplashActivity.this.getString(R.string.permission_storage_tips),
                            CommonHelper2.getAppName(SplashActivity.this));
                    new CommonAlertDialog.Builder(SplashActivity.this).setMessage(tips)
                            .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener() {
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    // the splash flow goes on whatever the user decides
                                    HiPermission.create(SplashActivity.this)
                                            .checkSinglePermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionCallback() {
                                                @Override
                                                public void onClose() {
                                                    SplashActivity.this.handler.sendEmptyMessage(1);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    SplashActivity.this.handler.sendEmptyMessage(1);
                                                }

                                                @Override
                                                public void onDeny(String permission, int position) {
                                                    // A refusal only adds a toast; startup still
                                                    // continues.
                                                    Toast.makeText(SplashActivity.this, R.string.permission_refused_tips, Toast.LENGTH_LONG).show();
                                                    SplashActivity.this.handler.sendEmptyMessage(1);
                                                }

                                                @Override
                                                public void onGuarantee(String permission, int position) {
                                                    SplashActivity.this.handler.sendEmptyMessage(1);
                                                }
                                            });
                                }
                            }).show();
                } else {
                    SplashActivity.this.handler.sendEmptyMessage(1);
                }
            }
        }
    };

    /**
     * Receives the password dialog's outcome when it is reported over the bus: the right password
     * moves on to country selection, and a cancel closes the splash. Other event types and codes
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof IntentEvent) {
            if ("pwd_protection_right".equals(event.getCode())) {
                checkCountrySelection();
            } else if ("pwd_protection_cancel".equals(event.getCode())) {
                LogHelper.d("blue", "finish5", null);
                finish();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the task is only brought back to the front, this splash closes straight away so the
        // startup flow does not run a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogHelper.d("blue", "finish1", null);
            finish();
        } else {
            setContentView(R.layout.splash);
            ImageView splashBottom = (ImageView) findViewById(R.id.splash_width_bottom);
            ImageView splashLogo = (ImageView) findViewById(R.id.splash_width);
            TextView logoTextView = (TextView) findViewById(R.id.splash_logo);
            // The branches compare fixed strings, so only the second condition is true: the Plus
            // drawables are always used and the logo text is shown.
            if ("Lite".equals("Plus")) {
                splashBottom.setBackgroundResource(R.drawable.splash_width_bottom_base_lite);
                splashLogo.setBackgroundResource(R.drawable.splash_width_base_lite);

                logoTextView.setVisibility(View.VISIBLE);
            } else if ("Plus".equals("Plus")) {
                splashBottom.setBackgroundResource(R.drawable.splash_width_bottom_base_plus);
                splashLogo.setBackgroundResource(R.drawable.splash_width_base_plus);

                logoTextView.setVisibility(View.VISIBLE);
            } else if ("EasyViewerLite".equals("Plus")) {
                splashBottom.setBackgroundResource(R.drawable.splash_width_bottom_oversea_lite);
                splashLogo.setBackgroundResource(R.drawable.splash_width_oversea_lite);

                logoTextView.setVisibility(View.GONE);
            } else if ("EasyViewerPlus".equals("Plus")) {
                splashBottom.setBackgroundResource(R.drawable.splash_width_bottom_oversea_plus);
                splashLogo.setBackgroundResource(R.drawable.splash_width_oversea_plus);

                logoTextView.setVisibility(View.GONE);
            } else if ("Pad".equals("Plus")) {
                splashBottom.setBackgroundResource(R.drawable.splash_horizontal_width_bottom);
                splashLogo.setBackgroundResource(R.drawable.splash_horizontal_width);

                logoTextView.setVisibility(View.VISIBLE);
            } else if ("PadLite".equals("Plus")) {
                splashBottom.setBackgroundResource(R.drawable.splash_horizontal_width_bottom);
                splashLogo.setBackgroundResource(R.drawable.splash_horizontal_width);
                logoTextView.setVisibility(View.VISIBLE);
            }
            // Taken after the layout is set, so the minimum display time counts from here and
            // includes the snapshot directory setup and the signature check.
            this.startTime = System.currentTimeMillis();
            CommonHelper2.initSnapshotDir(this);
            // On a failed check verifySignature has already finished the activity and neither
            // thread starts, so no handler message is ever sent.
            if (verifySignature()) {
                this.splashThread = new SplashDelayThread();
                this.splashThread.start();
                new MessageInitThread().start();
            }
            EventBus.getDefault().register(this);

            String way = PreferenceHelper.getPushWay(SplashActivity.this);
            // The stored push method is compared case-insensitively; only "hw" connects the push
            // agent, and each callback below only logs its result code.
            if (way.equalsIgnoreCase("hw")) {
                HMSAgent.connect(SplashActivity.this, new ConnectHandler() {
                    @Override
                    public void onConnect(int rst) {
                        LogHelper.i("info", "onConnect=" + rst, null);
                    }
                });

                HMSAgent.Push.getToken(new GetTokenHandler() {
                    @Override
                    public void onResult(int rtnCode) {
                        LogHelper.i("info", "Token onResult=" + rtnCode, null);
                    }
                });

                // Notification messages are enabled only when the account provider reports no
                // logged-in user, while normal messages are always enabled.
                HMSAgent.Push.enableReceiveNotifyMsg(!ProviderLocator.getDmssCompatibleProvider().isLoggedIn(), new EnableReceiveNotifyMsgHandler() {
                    @Override
                    public void onResult(int rtnCode) {
                        LogHelper.i("info", "Notify onResult=" + rtnCode, null);
                    }
                });
                HMSAgent.Push.enableReceiveNormalMsg(true, new EnableReceiveNormalMsgHandler() {
                    @Override
                    public void onResult(int rtnCode) {
                        LogHelper.i("info", "Normal onResult=" + rtnCode, null);
                    }
                });
            }

        }
    }

    /**
     * Unregisters before super.onDestroy so the bus stops delivering events to an activity being
     * torn down.
     */
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        if (this.pendingNavigation) this.handler.sendEmptyMessage(1);
    }

    /**
     * Returns the SignCheck result and finishes the activity when it is false, so the caller only
     * decides whether to start the worker threads.
     */
    private boolean verifySignature() {
        boolean ret = new SignCheck(this).check();
        if (!ret) {
            LogHelper.d("blue", "signature verify fail", null);
            finish();
        }
        return ret;
    }

    /**
     * Reads the "dss_password" preferences. When isOpen equals 1, it opens the password dialog for
     * request code 1, passing the stored password (which may be null) and the isAes flag;
     * otherwise it skips to country selection. Any other isOpen value, including the default 0,
     * counts as protection off.
     */
    private void checkPasswordProtection() {
        SharedPreferences pwdInfo = getSharedPreferences("dss_password", MODE_PRIVATE);
        String paramString = pwdInfo.getString("password", null);
        boolean isAes = pwdInfo.getBoolean("isAes", false);
        if (pwdInfo.getInt("isOpen", 0) == 1) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.putExtra("password", paramString);
            intent.putExtra("isAes", isAes);
            intent.setClass(getApplicationContext(), PwdDialogActivity.class);
            startActivityForResult(intent, 1);
        } else {
            checkCountrySelection();
        }
    }

    /**
     * Opens the country picker for request code 3 when no first country is stored, or once when
     * the force flag is set; otherwise it opens the main screen. The force flag is cleared before
     * the picker starts, so the next pass goes to the main screen. A null country counts as
     * chosen, because only the empty string matches.
     */
    private void checkCountrySelection() {
        String country = PreferenceHelper.getFirstSelectCountry(this);
        if ("".equals(country)) {
            PreferenceHelper.setForceSelectCountry(this, false);

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), SplashCountrySelectActivity.class);
            startActivityForResult(intent, 3);
        } else {
            if (PreferenceHelper.isForceSelectCountry(this)) {
                PreferenceHelper.setForceSelectCountry(this, false);
                if (ProviderLocator.getDmssCompatibleProvider().isLoggedIn())
                    enterMainUi();
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SplashCountrySelectActivity.class);
                startActivityForResult(intent, 3);
            } else {
                enterMainUi();
            }
        }
    }

    /**
     * "-1" (the home page chosen) is passed on as the position; the main screen then opens its
     * first page.
     */
    private void enterMainUi() {
        // Marks the user as logged in before navigating, whatever page is chosen.
        PreferenceHelper.setLoggedIn(getApplicationContext(), true);
        // The default page chosen in the general settings (-1 none, 0 the live preview, 3 the door
        // page, 4 the alarm box) becomes the position, the ordinal of the function to open.
        int page = ProviderLocator.getDmssLocalDataProvider().getDefaultPage();
        // Only 3 and 4 are mapped to function ordinals, and any other value passes through as
        // text. A default page of 0 gives "0", while 3 gives the door ordinal as a string.
        String pos = page == 3 ? String.valueOf(MainNativationHelper.FunctionMode.door.ordinal())
                : page == 4 ? String.valueOf(MainNativationHelper.FunctionMode.alarmbox.ordinal()) : String.valueOf(page);
        openMainWithPosition(pos);
    }

    /**
     * Stores the position under "Position", starts the main screen through the account provider
     * and closes the splash. overridePendingTransition comes after finish so the zoom animations
     * apply to that exit.
     */
    private void openMainWithPosition(String position) {
        Bundle bundle = new Bundle();
        bundle.putString("Position", position);
        ProviderLocator.getDmssCompatibleProvider().startMainActivity(this, bundle);
        LogHelper.d("blue", "finish3", null);
        finish();
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * Request 1 is the password dialog: RESULT_OK (-1) moves on to country selection and any other
     * result closes the splash, but only from Lollipop up. Request 2 is the return from the
     * wireless settings and goes to the password check without testing the network again. Request
     * 3, the country picker, opens the main screen whatever the result code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            LogHelper.d("blue", "requestCode = 1", null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (resultCode == -1) {
                    checkCountrySelection();
                } else {
                    LogHelper.d("blue", "finish4", null);
                    finish();
                }
            }
        } else if (requestCode == 2) {
            checkPasswordProtection();
        } else if (requestCode == 3) {
            enterMainUi();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when the mobile network (type 0) or Wi-Fi (type 1) is connected or connecting.
     * Otherwise it shows a non-cancelable dialog and returns false. Confirm opens the wireless
     * settings with request code 2, whose result leads to the password check; cancel goes to the
     * password check directly.
     */
    private boolean checkNetwork() {

        boolean mobile = true;

        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");

        NetworkInfo.State gprs = null;

        // getNetworkInfo returns null for a network type the device does not support, so mobile
        // info is null-checked; a null state falls through to the Wi-Fi test.
        if (cm.getNetworkInfo(0) != null) {

            gprs = cm.getNetworkInfo(0).getState();

        }

        NetworkInfo.State wifi = cm.getNetworkInfo(1).getState();

        if (((gprs != null) && ((gprs == NetworkInfo.State.CONNECTED) || (gprs == NetworkInfo.State.CONNECTING)))) {

            mobile = true;

        } else if (((wifi == NetworkInfo.State.CONNECTED) || (wifi == NetworkInfo.State.CONNECTING))) {

            mobile = true;

        } else {
            new CommonAlertDialog.Builder(SplashActivity.this).setMessage(R.string.common_msg_no_network).setCancelable(false).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                public void onClick(CommonAlertDialog dialog, int which) {
                    SplashActivity.this.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 2);
                }
            }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                public void onClick(CommonAlertDialog dialog, int which) {
                    dialog.cancel();
                    SplashActivity.this.checkPasswordProtection();
                }
            }).show();

            mobile = false;

        }

        return mobile;

    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed so startup cannot be left with it; other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;

        } else {

            return super.onKeyDown(keyCode, event);

        }

    }

    /**
     * Keeps the splash up for at least 2000 ms from startTime before sending message 2. With 600
     * ms already elapsed it sleeps 1400 ms; with 2500 ms elapsed it sends at once. An interrupt
     * during the sleep skips the send, so the chain never begins.
     */
    class SplashDelayThread extends Thread {

        SplashDelayThread() {

        }

        public void run() {

            long elapseTime = System.currentTimeMillis() - SplashActivity.this.startTime;

            if (elapseTime < 2000L) {

                try {

                    sleep(2000L - elapseTime);

                    SplashActivity.this.handler.sendEmptyMessage(2);

                } catch (InterruptedException e) {

                }

            } else {

                SplashActivity.this.handler.sendEmptyMessage(2);

            }

        }

    }

    /**
     * Loads stored messages off the main thread while the splash is shown. If the old-message
     * transfer flag is set, it is cleared before the push messages are cached, so the transfer
     * runs at most once. It then fills a list with all messages, stores the list and the unread
     * flag in AppState, and posts the "message_init_over_action" event.
     */
    class MessageInitThread extends Thread {

        public void run() {

            MessageLoader messageLoader = new MessageLoader();
            if (PreferenceHelper.isOldMsgTransfer(SplashActivity.this)) {
                PreferenceHelper.clearOldMsgTransfer(SplashActivity.this);
                messageLoader.cachePushMessages();
            }
            List temp = new ArrayList<>();
            messageLoader.fillAll(temp);
            boolean show = PushMsgDao.getInstance().hasUnread();
            AppState.getInstance().setItems(temp);
            AppState.getInstance().setEnabled(show);
            LogHelper.d("blue", "msg siz = " + temp.size() + "red show = " + show, null);
            new DmssActionEvent("message_init_over_action").post();
        }

    }

}
