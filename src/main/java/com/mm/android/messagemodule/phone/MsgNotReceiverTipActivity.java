/*
 * Shows a help screen about missed push messages, with two toggles for whether the app is exempt
 * from battery optimization and whether its notifications are enabled. onCreate inflates the
 * layout and wires the clicks once. onResume reads both system states again each time the screen
 * returns, so the highlights match changes the user made in the settings screens that the toggles
 * open. For an OEM custom version or either of the two named app variants, "DMSS" in the tip text
 * is replaced with an app name.
 */
package com.mm.android.messagemodule.phone;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.nosaas.oem.OEMMoudle;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;
import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MsgNotReceiverTipActivity extends BaseMvpActivity implements View.OnClickListener {

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }


    /**
     * Its selected state shows whether this package is exempt from battery optimization. onResume
     * sets it on API 23 and up, and each click flips it.
     */
    private ImageView batteryBetterView;
    /**
     * Its selected state shows whether notifications are enabled. It is set in onResume and
     * flipped on each click.
     */
    private ImageView notificationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(MessageModuleResources.layout.message_module_activity_msg_not_receiver_tip);
        initViews();
    }


    private void initViews() {

        String share = ProviderLocator.getLocalDataProvider().getAppVariant();
        boolean isCustomVersion = OEMMoudle.instance().isCustomVersion();
        // The name is replaced only for an OEM custom version or one of the two named variants. In
        // every other case the tip keeps the resource text unchanged.
        if (isCustomVersion|| (share!=null&&"EasyViewerPlus".equals(share)) || (share!=null&&"EasyViewerLite".equals(share))){
            String notReceiveTips =  getResources().getString(MessageModuleResources.string.msg_not_receive_tip);
            if (notReceiveTips.contains("DMSS")){
                // Replace the default app name in the tip with the name from the manifest meta-data
                try {
                    // Reads the "app_name" string from the application's manifest meta-data. If
                    // the package lookup throws NameNotFoundException, the catch block below
                    // writes a fallback name into the tip instead.
                    String versionname = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("app_name");
                    TextView notReceiveTipView = findViewById(MessageModuleResources.id.not_receive_tip);
                    notReceiveTipView.setText(notReceiveTips.replace("DMSS",versionname));
                } catch (PackageManager.NameNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                    if ("EasyViewerPlus".equals("")) {
                        TextView notReceiveTipView = (TextView)findViewById(MessageModuleResources.id.not_receive_tip);
                        notReceiveTipView.setText(notReceiveTips.replace("DMSS","EasyViewer Pro"));
                    } else {
                        TextView notReceiveTipView =  findViewById(MessageModuleResources.id.not_receive_tip);
                        notReceiveTipView.setText(notReceiveTips.replace("DMSS","APP"));
                    }
                }

            }

        }

        batteryBetterView = findViewById(MessageModuleResources.id.battery_better);
        notificationView = findViewById(MessageModuleResources.id.msg_notification);
        View tv = findViewById(MessageModuleResources.id.msg_more_help);
        // The "more help" link opens MsgNotReceiverMoreHelpActivity on top of this screen.
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MsgNotReceiverTipActivity.this, MsgNotReceiverMoreHelpActivity.class);
                startActivity(intent);
            }
        });
        // Both toggles go through this activity's onClick, which chooses the action by view id.
        batteryBetterView.setOnClickListener(this);
        notificationView.setOnClickListener(this);

        View titleLeftImage = findViewById(MessageModuleResources.id.title_left_image);

        titleLeftImage.setBackgroundResource(MessageModuleResources.drawable.title_back_btn_s);

        titleLeftImage.setVisibility(View.VISIBLE);

        // The title-bar back image closes the screen.
        titleLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override

    protected void onResume() {

        super.onResume();
        String packageName = this.getPackageName();
        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);

        // Both checks sit under the API 23 guard. Below Marshmallow neither toggle is updated
        // here, so each keeps its layout default or its last click.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {

            if (pm.isIgnoringBatteryOptimizations(packageName)) {

                batteryBetterView.setSelected(true);

            }else{
                batteryBetterView.setSelected(false);
            }

            // areNotificationsEnabled needs API 19, and the enclosing API 23 check already
            // guarantees that.
            if (areNotificationsEnabled()) {

                notificationView.setSelected(true);

            }else{
                notificationView.setSelected(false);
            }

        }

    }

    @Override

    public void onClick(View v) {

        int id = v.getId();

        if (id == MessageModuleResources.id.battery_better) {

            toggleBatterySetting();

        } else if (id == MessageModuleResources.id.msg_notification){

            toggleNotificationSetting();

        }

    }

    private void toggleNotificationSetting(){

        // The highlight flips at once, before the settings screen opens. On API 23 and up,
        // onResume later overwrites it with the real system state.
        notificationView.setSelected(!notificationView.isSelected());
        // Below API 19 only the highlight changes and no settings screen opens.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            openNotificationSettings();
        }

    }

    private void toggleBatterySetting() {
        batteryBetterView.setSelected(!batteryBetterView.isSelected());
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Opens the system list of battery optimization exemptions, where the user finds the
            // app themselves. Below API 23 only the highlight toggles.
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            startActivity(intent);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean areNotificationsEnabled(){

        // From API 24 the support-library call answers directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            return manager.areNotificationsEnabled();

        } else {

            // Before API 24 the notification op is queried from AppOpsManager via reflection
            AppOpsManager mAppOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = getApplicationInfo();
            String pkg = getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass;

            try {

                appOpsClass = Class.forName(AppOpsManager.class.getName());
                // Looks up checkOpNoThrow(op, uid, package) and the OP_POST_NOTIFICATION constant
                // by reflection. The field is static, so the object passed to get is ignored.
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                int value = (int) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; every other mode returns false.
                return ((int) checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            }catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // Any reflection failure reports notifications as disabled, so the toggle shows
                // unselected.
                return false;
            }
        }

    }

    /**
     * Chooses the settings intent by API level. Levels 21 to 25 take the same action as 26 and up,
     * but with the "app_package" and "app_uid" extras. Levels below 21 get this package's
     * app-details screen, built from a "package:" URI.
     */
    private void openNotificationSettings() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0及以上
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0-7.1
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK makes the settings screen start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
