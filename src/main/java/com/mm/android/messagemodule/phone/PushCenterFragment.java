/*
 * Top-level message screen with two tabs that share one push_content container. The local tab
 * shows PushFragment. The cloud tab shows MessageCenterFragment, or a login fragment when no
 * username is stored. The selected flags of localTab and cloudTab decide which side the delete,
 * filter and subscribe actions work on. A filter popup saves a type from 0 to 3 into the app
 * provider's local or cloud filter and passes it to the matching fragment. Device, channel and
 * cloud events from EventBus switch the screen back to the local tab.
 */
package com.mm.android.messagemodule.phone;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mm.android.account.ProviderLocator;
import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.messagemodule.ui.activity.MessageCenterFragment;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.ChannelEvent;
import com.mm.android.mobilecommon.eventbus.event.CloudEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushCenterFragment extends BaseMvpFragment implements View.OnClickListener {
    /**
     * Created once in initViews and reused each time the local tab is chosen again.
     */
    private PushFragment pushFragment;
    private View cloudModeLayout;
    private View localModeLayout;
    private View cloudTab;
    private View localTab;
    private PopupWindow filterPopup;
    private View deleteButton;
    /**
     * Created on the first cloud visit with a stored username, then reused so its messageType
     * stays the same between visits.
     */
    private MessageCenterFragment messageCenterFragment;
    /**
     * Set in initPopupWindow. It is shown for the local tab and hidden for the cloud tab before
     * the popup opens.
     */
    private View pushBoxMessageLayout;
    private View vtoMessageItem;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Calls onClick(localTab), which switches only if the local tab is not already selected.
        // It assumes initViews has already set localTab.
        if(event instanceof DeviceEvent || event instanceof ChannelEvent || event instanceof CloudEvent) {
            onClick(localTab);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MessageModuleResources.layout.message_module_push_center_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        cloudModeLayout = view.findViewById(MessageModuleResources.id.cloud_mode);
        localModeLayout = view.findViewById(MessageModuleResources.id.local_mode);
        // The "usca" argument shows the local-mode layout and hides cloud mode; without it the
        // layout's own visibility applies.
        if (getArguments() != null && getArguments().getBoolean("usca", false)) {
            localModeLayout.setVisibility(View.VISIBLE);
            cloudModeLayout.setVisibility(View.GONE);
        }
        cloudTab = view.findViewById(MessageModuleResources.id.cloud);
        localTab = view.findViewById(MessageModuleResources.id.local);
        // The local tab starts selected to match PushFragment being shown first, so the first tap
        // on it does nothing.
        localTab.setSelected(true);
        deleteButton = (View) view.findViewById(MessageModuleResources.id.title_delete);
        cloudTab.setOnClickListener(this);
        localTab.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        view.findViewById(MessageModuleResources.id.title_filter).setOnClickListener(this);
        view.findViewById(MessageModuleResources.id.title_subscribe).setOnClickListener(this);

        pushFragment = new PushFragment();
        // This fragment's own arguments get "hidden_title" added and are handed to PushFragment,
        // so it also sees keys such as "usca" and "repush".
        if (getArguments() != null) {
            getArguments().putBoolean("hidden_title", true);
            pushFragment.setArguments(getArguments());
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hidden_title", true);
            pushFragment.setArguments(bundle);
        }
        // The popup must exist before any click can reach the filter branches, since they use
        // filterPopup, pushBoxMessageLayout and vtoMessageItem.
        initPopupWindow();
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(MessageModuleResources.id.push_content, pushFragment);
        transaction.commitAllowingStateLoss();
        // The "repush" argument opens DevicePushActivity straight away, once the local content has
        // been queued.
        if(getArguments() != null && getArguments().getBoolean("repush")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), DevicePushActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MessageModuleResources.id.local) {
            // The guard stops the container from being replaced again while the local tab is
            // already showing.
            if (!localTab.isSelected()) {
                localTab.setSelected(true);
                cloudTab.setSelected(false);
                deleteButton.setVisibility(View.VISIBLE);
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putBoolean("hidden_title", true);
                // Switching back gives PushFragment a fresh bundle holding only "hidden_title", so
                // the original arguments are not passed again.
                pushFragment.setArguments(bundle);
                transaction.replace(MessageModuleResources.id.push_content, pushFragment);
                transaction.commitAllowingStateLoss();
            }
        } else if (id == MessageModuleResources.id.cloud) {
            if (!cloudTab.isSelected()) {
                localTab.setSelected(false);
                cloudTab.setSelected(true);
                // INVISIBLE hides the delete button but keeps its space in the title bar.
                deleteButton.setVisibility(View.INVISIBLE);
                // Without a logged-in account the cloud tab shows the login page
                if(TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUsername())) {
                    MessageLoginFragment loginFragment = new MessageLoginFragment();
                    Bundle loginBundle = new Bundle();
                    loginBundle.putInt("from", 5);
                    loginFragment.setArguments(loginBundle);

                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(MessageModuleResources.id.push_content, loginFragment);
                    transaction.commitAllowingStateLoss();
                }else {
                    if (messageCenterFragment == null) {
                        messageCenterFragment = new MessageCenterFragment();
                    }
                    Bundle bundle = new Bundle();
                    // The "from" value comes from the app provider, and loading starts before the
                    // fragment is swapped in.
                    bundle.putInt("from", ProviderLocator.getAppProvider().getMessageCenterFrom());
                    messageCenterFragment.setArguments(bundle);
                    messageCenterFragment.loadMessages();
                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(MessageModuleResources.id.push_content, messageCenterFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        } else if (id == MessageModuleResources.id.title_delete) {
            // Delete acts only on the local PushFragment, and only on its current message type.
            if (pushFragment != null) {
                pushFragment.deleteByCurrentType();
            }
        } else if (id == MessageModuleResources.id.title_filter) {
            // On the local tab the box item is shown and the vto item uses the middle-item
            // background. With a login on the cloud tab, the box item is hidden and the vto item
            // takes the bottom-item background. Without a login on the cloud tab the popup does
            // not open.
            if(localTab.isSelected()) {
                pushBoxMessageLayout.setVisibility(View.VISIBLE);
                vtoMessageItem.setBackgroundResource(MessageModuleResources.drawable.color_livepreview_pop_item_middle_selector);
                filterPopup.showAsDropDown(v);
            } else if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUsername())) {
                pushBoxMessageLayout.setVisibility(View.GONE);
                vtoMessageItem.setBackgroundResource(MessageModuleResources.drawable.color_livepreview_pop_item_down_selector);
                filterPopup.showAsDropDown(v);
            }
        } else if (id == MessageModuleResources.id.device_manager_add_device_type_layout) {
            // Tapping the cancel area closes the popup with no filter change.
            filterPopup.dismiss();
        } else if (id == MessageModuleResources.id.push_all_message) {
            // Filter 0, for all messages. On the local tab it saves the filter and sets
            // PushFragment's type. On the cloud tab it saves the filter and reloads only when the
            // type changes, by clearing the list, resetting the page and loading again. If the
            // cloud fragment was never created, only the saved filter changes.
            if(localTab.isSelected()) {
                ProviderLocator.getAppProvider().setLocalMessageFilter(0);
                pushFragment.setMessageType(0);
            } else {
                ProviderLocator.getAppProvider().setCloudMessageFilter(0);
                if(messageCenterFragment != null && messageCenterFragment.messageType !=0) {
                    messageCenterFragment.messageType = 0;
                    messageCenterFragment.clearMessages();
                    messageCenterFragment.resetPage();
                    messageCenterFragment.loadMessages();
                }
            }
            filterPopup.dismiss();
        } else if (id == MessageModuleResources.id.push_camera_message) {
            // Same flow as above with value 1, for camera messages.
            if(localTab.isSelected()) {
                ProviderLocator.getAppProvider().setLocalMessageFilter(1);
                pushFragment.setMessageType(1);
            } else {
                ProviderLocator.getAppProvider().setCloudMessageFilter(1);
                if(messageCenterFragment != null && messageCenterFragment.messageType !=1) {
                    messageCenterFragment.messageType = 1;
                    messageCenterFragment.clearMessages();
                    messageCenterFragment.resetPage();
                    messageCenterFragment.loadMessages();
                }
            }
            filterPopup.dismiss();
        } else if (id == MessageModuleResources.id.push_vto_message) {
            // Same flow with value 2, for vto messages.
            if(localTab.isSelected()) {
                ProviderLocator.getAppProvider().setLocalMessageFilter(2);
                pushFragment.setMessageType(2);
            } else {
                ProviderLocator.getAppProvider().setCloudMessageFilter(2);
                if(messageCenterFragment != null && messageCenterFragment.messageType !=2) {
                    messageCenterFragment.messageType = 2;
                    messageCenterFragment.clearMessages();
                    messageCenterFragment.resetPage();
                    messageCenterFragment.loadMessages();
                }
            }
            filterPopup.dismiss();
        } else if (id == MessageModuleResources.id.push_box_message) {
            // Same flow with value 3, for box messages. The cloud tab hides this item, so the
            // cloud branch is reached only if the popup opened while the local tab was selected.
            if(localTab.isSelected()) {
                ProviderLocator.getAppProvider().setLocalMessageFilter(3);
                pushFragment.setMessageType(3);
            } else {
                ProviderLocator.getAppProvider().setCloudMessageFilter(3);
                if(messageCenterFragment != null && messageCenterFragment.messageType !=3) {
                    messageCenterFragment.messageType = 3;
                    messageCenterFragment.clearMessages();
                    messageCenterFragment.resetPage();
                    messageCenterFragment.loadMessages();
                }
            }
            filterPopup.dismiss();
        } else if (id == MessageModuleResources.id.title_subscribe) {
            // On the local tab this opens DevicePushActivity with no type extra. On the cloud tab
            // it adds type 1, but only when a username is stored; otherwise nothing happens.
            if (localTab.isSelected()) {
                Intent intent = new Intent();
                intent.setClass(getContext(), DevicePushActivity.class);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUsername())) {
                Intent intent = new Intent();
                intent.setClass(getContext(), DevicePushActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }
    }

    private void initPopupWindow() {
        filterPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(getActivity()).inflate(MessageModuleResources.layout.message_module_alarm_manager_filter_type_pop, null);
        filterPopup.setContentView(view);

        // A transparent background is set together with outside-touchable so that a tap outside
        // the popup closes it.
        filterPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        filterPopup.setOutsideTouchable(true);

        View all = view.findViewById(MessageModuleResources.id.push_all_message);
        all.setOnClickListener(this);
        View camera = view.findViewById(MessageModuleResources.id.push_camera_message);
        camera.setOnClickListener(this);
        View vto = view.findViewById(MessageModuleResources.id.push_vto_message);
        vto.setOnClickListener(this);
        View box = view.findViewById(MessageModuleResources.id.push_box_message);
        box.setOnClickListener(this);

        View cancel = view.findViewById(MessageModuleResources.id.device_manager_add_device_type_layout);
        cancel.setOnClickListener(this);
        pushBoxMessageLayout = view.findViewById(MessageModuleResources.id.push_box_message_layout);
        // This is the same view as vto above. It is kept so its background can be changed for each
        // tab before the popup opens.
        vtoMessageItem = view.findViewById(MessageModuleResources.id.push_vto_message);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }
}
