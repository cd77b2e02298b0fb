/*
 * Runs the first smart-config step: the user confirms their readiness and taps next, and a
 * Step0Presenter decides the outcome. The presenter answers through two contract callbacks.
 * showWifiSettings sends the user to the step 0 error page, and checkLocationPermission moves on
 * to step 1, asking for fine location first where that is needed. On every path through the
 * permission check the flow ends at step 1, whether the permission is granted, denied or already
 * held. initData is empty because this page loads nothing up front.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.contract.Step0Contract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddbase.presenter.Step0Presenter;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.resources.R;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 智能配网的步骤1
 */
public class SmartConfigStep0Fragment<T extends Step0Contract.Presenter> extends BaseMvpFragment<T> implements View.OnClickListener,Step0Contract.View {

    public static Fragment newInstance(){
        return new SmartConfigStep0Fragment<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smartconfig_step0_phone,container,false);
    }

    @Override
    protected void initView(View view) {
        ImageView navImage = (ImageView) view.findViewById(R.id.title_left_image);
        navImage.setBackgroundResource(R.drawable.title_btn_back);
        navImage.setOnClickListener(this);
        navImage = (ImageView) view.findViewById(R.id.title_right_image);
        navImage.setBackgroundResource(R.drawable.common_nav_more_selector);
        navImage.setVisibility(View.VISIBLE);
        navImage.setOnClickListener(this);
        TextView title = (TextView)view.findViewById(R.id.title_center);
        title.setText(R.string.device_add_title);
        view.findViewById(R.id.wifi_step0_next).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Built with the view only, unlike the error page's presenter, which also takes the
        // activity.
        presenter = (T) new Step0Presenter<>(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // When the shared add-device info reports add mode 104, back closes the whole hosting
            // activity; in every other mode the navigator handles the back step within the
            // fragment stack.
            if(DeviceAddManager.getAddDeviceInfo().getAddMode() == 104){
                getActivity().finish();
            }else
                AddDeviceNavigator.backFromSmartConfigStep0(getFragmentManager());

        } else if (id == R.id.title_right_image) {
            PopWindowFactory factory = new PopWindowFactory();
            factory.showPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);

        } else if (id == R.id.wifi_step0_next) {
            // The presenter inspects the activity's state and replies with either showWifiSettings
            // or checkLocationPermission.
            presenter.goNext(getActivity());

        }
    }

    @Override
    public void showWifiSettings() {
        // Despite the name, this opens the step 0 error page, and that page in turn offers the
        // system Wi-Fi settings.
        AddDeviceNavigator.goSmartConfigStep0Error(this);

    }

    @Override
    public void checkLocationPermission() {
        // The runtime location check and its explanation dialog happen only on API level O_MR1 and
        // above; on older devices the flow goes straight to step 1.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O_MR1){
            if(!HiPermission.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)){
                String appName="";
                try {
                    // The app name comes from the application's meta-data key "app_name" and fills
                    // in the permission tip text; if the package lookup throws, the exception is
                    // only printed and the tip is built with the name unchanged.
                    appName = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("app_name");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String tips = String.format(getString(R.string.permission_gps_tips),appName);
                new CommonAlertDialog.Builder(getActivity())
                        .setMessage(tips)
                        .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int button) {
                                // The system permission request starts only after the user taps
                                // the dialog's positive button, so the explanation is always shown
                                // first.
                                HiPermission.create(getActivity()).checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                                    @Override
                                    public void onClose() {

                                    }

                                    @Override
                                    public void onFinish() {

                                    }

                                    // A denial still advances to step 1, so the flow is never
                                    // blocked on this permission.
                                    @Override
                                    public void onDeny(String permisson, int position) {
                                        AddDeviceNavigator.goSmartConfigStep1(SmartConfigStep0Fragment.this);
                                    }

                                    // Granting advances to step 1 the same way a denial does.
                                    @Override
                                    public void onGuarantee(String permisson, int position) {
                                        AddDeviceNavigator.goSmartConfigStep1(SmartConfigStep0Fragment.this);
                                    }
                                });
                            }
                        }).show();
            }else{
                AddDeviceNavigator.goSmartConfigStep1(this);
            }
        }else{
            AddDeviceNavigator.goSmartConfigStep1(this);
        }
    }
}
