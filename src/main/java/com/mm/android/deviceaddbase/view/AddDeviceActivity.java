/*
 * Runs the phone add-device flow. It reads the requested add mode from the launch intent, stores
 * it in the shared AddDeviceState singleton and asks AddDeviceNavigator to show the first step
 * fragment. Back presses go through handleBackPressed, which looks at the fragment now in
 * adddevice_framelayout. Depending on that step it finishes the activity, jumps to another step,
 * posts an event, asks for confirmation, or lets the default back handling run. Bus events reach
 * onMessageEvent and are turned into navigator calls by their type string.
 */
package com.mm.android.deviceaddbase.view;

import android.support.v4.app.Fragment;

import com.company.NetSDK.INetSDK;
import com.mm.android.deviceaddbase.contract.AddDeviceView;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddbase.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddbase.presenter.AddDevicePresenterImpl;
import com.mm.android.deviceaddbase.state.AddDeviceState;
import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.p_deivceType.AddDeviceTypeSelectFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceDetailFragment;
import com.mm.android.deviceaddphone.p_init.InitCloudAccessFragment;
import com.mm.android.deviceaddphone.p_init.InitPwdFragment;
import com.mm.android.deviceaddphone.p_onlinesearch.OnlineSearchFragment;
import com.mm.android.deviceaddphone.p_onlinesearch.OnlineSearchNoWifiFragment;
import com.mm.android.deviceaddphone.p_scan.AddEditFragment;
import com.mm.android.deviceaddphone.p_scan.AddScanFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep1Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep2Fragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep3EditInfoFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep5ShowWifiListFragment;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;

public class AddDeviceActivity<T extends AddDeviceView.AddDevicePresenter> extends BaseMvpFragmentActivity<T> implements AddDeviceView.View {
    @Override
    protected void initLayout() {
        setContentView(R.layout.adddevicelayout);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void createPresenter() {
        // initFromIntent calls needsWifiSearch on this presenter for add way 102, so that path
        // depends on this field having been set.
        this.presenter = new AddDevicePresenterImpl<>(this);
    }

    @Override
    protected void initFromIntent() {
        // AddDeviceState is a shared singleton, and back handling later reads its addWay and
        // loginId, so values left by an earlier flow are cleared before anything reads them.
        AddDeviceState.reset();
        // A missing extra yields -1, which matches no branch below, so no add way is stored and no
        // first fragment is shown.
        int addWay = getIntent().getIntExtra("addWay", -1);
        if (addWay == 100) {
            AddDeviceState.getInstance().setAddWay(100);
            AddDeviceNavigator.showScanFragment(getSupportFragmentManager());
        } else if(addWay == 101){
            AddDeviceState.getInstance().setAddWay(101);
            AddDeviceNavigator.showTypeSelectFragment(getSupportFragmentManager());
        }
        else if(addWay == 102){
            AddDeviceState.getInstance().setAddWay(102);
            // For add way 102 the presenter picks between the online search step and the add/edit
            // step.
            if (this.presenter.needsWifiSearch(this)){
                AddDeviceNavigator.showOnlineSearchFragment(getSupportFragmentManager());
            }else{
                AddDeviceNavigator.showAddEditFragment(getSupportFragmentManager());
            }
        }
    }

    // Handles the back key for the current step; returns true when the press is consumed.
    protected boolean handleBackPressed(){
        // If the container is empty, fragment is null, every instanceof test fails, and the method
        // returns false so the default back handling runs.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.adddevice_framelayout);
        // These are entry screens, so back leaves the whole flow: scan, online search,
        // OnlineSearchNoWifiFragment, and type selection only when it was opened directly with add
        // way 101.
        if(fragment instanceof AddScanFragment || fragment instanceof OnlineSearchFragment || (fragment instanceof AddDeviceTypeSelectFragment && AddDeviceState.getInstance().getAddWay() == 101) || (fragment instanceof OnlineSearchNoWifiFragment)){
            this.finish();
            return true;
        }else if (fragment instanceof AddEditFragment){
            // There is no return here, so after the state is cleared the method falls through to
            // false and super.onBackPressed pops the step normally.
            AddDeviceState.reset();
        }else if (fragment instanceof AddDeviceTypeSelectFragment){
            // This is reached only when add way is not 101; the serial number is cleared and the
            // default back handling still runs.
            AddDeviceState.getInstance().setSerialNo("");
        }else if (fragment instanceof SoftAPStep5ShowWifiListFragment){
            long loginId = AddDeviceState.getInstance().getLoginId();
            // -1 means no open device login; resetting to -1 after Logout stops a second back
            // press from logging out the same id again.
            if (loginId != -1){
                INetSDK.Logout(loginId);
                AddDeviceState.getInstance().setLoginId(-1);
            }
            
            AddDeviceNavigator.showSoftApEditInfo(getSupportFragmentManager());
            return true;
        }else if(fragment instanceof SmartConfigStep1Fragment){
            // Back from step 1 shows step 2 instead of popping the stack.
            AddDeviceNavigator.showSmartConfigStep2(getSupportFragmentManager());
            return true;
        }
        else if((fragment instanceof InitPwdFragment) || (fragment instanceof SoftAPStep3EditInfoFragment)){
            // Leaving these steps returns to the main fragment, so the user must confirm first;
            // the press is consumed either way, and the cancel button does nothing.
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
            builder.setMessage(R.string.device_add_exit_tips);
            builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    AddDeviceNavigator.popToMainFragment(getSupportFragmentManager());
                }
            });
            builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                }
            });
            builder.show();
            return true;
        }else if (fragment instanceof InitCloudAccessFragment){
            // The press is swallowed, so this step cannot be left with the back key.
            return true;
        }else if (fragment instanceof SmartConfigStep2Fragment){
            // These steps do not navigate here; they post a next event and leave the move to
            // whoever subscribes to it.
            new AddDeviceEvent(AddDeviceEvent.TYPE_SMART_CONFIG_NEXT).post();
            return true;
        }else if (fragment instanceof DeviceDetailFragment){
            new AddDeviceEvent(AddDeviceEvent.TYPE_DEVICE_DETAIL_NEXT).post();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed (popping the back stack or finishing) runs only when no step branch
        // consumed the press.
        if(!handleBackPressed()){
            super.onBackPressed();
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // The base class handles the event first; after that only AddDeviceEvent instances are
        // matched by type string, and other types are ignored.
        super.onMessageEvent(event);
        if (event instanceof AddDeviceEvent){
            if (AddDeviceEvent.TYPE_RETURN.equals(event.getEventType())){
                AddDeviceNavigator.popToMainFragment(getSupportFragmentManager());
            }else if(AddDeviceEvent.TYPE_RETRY.equals(event.getEventType())){
                AddDeviceNavigator.showSmartConfigResult(getSupportFragmentManager());
            }else if(AddDeviceEvent.TYPE_REFRESH.equals(event.getEventType())){
                AddDeviceNavigator.showDeviceDetailStep(getSupportFragmentManager());
            }else if (AddDeviceEvent.TYPE_NAVIGATE_BACK.equals(event.getEventType())){
                AddDeviceNavigator.showSoftApStep(getSupportFragmentManager());
            }
        }
    }
}
