/*
 * Shows the first soft-AP guide page, with a device picture and two tip texts, and routes the next
 * tap either to AP setup or to a location guide. The view is inflated once and kept in rootView.
 * On that first inflate the fragment builds a SoftAPStep1GuidePresenter, binds its views and
 * starts the presenter. updateForDeviceType later fits the picture size, image and tips to a
 * device type string. On Android 8.1 and later, the next button first runs a location permission
 * check, then asks the presenter whether location is enabled to pick the next page.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.deviceaddbase.contract.SoftAPStep1Contract;
import com.mm.android.deviceaddbase.helper.DeviceAddHelper;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddbase.presenter.SoftAPStep1GuidePresenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.resource.R;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class SoftAPStep1GuideFragment<T extends SoftAPStep1Contract.Presenter> extends SoftAPBaseFragment<T> implements View.OnClickListener, SoftAPStep1Contract.View2 {
    /**
     * hotspotImage and the two tip fields are bound in initView and rewritten by
     * updateForDeviceType, which needs them to be non-null.
     */
    private ImageView hotspotImage;
    private TextView tip1Text;
    private TextView tip2Text;
    /**
     * Cached page view, reused whenever the same fragment instance creates its view again.
     */
    private View rootView;

    public SoftAPStep1GuideFragment() {
    }

    public static Fragment newInstance() {
        return new SoftAPStep1GuideFragment<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // destroyed is reset on every call, including calls that reuse the cached view.
        destroyed = false;
        // A View can have only one parent, so a reused rootView is detached from its old container
        // before it is returned. Without this, adding it again would throw IllegalStateException.
        // Set-up runs only on the first inflate, so coming back to this page keeps its state and
        // does not start the presenter a second time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.device_soft_ap_step1_guide_phone, container, false);
            // initView runs before initData, so the fields are bound before presenter.start()
            // could lead to updateForDeviceType.
            initPresenter();
            initView(rootView);
            initData();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Initialisation happens in onCreateView.
    }

    @Override
    protected void initView(View view) {
        View topLayout = view.findViewById(R.id.deivce_soft_ap_step_prepare_title);
        ((TextView) topLayout.findViewById(R.id.title_center)).setText(R.string.device_add_title);
        ImageView backImage = (ImageView) topLayout.findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImage.setOnClickListener(this);

        final ImageView addImg = (ImageView) view.findViewById(R.id.title_right_image);
        addImg.setVisibility(View.VISIBLE);
        addImg.setOnClickListener(this);
        addImg.setBackgroundResource(R.drawable.common_nav_more_selector);


        ((TextView) view.findViewById(R.id.deivce_soft_ap_step_prepare_next)).setOnClickListener(this);

        hotspotImage = (ImageView) view.findViewById(R.id.softap_step1_hotspot);
        tip1Text = (TextView) view.findViewById(R.id.softap_step1_tip1);
        tip2Text = (TextView) view.findViewById(R.id.softap_step1_tip2);
    }

    @Override
    protected void initPresenter() {
        this.presenter = (T) new SoftAPStep1GuidePresenter<>(this);
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        // Taps for which DensityUtils.isFastClick() returns true are dropped before any branch
        // runs.
        if (DensityUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // Both branches call DeviceAddHelper.resetState first. With add way 104 the whole
            // activity finishes; otherwise only the guide is left, through navigateBackFromGuide.
            if (DeviceAddManager.getInstance().getAddDeviceInfo().getAddWay() == 104) {
                DeviceAddHelper.resetState(getActivity());
                getActivity().finish();

            } else {
                DeviceAddHelper.resetState(getActivity());
                AddDeviceNavigator.navigateBackFromGuide(getFragmentManager());
            }
        } else if (id == R.id.deivce_soft_ap_step_prepare_next) {
            // From Android 8.1 (O_MR1) onward, ACCESS_FINE_LOCATION is checked through
            // HiPermission first. onDeny and onGuarantee take the same path, so the location check
            // and navigation run whether the permission is granted or denied. onClose and onFinish
            // do nothing. Below 8.1 the same location check runs at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                HiPermission.create(getActivity())
                        .checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onDeny(String permission, int position) {
                                if (presenter.isLocationEnabled()) {
                                    AddDeviceNavigator.navigateToApSetup(SoftAPStep1GuideFragment.this);
                                } else {
                                    AddDeviceNavigator.navigateToLocationGuide(SoftAPStep1GuideFragment.this);
                                }
                            }

                            @Override
                            public void onGuarantee(String permission, int position) {
                                if (presenter.isLocationEnabled()) {
                                    AddDeviceNavigator.navigateToApSetup(SoftAPStep1GuideFragment.this);
                                } else {
                                    AddDeviceNavigator.navigateToLocationGuide(SoftAPStep1GuideFragment.this);
                                }
                            }
                        });
            } else {
                if (presenter.isLocationEnabled()) {
                    AddDeviceNavigator.navigateToApSetup(this);
                } else {
                    AddDeviceNavigator.navigateToLocationGuide(this);
                }
            }

        } else if (id == R.id.title_right_image) {
            new PopWindowFactory().show(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        }
    }

    @Override
    public void updateForDeviceType(String deviceType) {
        // deviceType must not be null. Only "DB" is an exact match. The others are tested with
        // contains in the order L26, C26, VTO, ALARMBOX, DS, and the first hit wins. For example,
        // "DB11" misses the DB branch, contains none of the other keys, and gets the general
        // picture at 114 by 160 dp.
        if (deviceType.equals("DB")) {
            // Each branch resizes hotspotImage from dp to pixels for the current activity. The
            // cast requires the image's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotspotImage.getLayoutParams();
            params.width = DisplayUtils.dipToPx(getActivity(), 210.0F);
            params.height = DisplayUtils.dipToPx(getActivity(), 160.0F);
            hotspotImage.setLayoutParams(params);
            hotspotImage.setBackgroundResource(R.drawable.devicemanager_adddevice_db11_n);
            tip1Text.setText(R.string.add_device_db_softap_tip1);
            tip2Text.setText(R.string.add_device_db_softap_tip2);
        } else if (deviceType.contains("L26")) {
            tip2Text.setText(R.string.add_device_l26_softap_tip2);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotspotImage.getLayoutParams();
            params.width = DisplayUtils.dipToPx(getActivity(), 190.0F);
            params.height = DisplayUtils.dipToPx(getActivity(), 157.0F);
            hotspotImage.setLayoutParams(params);
            hotspotImage.setBackgroundResource(R.drawable.l26_light_loading);
            // The background set just above is cast to AnimationDrawable. Calling stop and then
            // start makes it play from its first frame.
            AnimationDrawable ad = (AnimationDrawable) hotspotImage.getBackground();
            ad.stop();
            ad.start();
        } else if (deviceType.contains("C26")) {
            tip2Text.setText(R.string.add_device_l26_softap_tip2);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotspotImage.getLayoutParams();
            params.width = DisplayUtils.dipToPx(getActivity(), 157.0F);
            params.height = DisplayUtils.dipToPx(getActivity(), 124.0F);
            hotspotImage.setLayoutParams(params);
            hotspotImage.setBackgroundResource(R.drawable.c26_light_loading);
            AnimationDrawable ad = (AnimationDrawable) hotspotImage.getBackground();
            ad.stop();
            ad.start();
        } else if (deviceType.contains("VTO")) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotspotImage.getLayoutParams();
            params.width = DisplayUtils.dipToPx(getActivity(), 95.0F);
            params.height = DisplayUtils.dipToPx(getActivity(), 160.0F);
            hotspotImage.setLayoutParams(params);
            hotspotImage.setBackgroundResource(R.drawable.devicemanager_adddevice_vto_n);
        } else if (deviceType.contains("ALARMBOX")) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotspotImage.getLayoutParams();
            params.width = DisplayUtils.dipToPx(getActivity(), 135.0F);
            params.height = DisplayUtils.dipToPx(getActivity(), 135.0F);
            hotspotImage.setLayoutParams(params);
            hotspotImage.setBackgroundResource(R.drawable.devicemanager_adddevice_alarmbox_n);
        } else if (deviceType.contains("DS")) {
            tip1Text.setText(R.string.add_device_softap_auto_ds11_tip1);
            tip2Text.setText(R.string.add_device_softap_auto_ds11_tip2);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotspotImage.getLayoutParams();
            params.width = DisplayUtils.dipToPx(getActivity(), 240.0F);
            params.height = DisplayUtils.dipToPx(getActivity(), 160.0F);
            hotspotImage.setLayoutParams(params);
            hotspotImage.setBackgroundResource(R.drawable.devicemanager_adddevice_ds11_n);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotspotImage.getLayoutParams();
            params.width = DisplayUtils.dipToPx(getActivity(), 114.0F);
            params.height = DisplayUtils.dipToPx(getActivity(), 160.0F);
            hotspotImage.setLayoutParams(params);
            hotspotImage.setBackgroundResource(R.drawable.devicemanager_adddevice_generalipc_n);
        }
    }
}
