/*
 * Hosts door push messages under two tabs: local messages from DoorMessageFragment and cloud
 * messages, with the chosen tab's fragment placed in the push_content child container. Each tab's
 * selected flag doubles as the current-tab state, so tapping the already selected tab does
 * nothing. The cloud tab shows a login fragment while no account username is set and otherwise a
 * reused MessageCenterFragment. Device, channel and cloud events received through EventBus switch
 * the screen back to the local tab.
 */
package com.mm.android.direct.door.eventmassage;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.messagemodule.phone.MessageLoginFragment;
import com.mm.android.messagemodule.ui.activity.MessageCenterFragment;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.ChannelEvent;
import com.mm.android.mobilecommon.eventbus.event.CloudEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushDoorCenterFragment extends BaseFragment
        implements View.OnClickListener
{

    private View cloudTab;

    private View localTab;

    private View backButton;

    /**
     * Created on first use and then reused each time the cloud tab is chosen.
     */
    private MessageCenterFragment cloudFragment;

    /**
     * Created once in initViews and reused whenever the local tab is chosen again.
     */
    private DoorMessageFragment localFragment;

    @Override
    public void handleMessage2(Message msg)
    {

    }
    /**
     * Delivered on the main thread; device, channel and cloud changes take the same path as a tap
     * on the local tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if((event instanceof DeviceEvent) || (event instanceof ChannelEvent) ||(event instanceof CloudEvent)){
            onClick(localTab);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.push_center_layout,container,false);
        initViews(view);
        return view;
    }

    private void initViews(View view){
        cloudTab = view.findViewById(R.id.cloud);
        localTab = view.findViewById(R.id.local);
        // The local tab starts selected, matching the local fragment placed in the container just
        // below.
        localTab.setSelected(true);
        backButton = view.findViewById(R.id.title_back);

        cloudTab.setOnClickListener(this);
        localTab.setOnClickListener(this);
        backButton.setOnClickListener(this);

        localFragment = new DoorMessageFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.push_content,localFragment);
        // Committing while state loss is allowed lets the tab switch go through even after the
        // parent's state has been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v)
    {
        if (!CommonHelper2.isFastClick())
        {
            switch (v.getId())
            {
                // The back button is handled by the host activity through CommonHelper2.
                case R.id.title_back:
                    CommonHelper2.notifyHostActivity(this);
                    break;
                case R.id.local:
                    // Only switches when the local tab is not already current, so repeated taps do
                    // not rebuild the fragment.
                    if (!localTab.isSelected()) {
                        localTab.setSelected(true);
                        cloudTab.setSelected(false);
                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                        ft.replace(R.id.push_content, localFragment);
                        ft.commitAllowingStateLoss();
                    }
                    break;
                case R.id.cloud:
                    if (!cloudTab.isSelected()) {
                        localTab.setSelected(false);
                        cloudTab.setSelected(true);
                        // Without a cloud account the login page is shown instead of the message center
                        if (TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUsername())) {
                            Fragment fragment = new MessageLoginFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("from", 6);
                            fragment.setArguments(bundle);
                            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                            ft.replace(R.id.push_content, fragment);
                            ft.commitAllowingStateLoss();
                        }
                        else{
                            if(null == cloudFragment){
                                cloudFragment = new MessageCenterFragment();
                            }
                            // The reused fragment is reset and given fresh arguments before each
                            // display.
                            cloudFragment.reset();
                            Bundle cloudBundle = new Bundle();
                            cloudBundle.putInt("from",1);
                            cloudFragment.setArguments(cloudBundle);
                            FragmentTransaction cloudTransaction = getChildFragmentManager().beginTransaction();
                            cloudTransaction.replace(R.id.push_content,cloudFragment);
                            cloudTransaction.commitAllowingStateLoss();
                        }
                    }
                    break;

            }
        }
    }
}
