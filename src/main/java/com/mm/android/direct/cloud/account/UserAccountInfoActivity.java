/*
 * Shows the account management screen and routes its actions: password change, data export,
 * account cancellation and logout. Password change and the two router paths only open other
 * screens. Logout can start from the confirm dialog or from a "logout" string event. It runs on a
 * background thread that unregisters push for every device of the current user and deletes their
 * stored push items. It then hands off to the cloud account helper, broadcasts an empty cloud
 * event and closes the screen. The static handler is what brings work back to the main thread.
 */
package com.mm.android.direct.cloud.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.db.DatabaseHelper;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.helper.CloudAccountHelper;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.messagemodule.common.PushMessageManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.CloudEvent;
import com.mm.android.usermodule.account.UpdatePasswordActivity;
import com.mm.db.PushItemStore;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAccountInfoActivity extends BaseActivity {

    /**
     * Shared by all instances; used to defer logout until the dialog click has returned and to
     * post the progress-dialog dismissal from the worker thread.
     */
    private static Handler uiHandler = new Handler();
    private TextView titleCenter;
    private ImageView titleRight;
    private ImageView titleLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_info);
        initViews();
    }

    private void initViews() {
        titleLeft = findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleCenter = findViewById(R.id.title_center);
        titleCenter.setText(R.string.user_account_manager);
        titleRight = findViewById(R.id.title_right_image);
        // INVISIBLE still takes layout space in the title bar, unlike GONE.
        titleRight.setVisibility(View.INVISIBLE);
        findViewById(R.id.modify_account_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserAccountInfoActivity.this, UpdatePasswordActivity.class);
                // A fixed "password" extra is set first, then any extras this screen was started
                // with are copied over it, so an incoming "password" key replaces the fixed one.
                intent.putExtra("password", "123456");
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                UserAccountInfoActivity.this.startActivity(intent);
            }
        });

        findViewById(R.id.account_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonAlertDialog.Builder(UserAccountInfoActivity.this).setMessage(R.string.logout_toast).setCancelButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {

                    }
                }).setConfirmButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        // Posting defers logout until the dialog's click handling has finished on
                        // the main thread.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                logout();
                            }
                        });
                    }
                }).show();
            }
        });
        findViewById(R.id.account_info_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/UserModule/activity/AccountInfoExportActivity").navigation();
            }
        });
        findViewById(R.id.account_cancellation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/UserModule/activity/AccountCancellationActivity").navigation();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(String message) {
        // Only the exact string "logout" triggers this; the stored account is blanked before
        // taking the shared logout path.
        if ("logout".equals(message)) {
            ProviderLocator.getAccountProvider().setAccount("", "");
            logout();
        }
    }

    private void logout() {
        // Non-cancelable wait dialog; it is dismissed 500 ms after the device loop on the worker
        // thread finishes, regardless of how the remaining steps go.
        showProgressDialog(R.string.common_msg_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Device list comes from the per-user database for the current username; each
                // entry is unregistered from push by its device id, and its push items are deleted
                // under its database id plus 1000000.
                List<DeviceEntity> devices = DeviceDao.getInstance(ProviderLocator.getAppProvider().getAppContext(), ProviderLocator.getUserProvider().getUsername(3)).getDeviceList();
                for(DeviceEntity deviceEntity : devices) {
                    PushMessageManager.getInstance(UserAccountInfoActivity.this).unregisterDevice(deviceEntity.toDevice().getId());
                    PushItemStore.getInstance().deleteByDeviceId(deviceEntity.getId()+1000000);
                }
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                }, 500);
                // From here on everything, including finish(), runs on the worker thread; the
                // cloud event is posted before the database helper is cleared.
                LogHelper.i("blue", "onHandleLogout logout", null);
                CloudAccountHelper.onLogout(UserAccountInfoActivity.this);
                EventBus.getDefault().post(new CloudEvent(null));
                DatabaseHelper.clearHelper();
                finish();
            }
        }).start();
    }
}
