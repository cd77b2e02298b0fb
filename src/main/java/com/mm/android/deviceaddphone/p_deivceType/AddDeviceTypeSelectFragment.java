/*
 * Lets the user pick the kind of device to add and hands that choice to the presenter, which
 * answers through the View callbacks below. initView binds the views and initPresenter creates the
 * presenter. initData then builds the grid adapter and asks the presenter to load the types, which
 * come back through showDeviceTypes. Taps on a grid item or on one of the two fixed entries become
 * a type constant passed to presenter.selectDeviceType. Each callback either pushes the next page
 * through AddDeviceNavigator or shows a not-supported dialog.
 */
package com.mm.android.deviceaddphone.p_deivceType;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.contract.AddDeviceTypeSelectContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.widget.ScrollGridView;
import com.mm.android.resource.R;

import java.util.List;

public class AddDeviceTypeSelectFragment<T extends AddDeviceTypeSelectContract.Presenter> extends BaseMvpFragment<T> implements View.OnClickListener, AdapterView.OnItemClickListener, AddDeviceTypeSelectContract.View {
    /**
     * Created in initData and filled by showDeviceTypes; onItemClick also uses it to turn a grid
     * position back into its type string.
     */
    private com.mm.android.deviceaddphone.adapter.DeviceTypeAdapter typeAdapter;
    private ScrollGridView selectTypeGrid;
    /**
     * These three views are shown or hidden together by setTypeViewsVisibility.
     */
    private View deviceTypeLineView;
    private ImageView deviceOtherIpcDividerView;
    private TextView deviceOtherIpcTextView;

    public static Fragment newInstance() {
        return new AddDeviceTypeSelectFragment<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.adddevicetypescrolllayout, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView leftView = (ImageView) view.findViewById(R.id.title_left_image);
        leftView.setBackgroundResource(R.drawable.title_btn_back);
        leftView.setOnClickListener(this);

        TextView titleTextView = (TextView) view.findViewById(R.id.title_center);
        titleTextView.setText(R.string.device_add_title);

        selectTypeGrid = (ScrollGridView) view.findViewById(R.id.add_select_type_grid);
        selectTypeGrid.setOnItemClickListener(this);

        // Two fixed entries outside the grid, handled in onClick; they send the same L26 and C26
        // constants that the matching grid items send.
        view.findViewById(R.id.device_type_l26).setOnClickListener(this);
        view.findViewById(R.id.device_type_c26).setOnClickListener(this);

        deviceTypeLineView = view.findViewById(R.id.device_type_line20);
        deviceOtherIpcDividerView = (ImageView) view.findViewById(R.id.device_other_ipc_divider_line);
        deviceOtherIpcTextView = (TextView) view.findViewById(R.id.device_other_ipc_text);
    }

    @Override
    protected void initPresenter() {
        // The cast is unchecked: whatever T is declared as, the stored object is an
        // AddDeviceTypeSelectPresenter bound to this view.
        presenter = (T) new com.mm.android.deviceaddbase.presenter.AddDeviceTypeSelectPresenter<>(this);
    }

    @Override
    protected void initData() {
        // The adapter must exist before loadDeviceTypes runs, because showDeviceTypes writes into
        // it.
        typeAdapter = new com.mm.android.deviceaddphone.adapter.DeviceTypeAdapter(getActivity(), R.layout.adddevicetypescrollitem);
        presenter.loadDeviceTypes();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_left_image) {
            // For entry type 101, back closes the whole activity. Otherwise the type held in the
            // shared add-device info is reset to an empty string before popping one fragment off
            // the back stack.
            if (presenter.getEntryType() == 101) {
                getActivity().finish();
            } else {
                DeviceAddManager.getAddDeviceInfo().setDeviceType("");
                getFragmentManager().popBackStack();
            }
        } else if (i == R.id.device_type_l26) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_L26);
        } else if (i == R.id.device_type_c26) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_C26);
        }
    }

    @Override
    public void showDeviceTypes(List<String> types) {
        // The adapter is attached again on every call, so each delivered list replaces what the
        // grid showed.
        typeAdapter.setData(types);
        selectTypeGrid.setAdapter(typeAdapter);
    }

    @Override
    public void setTypeViewsVisibility(int visibility) {
        // One value drives all three views: for example, View.GONE hides the line, the divider and
        // the text together.
        deviceTypeLineView.setVisibility(visibility);
        deviceOtherIpcDividerView.setVisibility(visibility);
        deviceOtherIpcTextView.setVisibility(visibility);
    }

    @Override
    public void showAddModeDialog() {
        // The dialog helper receives this fragment, while the page pushes below only receive the
        // fragment manager.
        AddDeviceNavigator.showAddModeDialog(this);
    }

    @Override
    public void showWifiConfigPage() {
        AddDeviceNavigator.showWifiConfigPage(getFragmentManager());
    }

    @Override
    public void isUiReady() {
        // Despite its name, this callback only pushes the add-step page.
        AddDeviceNavigator.showAddStepPage(getFragmentManager());
    }

    @Override
    public void registerIntentReceiver() {
        // No receiver is registered here; the callback pushes the other add-step page.
        AddDeviceNavigator.showOtherAddStepPage(getFragmentManager());
    }

    @Override
    public void goInputSnPage() {
        AddDeviceNavigator.goInputSnPage(this);
    }

    @Override
    public void unregisterIntentReceiver() {
        // Shows the type-not-supported message with a single button that only dismisses the
        // dialog, so the user stays on this page.
        new CommonAlertDialog.Builder(getActivity()).setMessage(R.string.device_add_type_not_support).setPositiveButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
        // The item string is checked against twelve known constants and forwarded only on a match;
        // an unmatched string is ignored.
        String type = typeAdapter.getItem(position);
        if (type.equals(DeviceAddManager.DEVICE_TYPE_IPC)) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_IPC);
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_LJ20)) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_LJ20);
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_DVR_NVR)) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_DVR_NVR);
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_IPC_AE)) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_IPC_AE);
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_CONSUMER_CAMERA)) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_CONSUMER_CAMERA);
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_ENC)) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_ENC);
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_DOORBELL)) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_DOORBELL);
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_GATEWAY)) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_GATEWAY);
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_3G)) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_3G);
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_ENCODER)) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_ENCODER);
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_L26)) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_L26);
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_C26)) {
            presenter.selectDeviceType(DeviceAddManager.DEVICE_TYPE_C26);
        }
    }
}
