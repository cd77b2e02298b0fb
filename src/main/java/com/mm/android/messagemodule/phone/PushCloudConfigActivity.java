/*
 * Lets the user pick, per alarm event type, which channels of one device should send push alerts,
 * then saves that choice by one of three request paths chosen by the device's platform value.
 * onCreate loads the device and its channels from the DAOs, builds one child node list per event
 * type, and builds the top-level type rows, pre-checking children from each channel's stored alarm
 * type string. Tapping a row opens a multi-select spinner whose result rewrites that row's checked
 * children. Saving first makes sure the push id was reported, then turns the checked children into
 * a type-to-channel-numbers map. A listener callback then writes the new state to the local
 * database on a background thread and finishes with the device id.
 */
package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.buss.ability.DeviceAbilityTaskServer;
import com.cloud.buss.ability.SetChannelListAbilityStatusTask;
import com.cloud.buss.task.AlarmCloudPushTask;
import com.cloud.buss.task.AlarmDevicePushTask;
import com.cloud.buss.task.SendPushIdTask;
import com.cloud.buss.task.SetAlarmServerConfigTask;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.nosaas.oem.OEMMoudle;
import com.cloud.utils.JsonUtil;
import com.mm.android.account.ProviderLocator;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.common.EventSelection;
import com.mm.android.messagemodule.common.PushNode;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.commonSpinner.SpinnerItem;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.logic.utility.TokenUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as the listener for the push id task and the three push submission tasks, so each save ends
 * in exactly one of the result callbacks below.
 */
public class PushCloudConfigActivity extends BaseMvpActivity implements SetChannelListAbilityStatusTask.SetChannelAbilityStatusListener,
        AlarmCloudPushTask.AlarmCloudPushListener, AlarmDevicePushTask.AlarmDevicePushListener, SendPushIdTask.SendPushIdListener {

    /**
     * Filled by loadDeviceAndChannels; the title bar, node builders, submission and callbacks all
     * read it.
     */
    private DeviceEntity device;
    /**
     * Kept as received in the extras and returned unchanged in the result intent, while the DAO
     * lookup uses this value minus 1000000.
     */
    private int deviceId;

    /**
     * All channels stored under the device's serial number, in DAO order; the child node lists are
     * built in this order.
     */
    private List<ChannelEntity> channels;

    /**
     * The index in this list is also the ListView row position and the position stored in
     * selection.
     */
    private ArrayList<PushNode> pushTypeNodes;   //标题节点
    /**
     * The marking step in buildPushTypeNodes indexes this list by channel number, so it relies on
     * a channel's number matching its position here.
     */
    private ArrayList<PushNode> videoMotionNodes; //视频侦测，根据通道列表生成
    private ArrayList<PushNode> faceDetectionNodes; //人面侦测，根据通道列表生成
    private ArrayList<PushNode> alarmLocalNodes;  //本地报警输入，根据alarmIn数量生成

    private ListView listView;

    private ImageView enableImage;

    private View switchOpenLayout;

    /**
     * Remembers which row opened the spinner so onActivityResult knows which child list to update;
     * event id 1 means a push type row.
     */
    private EventSelection selection;

    private PushNodeAdapter adapter = null;
    private View pushTypeLayout;

    /**
     * Number of local alarm inputs from the extras, 0 by default; zero suppresses the local alarm
     * row.
     */
    private Integer alarmInCount;
    private ImageView saveButton;

    /**
     * Created only for platform 2, otherwise null, which is why every use is null-checked; it
     * holds each ability key set to false and is copied into every channel's entry on submit.
     */
    private HashMap<String, Boolean> channelAbilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadDeviceAndChannels must run before setupViews, since the views, title and node lists
        // all read device and channels.
        super.onCreate(savedInstanceState);
        setContentView( R.layout.message_module_push_config_layout );
        loadDeviceAndChannels();
        setupViews();
    }

    /**
     * The base class hooks are left empty; all setup happens directly in onCreate.
     */
    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    private void loadDeviceAndChannels() {
        // Both DAOs are scoped to the account username returned for argument 3, the same value
        // used when writing results back.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceId = bundle.getInt("deviceId",-1);
            alarmInCount = bundle.getInt("alarmInCount", 0);
            device = DeviceDao.getInstance(this, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceById(deviceId - 1000000);
            channels = ChannelDao.getInstance(this, ProviderLocator.getAccountCustomProvider().getUsername(3)).getChannelListBySN(device.getSN());
        }
        // Starts with event id 0 and position 0, which onActivityResult ignores until a row tap
        // sets event id 1.
        selection = new EventSelection(0,0);
        // Only platform 2 keeps per-channel ability flags; buildPushTypeNodes adds their keys.
        if(device.getDevPlatform() == 2){
            channelAbilities = new HashMap<>();
        }
    }

    private void setupViews() {
        initTitleBar();
        switchOpenLayout = findViewById(R.id.switch_open_layout);

		TextView deviceNameText = (TextView) findViewById(R.id.push_config_device_name);
        deviceNameText.setText(device.getDeviceName());
        pushTypeLayout = findViewById(R.id.push_config_pushtype_layout);
        pushTypeLayout.setVisibility(View.GONE);
        enableImage = (ImageView) findViewById(R.id.push_config_enable_img);
        switchOpenLayout = findViewById(R.id.switch_open_layout);
        // A stored subscription of "1" starts with the switch selected and the options visible;
        // any other value, including null, starts switched off.
        if("1".equals(device.getAlarmSunscription())){
            enableImage.setSelected(true);
            switchOpenLayout.setVisibility(View.VISIBLE);
        }else{
            enableImage.setSelected(false);
            switchOpenLayout.setVisibility(View.GONE);
        }

        // Toggling only changes the UI; nothing is sent until save, and a deselected switch makes
        // submitPushConfig send an empty selection.
        enableImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableImage.setSelected(!enableImage.isSelected());
                switchOpenLayout.setVisibility(enableImage.isSelected()? View.VISIBLE : View.GONE);
            }
        });

        // Child lists must exist before buildPushTypeNodes, which attaches them to rows and marks
        // their checked state.
        buildVideoMotionNodes();
        buildFaceDetectionNodes();
        buildAlarmLocalNodes();
        buildPushTypeNodes();

        listView = (ListView) findViewById(R.id.common_list);
        // The adapter reads pushTypeNodes directly, so node changes show after
        // notifyDataSetChanged.
        adapter = new PushNodeAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Stores the tapped row so the spinner result can be applied to it; the spinner
                // starts in multi-select mode with the row's children and their current checks.
                selection.set(1,position);
                startSpinnerActivity(toSpinnerItems(pushTypeNodes.get(position).getPushItems()), true,
                        pushTypeNodes.get(position).getTitle(), 10);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.title_layout);
        TextView titleText = (TextView) titleBar.findViewById(R.id.title_center);
        titleText.setText(device.getDeviceName());

        ImageView leftImg = (ImageView) titleBar.findViewById(R.id.title_left_image);
        leftImg.setVisibility(View.VISIBLE);
        leftImg.setBackgroundResource(R.drawable.title_btn_back);
        leftImg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Back closes without saving; unsaved spinner choices are discarded.
                finish();
            }
        });
        //save btn
        saveButton = (ImageView) titleBar.findViewById(R.id.title_right_image);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setBackgroundResource(R.drawable.title_save_btn);
        saveButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The progress dialog stays up until a result callback hides it, or until the null
                // push id case below.
                showProgressWithMessage(getString(R.string.common_msg_wait),false);
                String senderId = ProviderLocator.getAppProvider().getPushId(PushCloudConfigActivity.this);
                // With no push id nothing is sent; if the id was never reported it is sent first
                // and onSendPushIdResult continues the save; otherwise the config is submitted
                // directly.
                if(senderId == null){
                    hideProgress();
                }else if(!ProviderLocator.getAppProvider().isPushIdSent()){
                    sendPushId();
                }else{
                    submitPushConfig();
                }
            }
        });
    }

    private void sendPushId(){
        // Reports the sender id, push token, push type and local time zone offset; the outcome
        // arrives in onSendPushIdResult.
        new SendPushIdTask(OEMMoudle.instance().getSenderID(),ProviderLocator.getAppProvider().getPushId(PushCloudConfigActivity.this), ProviderLocator.getAppProvider().getPushType(),
                DateUtils.getDefaultTimeZoneOffset(), PushCloudConfigActivity.this).execute("");
    }

    private void submitPushConfig() {
        // Maps an event type key to the channel numbers chosen for it; left empty when the switch
        // is off so every type is sent as unsubscribed.
        HashMap<String, ArrayList<Integer>> pushConfig = new HashMap<String, ArrayList<Integer>>();
        if(enableImage.isSelected()){
            pushConfig.putAll(collectSelectedItems());
        }
        // On platform 2, when the device or any channel has VideoMotionSMD, the motion channel
        // list is mirrored into smdHuman and smdVehicle; motionDetect is checked first and
        // mobileDetect is used only when motionDetect was not selected.
        if(device.getDevPlatform() == 2){
            if (hasAbility("VideoMotionSMD")) {
                if (pushConfig.containsKey("motionDetect")){
                    ArrayList<Integer> channelList = pushConfig.get("motionDetect");
                    // Multi-channel devices keep only selected channels whose own ability string
                    // has VideoMotionSMD; for selection [0,2] with only channel 2 capable, both
                    // keys get [2], and with no capable channel neither key is added. Both keys
                    // share the same list object.
                    if (device.getChannelCount() > 1 ){//多通道
                        ArrayList<Integer> newChannelList = new ArrayList<>();
                        for (ChannelEntity entity : channels){
                            if (channelList.contains(entity.getNum()) && (entity.getAbility() != null) && entity.getAbility().contains("VideoMotionSMD")){
                                newChannelList.add(entity.getNum());
                            }
                        }
                        if (newChannelList.size() != 0){
                            pushConfig.put("smdHuman", newChannelList);
                            pushConfig.put("smdVehicle", newChannelList);
                        }
                    } else {//单通道
                        // A single-channel device copies the selected list as is, without a
                        // per-channel ability check.
                        pushConfig.put("smdHuman", channelList);
                        pushConfig.put("smdVehicle", channelList);
                    }
                } else if (pushConfig.containsKey("mobileDetect")){
                    // Same mirroring as above, applied to the mobileDetect selection.
                    ArrayList<Integer> channelList = pushConfig.get("mobileDetect");
                    if (device.getChannelCount() > 1 ){//多通道
                        ArrayList<Integer> newChannelList = new ArrayList<>();
                        for (ChannelEntity entity : channels){
                            if (channelList.contains(entity.getNum()) && (entity.getAbility() != null) && entity.getAbility().contains("VideoMotionSMD")){
                                newChannelList.add(entity.getNum());
                            }
                        }
                        if (newChannelList.size() != 0){
                            pushConfig.put("smdHuman", newChannelList);
                            pushConfig.put("smdVehicle", newChannelList);
                        }
                    } else {//单通道
                        pushConfig.put("smdHuman", channelList);
                        pushConfig.put("smdVehicle", channelList);
                    }
                 }
            }

            // Each channel starts from a copy of channelAbilities, all false, then every selected
            // type and channel pair is set true. With flags {motionDetect, headerDetect} and
            // selection {motionDetect:[1]}, channel 1 gets motionDetect true and headerDetect
            // false, and every other channel gets both false; smd keys appear only on the channels
            // listed.
            HashMap<Integer,HashMap<String,Boolean>> channelPushConfig = new HashMap<Integer,HashMap<String,Boolean>>();
            for (ChannelEntity channel : channels) {
                HashMap<String,Boolean> channelAbilityStatus = new HashMap<String,Boolean>();
                channelAbilityStatus.putAll(channelAbilities);
                channelPushConfig.put(channel.getNum(), channelAbilityStatus);
            }
            for(Map.Entry<String,ArrayList<Integer>> entry: pushConfig.entrySet()) {
                ArrayList<Integer> channelIds = entry.getValue();
                for(Integer channelId: channelIds) {
                    // Each selected number must be one of the channels' numbers, since only those
                    // have an entry here.
                    HashMap<String,Boolean> channelAbilityStatus = channelPushConfig.get(channelId);
                    channelAbilityStatus.put(entry.getKey(), true);
                }
            }
            // The answer arrives in setChannelAbilityStatusResult.
            DeviceAbilityTaskServer.instance().setChannelListAblityStatus(this, device.getSN(), channelPushConfig);
        }else if(device.getDevPlatform() == 1){
            try {
                // Platform 1 sends a JSON body with the serial number; any exception while
                // building or starting it shows the failure toast, and success or failure then
                // arrives in alarmCloudPushResult.
                String body = JsonUtil.makeAlarmCloudPushRequest(device, pushConfig, 0);
                new AlarmCloudPushTask(this, 0, pushConfig).execute(body, device.getSN());
            } catch (Exception e) {
                showToastResWithDuration(R.string.push_push_failed, 0);
            }
        }else{
            try {
                // Every other platform authenticates with a token built from the upper-cased
                // account username; the outcome arrives in alarmDevicePushResult.
                String token = TokenUtility.createToken(ProviderLocator.getAccountCustomProvider().getUsername(3).toUpperCase());
                new AlarmDevicePushTask(device.toDevice(), this, 0, pushConfig).execute(token, device.getSN(), device.getDeviceName());
            } catch (Exception e) {
                showToastResWithDuration(R.string.push_push_failed, 0);
            }
        }
    }

    private void buildVideoMotionNodes() {
        // One node per channel, keyed by channel id, titled with the channel name and carrying the
        // channel number used when the selection is collected.
        videoMotionNodes = new ArrayList<PushNode>();
        for (int i = 0; i < channels.size(); i++) {
            ChannelEntity e = channels.get(i);
            PushNode node = new PushNode(e.getId(), e.getName(),
                    "VideoMotion", e.getNum());
            videoMotionNodes.add(node);
        }

    }

    private void buildFaceDetectionNodes() {
        // Built as a separate list from the video motion nodes so the two rows keep independent
        // checked states.
        faceDetectionNodes = new ArrayList<PushNode>();
        for (int i = 0; i < channels.size(); i++) {
            ChannelEntity e = channels.get(i);
            PushNode node = new PushNode(e.getId(), e.getName(),
                    "FaceDetection", e.getNum());
            faceDetectionNodes.add(node);
        }
    }

    private void buildAlarmLocalNodes() {
        alarmLocalNodes = new ArrayList<PushNode>();
        // One node per alarm input; its number is the zero-based input index, not a channel
        // number, and its title has a two-digit one-based suffix, so input 0 shows "01".
        for (int i = 0; i < alarmInCount; i++) {
            ChannelEntity e;
            // When inputs outnumber channels, the extra inputs reuse the last channel's id; with 4
            // inputs and 2 channels, inputs 2 and 3 take channel 1's id.
            if (i >= channels.size()) {
                e = channels.get(channels.size() - 1);
            } else {
                e = channels.get(i);
            }
            String name = this.getString(R.string.remote_type_alarm_local)
                    + " " + String.format(Locale.US, "%02d", (i+1));
            PushNode node = new PushNode(e.getId(), name,
                    "AlarmLocal", i);
            alarmLocalNodes.add(node);
        }

    }

    private void buildPushTypeNodes() {
        // Builds up to three rows with ids 0, 1 and 2: motion, face or human detection, and local
        // alarm.
        pushTypeNodes = new ArrayList<PushNode>();
        //视频侦测
        PushNode node = new PushNode();
        node.setTitle(getString(R.string.push_type_vedio_motion));
        // Platforms other than 2 use the VideoMotion key; platform 2 uses mobileDetect for device
        // type 8 with the MobileDetect ability, otherwise motionDetect, and seeds that key as
        // false.
        if(device.getDevPlatform() != 2){
            node.setType("VideoMotion");
        }else{
            if(device.getDeviceType() == 8 && hasAbility("MobileDetect")){
                node.setType("mobileDetect");
                if (channelAbilities != null){
                    channelAbilities.put("mobileDetect", false);
                }
            }else{
                node.setType("motionDetect");
                if (channelAbilities != null) {
                    channelAbilities.put("motionDetect", false);
                }
            }
        }
        node.setId(0);
        node.setPushItems(videoMotionNodes);
        pushTypeNodes.add(node);
        //人面侦测
        if((device.getDevPlatform() == 2 && hasAbility("HeaderDetect")) ||
                (device.getDevPlatform() == 1 && hasAbility("HumanDetect"))){
            // Reached only for platform 2 with HeaderDetect or platform 1 with HumanDetect; the
            // type key differs by platform and the children are the face detection nodes.
            node = new PushNode();
            node.setTitle(getString(R.string.device_alarm_type_header_motion));
            if(device.getDevPlatform() == 2){
                node.setType("headerDetect");
                if (channelAbilities != null){
                    channelAbilities.put("headerDetect", false);
                }
            }else{
                node.setType("humanDetect");
            }
            node.setId(1);
            node.setPushItems(faceDetectionNodes);
            pushTypeNodes.add(node);
        }
        if (channelAbilities != null){
            // On platform 2, motionDetect is seeded even when the first row uses mobileDetect, so
            // every channel entry carries a motionDetect flag.
            channelAbilities.put("motionDetect", false);
        }
        //本地报警
        if (device.getDevPlatform() != 2 && alarmInCount != 0) {
            node = new PushNode();
            node.setTitle(getString(R.string.remote_type_alarm_local));
            node.setType("alarmLocal");
            node.setId(2);
            node.setPushItems(alarmLocalNodes);
            pushTypeNodes.add(node);
        }

        //标识通道报警类型
        for (ChannelEntity channel: channels) {
            for (PushNode pushTypeNode: pushTypeNodes) {
                if(channel.getAlarmTypeString() != null
                        && channel.getAlarmTypeString().contains(pushTypeNode.getType())){
                    pushTypeNode.getPushItems().get(channel.getNum()).setChecked(true);
                }
            }
        }

    }

    /**
     * True when the device's ability string, or failing that any channel's, contains the key as a
     * substring.
     */
    private boolean hasAbility(String key) {
        if (device.getAbility() != null && device.getAbility().contains(key)) {
            return  true;
        }
        for (ChannelEntity channel : channels) {
            if(channel.getAbility() != null && channel.getAbility().contains(key)){
                return true;
            }
        }
        return false;
    }

    private Bundle createSpinnerBundle(ArrayList<SpinnerItem> items, String title, boolean isMutSelector, int eventId) {
        // Packs the spinner items, multi-select flag, event id, a from value of 0 and the title
        // into the extras.
        Bundle bundle = new Bundle();
        bundle.putSerializable("items", items);
        bundle.putBoolean("isMutSelect", isMutSelector);
        bundle.putInt("eventId", eventId);
        bundle.putInt("from", 0);
        bundle.putString("title", title);
        return bundle;
    }

    private void startSpinnerActivity(ArrayList<SpinnerItem> items, boolean isMutSelect, String title, int eventId) {
        Bundle bundle = createSpinnerBundle(items, title, isMutSelect, eventId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, CommonSpinnerActivity.class);
        // Request code 118 is the one onActivityResult applies to the tapped row.
        startActivityForResult(intent, 118);
    }

    private ArrayList<SpinnerItem> toSpinnerItems(ArrayList<PushNode> nodes) {
        ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
        for (PushNode node : nodes) {
            // Copies each node's title, id and checked state so the spinner opens showing the
            // current selection.
            SpinnerItem item = new SpinnerItem(node.getTitle(), node.getId());
            item.selected = node.isChecked();
            items.add(item);
        }
        return items;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Rebuilds the rows if they are missing when a result comes back.
        if(pushTypeNodes == null || pushTypeNodes.size() == 0) {
            buildPushTypeNodes();
        }
        if (requestCode == 118 && resultCode == Activity.RESULT_OK) {
            // For request 118 the returned values are used as indexes into the tapped row's
            // children, but only when the stored event id is 1.
            ArrayList<Integer> items = data.getIntegerArrayListExtra("item_selected_ids");

            switch (selection.getEventId()) {
                case 1:
                    applySelection(pushTypeNodes.get(selection.getPosition()).getPushItems(), items);
                    break;
            }
        } else if(requestCode == 148 && resultCode == Activity.RESULT_OK) {
            // Request 148 replaces the row's whole child list with the serialized list in the
            // "data" extra.
            ArrayList<PushNode> nodes = (ArrayList<PushNode>)data.getSerializableExtra("data");
            pushTypeNodes.get(selection.getPosition()).setPushItems(nodes);
        }
    }

    private void applySelection(ArrayList<PushNode> nodes, ArrayList<Integer> items) {
        // Clears every check first so the result replaces rather than adds to the old selection;
        // values [0,2] leave only children 0 and 2 checked.
        for (PushNode node : nodes) {
            node.setChecked(false);
        }
        for (Integer integer : items) {
            nodes.get(integer).setChecked(true);
        }

        // Refreshes rows so the summary text shows the new selection.
        adapter.notifyDataSetChanged();
    }

    private HashMap<String, ArrayList<Integer>> collectSelectedItems() {
        // Collects each row's checked child numbers under its type key and omits rows with nothing
        // checked; a VideoMotion row with children 1 and 3 checked gives {"VideoMotion":[1,3]}.
        // The local list named channels shadows the field.
        HashMap<String, ArrayList<Integer>> selectedItems = new HashMap<String, ArrayList<Integer>>();

        for (PushNode node : pushTypeNodes) {
            ArrayList<PushNode> items = node.getPushItems();
            ArrayList<Integer> channels = new ArrayList<Integer>();
            for (PushNode n: items) {
                if(n.isChecked()){
                    channels.add(n.getNum());
                }
            }
            if(channels.size() > 0){
                selectedItems.put(node.getType(), channels);
            }
        }
        return selectedItems;
    }

    @Override
    public void setChannelAbilityStatusResult(int requestCode,
                                              String requestBody, HashMap<Integer, HashMap<String, Boolean>> abilityStatus) {
        // A code of 20000 is the success case; on success a background thread stores each
        // channel's true keys as its alarm types, sets the subscription to "1" if any key is true
        // anywhere, saves the device and finishes with the device id.
        hideProgress();
        if (requestCode == 20000) {
            showToastResWithDuration(R.string.push_push_success, 20000);
            new Thread(new Runnable() {
                @Override
                public void run(){
                    boolean isAlarmSubscription = false;
                    for (Map.Entry<Integer, HashMap<String, Boolean>> entry : abilityStatus.entrySet()) {
                        HashMap<String, Boolean> entryValue = entry.getValue();
                        Integer channelNum = entry.getKey();
                        List<String> alarmType = new ArrayList<String>();
                        for (Map.Entry<String, Boolean> e : entryValue.entrySet()) {
                            if (e.getValue()) {
                                alarmType.add(e.getKey());
                                isAlarmSubscription = true;
                            }
                        }
                        ChannelDao.getInstance(PushCloudConfigActivity.this, ProviderLocator.getAccountCustomProvider().getUsername(3)).updateChannelAlarm(device.getSN(), channelNum, alarmType);
                    }
                    device.setAlarmSunscription(isAlarmSubscription?"1":"0");
                    DeviceDao.getInstance(PushCloudConfigActivity.this, ProviderLocator.getAccountCustomProvider().getUsername(3)).updateDevice(device);
                    Intent i = new Intent();
                    i.putExtra("deviceId", deviceId);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }).start();
        } else {
            showToastResWithDuration(R.string.push_push_failed, 0);
        }
    }

    @Override
    public void alarmCloudPushResult(int requestCode, final int register, final HashMap<String, ArrayList<Integer>> pushConfig) {
        hideProgress();
        if (requestCode == 20000) {
            showToastResWithDuration(R.string.push_push_success, 20000);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isAlarmSubscription = false;
                    for (ChannelEntity channel: channels) {
                        List<String> pushChannels = new ArrayList<String>();
                        for(Map.Entry<String, ArrayList<Integer>> entry : pushConfig.entrySet()) {
                            ArrayList<Integer> subscribeChannels = entry.getValue();
                            if(subscribeChannels.contains(channel.getNum())) {
                                pushChannels.add(entry.getKey());
                            }
                        }
                        if (pushChannels.size() != 0) {
                            isAlarmSubscription = true;
                        }
                        ChannelDao.getInstance(PushCloudConfigActivity.this, ProviderLocator.getAccountCustomProvider().getUsername(3)).updateChannelAlarm(device.getSN(), channel.getNum(), pushChannels);
                    }
                    device.setAlarmSunscription(isAlarmSubscription? "1":"0");
                    DeviceDao.getInstance(PushCloudConfigActivity.this, ProviderLocator.getAccountCustomProvider().getUsername(3)).updateDevice(device);
                    Intent i = new Intent();
                    i.putExtra("deviceId", deviceId);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }).start();
        } else {
            showToastResWithDuration(R.string.push_push_failed, 0);
        }
    }

    @Override
    public void alarmDevicePushResult(int requestCode, int register, final HashMap<String, ArrayList<Integer>> pushConfig) {
        // On success, the alarm server config is also sent and the local records are updated before
        // the screen closes with the device id.
        if (requestCode == 20000) {
            try{
                hideProgress();
                showToastResWithDuration(R.string.push_push_success, 20000);
                // Started with type "1" and a JSON body built from the submitted map and serial
                // number; nothing here waits for or reads its result, and a JSONException while
                // building the body shows the failure toast.
                SetAlarmServerConfigTask task = new SetAlarmServerConfigTask(null, 0);
                String type =  "1";
                String body = JsonUtil.makeAlarmServerConfigBody(pushConfig, device.getSN());
                task.execute(type, body);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isAlarmSubscription = false;
                        for (ChannelEntity channel: channels) {
                            List<String> pushChannels = new ArrayList<String>();
                            for(Map.Entry<String, ArrayList<Integer>> entry : pushConfig.entrySet()) {
                                ArrayList<Integer> subscribeChannels = entry.getValue();
                                if(subscribeChannels.contains(channel.getNum())) {
                                    pushChannels.add(entry.getKey());
                                }
                            }
                            if (pushChannels.size() != 0) {
                                isAlarmSubscription = true;
                            }
                            ChannelDao.getInstance(PushCloudConfigActivity.this, ProviderLocator.getAccountCustomProvider().getUsername(3)).updateChannelAlarm(device.getSN(), channel.getNum(), pushChannels);
                        }
                        device.setAlarmSunscription(isAlarmSubscription? "1":"0");
                        DeviceDao.getInstance(PushCloudConfigActivity.this, ProviderLocator.getAccountCustomProvider().getUsername(3)).updateDevice(device);
                        Intent i = new Intent();
                        i.putExtra("deviceId", deviceId);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                    }
                }).start();
            } catch (JSONException e) {
                hideProgress();
                showToastResWithDuration(R.string.push_push_failed, 0);
            }

        } else {
            hideProgress();
            showToastResWithDuration(R.string.push_push_failed, 0);
        }
    }

    /**
     * Supplies one row per push type node, read live from pushTypeNodes.
     */
    private  class PushNodeAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        /**
         * 获取数据item
         * @param position
         * @return
         */
        public PushNode getNode(int position) {
            return pushTypeNodes.get(position);
        }

        /**
         * 获取数据个数
         */
        @Override
        public int getCount() {
            // Reports zero rows while the node list is still null.
            return (pushTypeNodes == null) ? 0 : pushTypeNodes.size();
        }

        @Override
        public Object getItem(int position) {
            return getNode(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public PushNodeAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.message_module_device_item, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.device_icon);
                holder.descView = (TextView) convertView
                        .findViewById(R.id.device_item_desc);
                holder.stateView = (TextView) convertView
                        .findViewById(R.id.device_state);
                holder.arrowView = (ImageView) convertView
                        .findViewById(R.id.device_arrow);
                holder.lineView = (View) convertView.findViewById(R.id.line);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PushNode info = pushTypeNodes.get(position);

            if (position == getCount() - 1) {
                holder.lineView.setVisibility(View.GONE);
            }else{
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.iconView.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setText("");
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.arrowView.setImageResource(R.drawable.devicemanager_arrow_select);
            holder.descView.setText(info.getTitle());

            ArrayList<String> items = new ArrayList<String>();
            for (PushNode node : info.getPushItems()) {
                if (node.isChecked()) {
                    items.add(node.getTitle());
                }
            }
            if (items.size() > 0) {
                StringBuffer text = new StringBuffer();
                for (int i = 0; i < items.size(); i++) {
                    text.append(items.get(i));
                    if(i == items.size() - 1){
                        break;
                    }
                    text.append("  ");
                }
                holder.stateView.setText(text.toString());
            }
            return convertView;
        }


        /**
         * Caches a row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView iconView;
            TextView descView;
            TextView stateView;
            ImageView arrowView;
            View lineView;
        }

    }

    @Override
    public void onSendPushIdResult(int responseCode) {
        // A code of 1 marks the push id as sent so later saves skip this step, then continues with
        // the submission; any other code hides progress and shows the failure toast.
        if (responseCode == 1) {
            ProviderLocator.getAppProvider().setPushIdSent(true);
            submitPushConfig();
        } else {
            hideProgress();
            showToastResWithDuration(R.string.push_push_failed, 0);
        }
    }

}
