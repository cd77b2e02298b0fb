/*
 * Shows the locally stored door event messages in a list and lets the user open, mark read, delete
 * one or delete all of them. The fragment loads the messages from DoorMessageManager into one list
 * that the nested adapter also holds, and every change (resume, item click, delete, push callback)
 * refills that same list from the manager and then calls updateEmptyView. The title bar delete
 * icon and the push settings row both route through onClick. A push listener is registered in
 * onCreate and removed in onDestroy, so store changes while the fragment is visible redraw the
 * list.
 */
package com.mm.android.direct.door.eventmassage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.c2dm.DoorCallPushHandler;
import com.mm.android.direct.commonmodule.c2dm.PushListener;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.messagemodule.common.DoorMessageBean;
import com.mm.android.messagemodule.common.DoorMessageManager;
import com.mm.android.messagemodule.phone.DevicePushActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import java.util.List;

public class DoorMessageFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PushListener {
    /**
     * Shared by reference with DoorMessageAdapter; it must be refilled in place, never reassigned,
     * or the adapter keeps showing the old rows.
     */
    private List<DoorMessageBean> messages;
    private ListView listView;
    private DoorMessageAdapter adapter;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_list, container, false);

        // Must run before initViews, because the adapter is built around this list and getCount
        // would fail on a null list.
        loadMessages();
        initViews(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setAutoRotate(false);
        // Paired with removeListener in onDestroy so push callbacks stop once the fragment is
        // destroyed.
        DoorCallPushHandler.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        DoorCallPushHandler.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each resume picks up messages stored while the fragment was hidden; the
        // adapter that reloadMessages notifies already exists because onCreateView runs before
        // onResume.
        reloadMessages();
        updateEmptyView();
    }

    private void loadMessages() {
        this.messages = DoorMessageManager.getInstance().getMessages(getActivity());
    }

    private void initViews(View view) {
        View httyView = view.findViewById(R.id.title_layout);
        httyView.setVisibility(View.GONE);

        // The delete icon and centre title belong to the host activity's shared title bar, not to
        // this fragment's layout, so they are looked up from the activity content view while the
        // layout's own title is hidden.
        View commonTitle = CommonHelper2.getContentView(getActivity()).findViewById(R.id.title);
        ImageView deleteItem = (ImageView) commonTitle.findViewById(R.id.title_right_image);
        deleteItem.setVisibility(View.VISIBLE);
        deleteItem.setBackgroundResource(R.drawable.localfile_delete_s);
        deleteItem.setOnClickListener(this);
        commonTitle.findViewById(R.id.door_tag).setVisibility(View.GONE);
        commonTitle.findViewById(R.id.title_center).setVisibility(View.VISIBLE);
        ((TextView) commonTitle.findViewById(R.id.title_center)).setText(R.string.fun_event_list);

        // Whether the list or this placeholder is shown is decided only by updateEmptyView.
        emptyView = view.findViewById(R.id.empty_message_lv);
        listView = (ListView) view.findViewById(R.id.list);
        adapter = new DoorMessageAdapter(getActivity(), messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        View pushConfigLayout = view.findViewById(R.id.push_config);
        pushConfigLayout.setVisibility(View.VISIBLE);
        pushConfigLayout.setOnClickListener(this);
    }

    private void updateEmptyView() {
        // Exactly one of the placeholder and the list is visible; because every delete is followed
        // by this call, deleting the last message switches to the placeholder.
        if (this.messages.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    public void showDeleteAllDialog() {
        // With nothing to delete the user only gets a toast and no dialog is shown.
        if ((this.messages == null) || (this.messages.size() == 0)) {
            showErrorToast(R.string.push_no_data, Color.TRANSPARENT);
            return;
        }

        CommonAlertDialog.Builder localBuilder = new CommonAlertDialog.Builder(
                getActivity());
        localBuilder
                .setMessage(R.string.common_msg_del_allpush_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm,
                        new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog,
                                                int which) {
                                // The list is refilled from the manager after the store delete, so
                                // the screen shows whatever the store still holds rather than a
                                // locally edited copy.
                                DoorMessageManager.getInstance().deleteAllMessages(getActivity());
                                reloadMessages();
                                updateEmptyView();
                            }
                        })
                .setNegativeButton(R.string.common_cancel,
                        new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        }).show();
    }

    private void reloadMessages() {
        // Clear then addAll keeps the list instance the adapter holds; notifyDataSetChanged then
        // makes getCount and getView read the new contents.
        this.messages.clear();
        this.messages.addAll(DoorMessageManager.getInstance().getMessages(getActivity()));
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The message is captured when the dialog opens, so a reload before confirm does not change
     * which message is deleted.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final DoorMessageBean message = messages.get(position);
        CommonAlertDialog.Builder localBuilder = new CommonAlertDialog.Builder(
                getActivity());
        localBuilder
                .setMessage(R.string.common_msg_del_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm,
                        new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog,
                                                int which) {
                                DoorMessageManager.getInstance().deleteMessage(getActivity(),
                                        message.mMessageKey);
                                reloadMessages();
                                updateEmptyView();
                            }
                        })
                .setNegativeButton(R.string.common_cancel,
                        new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        }).show();
        // Returning true consumes the long press, so onItemClick does not also run for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DoorMessageBean message = this.messages.get(position);

        // Call messages are not marked as read here
        if (!"call".equals(message.mEventType)) {
            // A message that is already read needs no store write and no reload.
            if (!message.mIsRead) {
                // The flag is set on the shown bean for immediate effect, then persisted by key;
                // the reload that follows replaces the bean with the stored one.
                message.mIsRead = true;

                DoorMessageManager.getInstance().markAsRead(getActivity(), message.mMessageKey);

                reloadMessages();
                updateEmptyView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both the title bar delete icon and the push settings row use this listener, told apart
        // by view id.
        switch (v.getId()) {
            case R.id.title_right_image:
                showDeleteAllDialog();
                break;

            case R.id.push_config:
                Intent pushConfigIntent = new Intent();
                pushConfigIntent.setClass(getActivity(), DevicePushActivity.class);
                startActivity(pushConfigIntent);

                break;
        }
    }

    @Override
    public void handleMessage2(Message msg) {

    }

    @Override
    public void onPushMessageChanged() {
        // The callback is skipped while the fragment is not visible or before its adapter exists
        // (onResume reloads later), and the list work is posted to the UI thread because the
        // adapter may only be changed there.
        if (isVisible() && adapter != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadMessages();
                    updateEmptyView();
                }
            });
        }

    }

    /**
     * Reads directly from the fragment's list, so the row count always follows that list's current
     * size.
     */
    static class DoorMessageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<DoorMessageBean> messages;

        public DoorMessageAdapter(Context context, List<DoorMessageBean> messages) {
            this.inflater = LayoutInflater.from(context);
            this.messages = messages;
        }

        @Override
        public int getCount() {
            return this.messages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;

            // Rows are inflated once and then recycled; the ViewHolder stored in the tag saves
            // repeated findViewById calls.
            if (view == null) {
                view = this.inflater.inflate(R.layout.door_massage_item, null);
                holder = new ViewHolder();
                holder.eventIcon = (ImageView) view.findViewById(R.id.event_icon);
                holder.statueIcon = (ImageView) view.findViewById(R.id.statue_icon);
                holder.deviceNameText = (TextView) view.findViewById(R.id.device_name);
                holder.eventTypeText = (TextView) view.findViewById(R.id.event_type);
                holder.timeText = (TextView) view.findViewById(R.id.time);
                holder.lineView = view.findViewById(R.id.line);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            DoorMessageBean message = this.messages.get(position);
            holder.eventIcon.setVisibility(View.GONE);
            // The divider is hidden only under the last row: with 3 messages, position 2 hides it
            // and positions 0 and 1 show it.
            if (position == getCount() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }

            // Call events show a fixed label, while any other event shows its raw mEventType
            // string as the type text.
            if ("call".equals(message.mEventType)) {
                holder.eventIcon.setBackgroundResource(0);
                if (message.mIsRead) {
                    holder.statueIcon.setBackgroundResource(0);
                } else {
                    holder.statueIcon.setBackgroundResource(0);
                }

                holder.eventTypeText.setText(R.string.push_door_call);
            } else {
                holder.eventIcon.setBackgroundResource(0);
                if (message.mIsRead) {
                    holder.statueIcon.setBackgroundResource(0);
                } else {
                    holder.statueIcon.setBackgroundResource(0);
                }

                holder.eventTypeText.setText(message.mEventType);
            }

            holder.deviceNameText.setText(message.mDeviceName);
            holder.timeText.setText(message.mDateTime);

            return view;
        }

        /**
         * Holds the row's child views so a recycled row can be rebound without searching its
         * layout again.
         */
        static class ViewHolder {
            ImageView eventIcon;
            ImageView statueIcon;
            TextView deviceNameText;
            TextView eventTypeText;
            TextView timeText;
            View lineView;
        }
    }
}
