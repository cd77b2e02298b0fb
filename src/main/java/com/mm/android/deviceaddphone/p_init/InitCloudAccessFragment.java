/*
 * Shows the cloud-access step of adding a device: two check images that start selected and can be
 * toggled, and a confirm button that passes both selection states to a CloudAccessPresenter. The
 * presenter receives the arguments bundle built by newInstance and later calls back through
 * navigateToCloudAccount or onSetupFinished. initView adjusts text and visible rows once, based on
 * the local data provider and the OEM module. The add mode held by DeviceAddManager decides both
 * the confirm label and how the step ends.
 */
package com.mm.android.deviceaddphone.p_init;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.nosaas.oem.OEMMoudle;
import com.mm.android.account.ProviderLocator;
import com.mm.android.deviceadd.R;
import com.mm.android.deviceaddbase.contract.CloudAccessContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddbase.presenter.CloudAccessPresenter;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class InitCloudAccessFragment<T extends CloudAccessContract.Presenter> extends BaseMvpFragment<T>
        implements View.OnClickListener, CloudAccessContract.IView {

    private ImageView checkFirst, checkSecond;
    private TextView confirmButton;

    /**
     * Stores the MAC string as Serializable under the "mac" key; initData later hands this whole
     * bundle to the presenter.
     */
    public static Fragment newInstance(String mac) {
        Fragment fragment = new InitCloudAccessFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mac", mac);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_device_cloud_update_phone, container, false);
    }

    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);
        checkFirst = (ImageView) rootView.findViewById(R.id.check1);
        checkSecond = (ImageView) rootView.findViewById(R.id.check2);
        confirmButton = (TextView) rootView.findViewById(R.id.confirm);
        checkFirst.setOnClickListener(this);
        checkSecond.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        checkFirst.setSelected(true);
        checkSecond.setSelected(true);
        // For either EasyViewer flavour the cloud name and tag texts are replaced; any other
        // provider keeps the layout's own text.
        if(ProviderLocator.getDmssLocalDataProvider().isEasyViewer() || ProviderLocator.getDmssLocalDataProvider().isEasyViewerVariant()){
            ((TextView)rootView.findViewById(R.id.cloud_name)).setText(R.string.device_cloud_access_easyviewer);
            ((TextView)rootView.findViewById(R.id.cloud_tag)).setText(R.string.device_cloud_access_easyviewer_tag);
        }
        // Custom OEM builds hide the first check row and the tag, and the else branch sets both
        // visible again explicitly. The selected states set above are not touched here, so confirm
        // still receives them either way.
        if(OEMMoudle.instance().isCustomVersion()){
            rootView.findViewById(R.id.rel_check1).setVisibility(View.GONE);
            rootView.findViewById(R.id.cloud_tag).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rel_check1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cloud_tag).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = (T) new CloudAccessPresenter<>(this, getActivity());
    }

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getArguments());

        // In add mode 104 the button reads as done, which matches onSetupFinished: in that mode it
        // closes the activity instead of moving on to the finished page.
        if (DeviceAddManager.getAddDeviceInfo().getAddMode() == 104) {
            confirmButton.setText(R.string.common_button_done);
        }
    }

    private void initTitleBar(View view) {
        ImageView mLeftImg = view.findViewById(R.id.title_left_image);
        mLeftImg.setBackgroundResource(R.drawable.common_title_close);
        mLeftImg.setOnClickListener(this);

        TextView mCenterTxt = view.findViewById(R.id.title_center);
        mCenterTxt.setText(R.string.device_cloud_update);
    }

    @Override
    public void onClick(View v) {
        // Each check image flips only its own selected state; the states are read only when
        // confirm is pressed.
        if (v.getId() == R.id.check1) {
            v.setSelected(!v.isSelected());
        } else if (v.getId() == R.id.check2) {
            v.setSelected(!v.isSelected());
        } else if (v.getId() == R.id.confirm) {
            presenter.confirm(checkFirst.isSelected(), checkSecond.isSelected());
        } else if (v.getId() == R.id.title_left_image){
            presenter.cancel();
        }
    }

    @Override
    public void navigateToCloudAccount() {
        AddDeviceNavigator.goToCloudAccount(this);
    }

    @Override
    public void onSetupFinished() {
        // In add mode 104 the presenter ends the configuration and the activity returns result
        // code 301 to its caller before finishing; in any other mode the add-finished page opens.
        if (DeviceAddManager.getAddDeviceInfo().getAddMode() == 104) {
            presenter.finishConfig();
            getActivity().setResult(301);
            getActivity().finish();
        } else {
            AddDeviceNavigator.goToAddFinished(this);
        }
    }
}
