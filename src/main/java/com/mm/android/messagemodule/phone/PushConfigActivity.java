/*
 * Lets the user turn alarm push on or off for one device and choose which event types and channels
 * are pushed. onCreate resolves the device from the intent extras and builds a feature list.
 * Turning push on (or opening a device that already has stored records) runs loadDeviceData on a
 * worker thread. It logs into the device, loads its channels, builds one PushNode tree per
 * category allowed by the feature list, assembles topNodes and restores check marks from
 * PushItemStore. Row taps open CommonSpinnerActivity or PushSelectActivity, and onActivityResult
 * writes their choices back into the same trees. Saving reduces the checked nodes to a
 * type-to-channels map, sends it through PushAlarmManager, rewrites the stored PushItems and
 * finishes with a result code.
 */
package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.common.ClickSelection;
import com.mm.android.messagemodule.common.PushAlarmManager;
import com.mm.android.messagemodule.common.PushNode;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.commonSpinner.SpinnerItem;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.buss.cctv.alarmbox.AlarmBoxChannelTask;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.PushItem;
import com.mm.db.PushItemStore;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Screen state is spread across the fields below: worker threads fill the category lists and
 * topNodes, and UI callbacks read and change them. The listener interface lets AlarmBoxChannelTask
 * report back through onAlarmBoxChannelsLoaded before the sensor row opens its selection screen.
 */
public class PushConfigActivity extends BaseMvpActivity implements AlarmBoxChannelTask.OnAlarmBoxChannelListener {
    /**
     * Visible only after the node tree has loaded and push is on; every disable path sets it back
     * to GONE.
     */
    private View switchLayout;
    private TextView deviceNameView;
    /**
     * The selected state of this image is the on/off flag that the enable click listener reads to
     * decide whether to turn push on or off.
     */
    private ImageView enableButton;
    private View pushTypeLayout;
    /**
     * Bound in bindTitleBar, which bindViews calls first; the direct-VTO branch in bindViews
     * already uses this field.
     */
    private ImageView saveButton;
    private TextView pushTypeText;
    private ListView listView;

    private PushNodeAdapter nodeAdapter = null;
    /**
     * Records where the last chooser was opened from: source 0 is the push type row, source 1 is a
     * list row at the stored position. onActivityResult uses it to know which data to update.
     */
    private ClickSelection selection;
    private Device device;
    private String packageName;
    /**
     * Read from the extras with -1 as the default. Values at or above 1000000 are looked up in
     * DeviceDao after subtracting that offset; smaller values go to DeviceDbManager.
     */
    private int deviceId;
    /**
     * Copied from the device. It decides whether initTopNodes adds the no-answer-call row (id 4).
     */
    private boolean hasVto = false;
    /**
     * When set, no node tree is shown. Saving sends PushAlarmManager's default alarm map through
     * pushAlarmCfg and stores a single CallNoAnswered record.
     */
    private boolean isDirectVto;
    /**
     * Indexed at fixed positions (0, 1, 3, 4, 8, 9) to title the top rows and the alarm input and
     * audio nodes, so the push_type resource array must keep that order.
     */
    private String[] pushTypeNames;
    /**
     * Index 0 is the preview label and the rest come from push_display_type. It is parallel to
     * displayItems, so one index selects the same entry in both.
     */
    private String[] displayTypes;
    /**
     * Index into displayTypes and displayItems. fromSpinnerIndex turns it into the push type
     * stored with each PushItem, and toSpinnerIndex turns it back.
     */
    private int selectedTypeIndex;
    /**
     * Comma-joined feature names. Every category check is a substring test with contains, so an
     * empty string disables every gated category.
     */
    private String featureList;

    /**
     * Number of local alarm inputs from the extras. It sets how many AlarmLocal nodes and AlarmNet
     * children are built, and whether those rows appear at all.
     */
    private Integer alarmInCount;
    /**
     * Filled by loadDeviceData before any init method runs. Several builders read channels.get(0),
     * so they expect at least one channel.
     */
    private List<ChannelInfo> channels;

    /**
     * One entry per list row. Each top node's push items are the category's children, built by the
     * init methods below.
     */
    private ArrayList<PushNode> topNodes;
    private ArrayList<PushNode> smartNodes;
    private ArrayList<PushNode> netAlarmNodes;
    private ArrayList<PushNode> sensorNodes;
    private ArrayList<PushNode> videoBlindNodes;
    private ArrayList<PushNode> videoLossNodes;
    private ArrayList<PushNode> faceNodes;
    private ArrayList<PushNode> alarmLocalNodes;
    private ArrayList<PushNode> noAnswerNodes;
    private ArrayList<PushNode> storageNodes;
    private ArrayList<PushNode> ivsNodes;
    private ArrayList<PushNode> heatImagingNodes;
    private ArrayList<PushNode> lowPowerNodes;
    private ArrayList<PushNode> solarNodes;
    private ArrayList<PushNode> thermalNodes;
    private ArrayList<PushNode> voltageNodes;
    private ArrayList<PushNode> sbaNodes;
    /**
     * Parallel lists made from the SparseArray keys and values in onAlarmBoxChannelsLoaded, then
     * handed to PushSelectActivity as extras.
     */
    private ArrayList<Integer> alarmBoxChannels;
    private ArrayList<Integer> alarmBoxChannelCounts;
    /**
     * Records from PushItemStore for this device. restoreCheckedState loads them, and
     * markCheckedNodes matches them against the trees.
     */
    private ArrayList<PushItem> savedRecords;
    /**
     * Per-alarm-box channel counts, loaded lazily in collectSelectedTypes. They turn a checked
     * alarm box into a range of channel numbers.
     */
    private ArrayList<Integer> alarmBoxSlots;
    private ArrayList<PushNode> fireWarningNodes;
    private ArrayList<PushNode> defocusNodes;
    private ArrayList<PushNode> audioNodes;

    private ArrayList<SpinnerItem> displayItems;
    /**
     * Paired by index with the push_storage_type titles in initStorageNodes and with storageNodes
     * in restoreCheckedState, so title i maps to key i.
     */
    private static final String[] storageStateKeys = new String[]{"StorageNotExist", "StorageLowSpace", "StorageFailure"};
    /**
     * Kept so onDestroy can wait for an unfinished save before the activity goes away.
     */
    private Thread saveThread;
    private boolean hasAddDeviceProc = false;
    /**
     * Set once the device password has been decrypted in place, so a second tap on the sensor row
     * does not decrypt the already plain value again.
     */
    private boolean passwordDecrypted = false;

    public PushConfigActivity() {
    }

    /**
     * The base-class setup hooks stay empty; all setup happens in onCreate through
     * loadIntentExtras and bindViews.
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

    /**
     * Order matters: loadIntentExtras must resolve device before bindViews, which reads the device
     * name for the title and the name view.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.message_module_push_config_layout);
        this.loadIntentExtras();
        this.bindViews(this.findContentView(this));
    }

    /**
     * Returns the root of the inflated layout, which is the first child of the platform content
     * frame.
     */
    public View findContentView(Activity activity) {
        return ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Reads the extras, resolves the Device, and prepares the shared arrays and display items used
     * later by loadDeviceData and the adapter.
     */
    private void loadIntentExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.deviceId = bundle.getInt("deviceId", -1);
            this.isDirectVto = bundle.getBoolean("isDirectVTO", false);
            this.alarmInCount = Integer.valueOf(bundle.getInt("alarmInCount", 0));
        }

        // The 1000000 offset picks the store: the DAO keyed by the account's username gets
        // deviceId minus the offset, and DeviceDbManager gets the raw id.
        if (this.deviceId != -1) {
            if (this.deviceId >= 1000000) {
                String username = ProviderLocator.getAccountCustomProvider().getUsername(3);
                this.device = DeviceDao.getInstance(this, username).getDeviceById(this.deviceId - 1000000).toDevice();
            } else {
                this.device = DeviceDbManager.getInstance().getDeviceById3(this.deviceId);
            }
        }

        // Reads the VTO flag from the device resolved above, so this line depends on one of the
        // two lookups having set device.
        this.hasVto = this.device.isHasVTO();
        // Starts at source 0, position 0, the same state the push type row sets before opening its
        // chooser.
        this.selection = new ClickSelection(0, 0);
        this.pushTypeNames = this.getResources().getStringArray(R.array.push_type);
        this.packageName = this.getPackageName();
        // Starts empty so the adapter shows zero rows until loadDeviceData builds the real tree.
        this.topNodes = new ArrayList();
        this.initDisplayItems();
        // Built once per screen from the app type; loadDeviceData and initTopNodes only test it
        // with contains.
        this.featureList = buildFeatureList();
    }

    /**
     * Picks the feature set from the app type. Plus, EasyViewerPlus, Pad and PadLite get 13
     * entries including SolarAlarm. Lite and EasyViewerLite get the same list without SolarAlarm
     * (12). Any other type gets an empty string. For example, "Lite" yields
     * "IVS,ThermalImage,...,SBA," with a trailing comma, which is harmless because callers only
     * use contains.
     */
    public static String buildFeatureList() {
        StringBuilder featureList = new StringBuilder();
        String type = ProviderLocator.getDmssLocalDataProvider().getAppType();
        if (!"Plus".equals(type) && !"EasyViewerPlus".equals(type) && !"Pad".equals(type) && !"PadLite".equals(type)) {
            if ("Lite".equals(type) || "EasyViewerLite".equals(type)) {
                featureList.append("IVS,");
                featureList.append("ThermalImage,");
                featureList.append("CamMasking,");
                featureList.append("Defocus,");
                featureList.append("FaceDetect,");
                featureList.append("AudioDetect,");
                featureList.append("HddAlarm,");
                featureList.append("VoltageTest,");
                featureList.append("NetworkAlarm,");
                featureList.append("SensorAlarm,");
                featureList.append("LowPowerAlarm,");
                featureList.append("SBA,");
            }
        } else {
            featureList.append("IVS,");
            featureList.append("ThermalImage,");
            featureList.append("CamMasking,");
            featureList.append("Defocus,");
            featureList.append("FaceDetect,");
            featureList.append("AudioDetect,");
            featureList.append("HddAlarm,");
            featureList.append("VoltageTest,");
            featureList.append("NetworkAlarm,");
            featureList.append("SensorAlarm,");
            featureList.append("LowPowerAlarm,");
            featureList.append("SolarAlarm,");
            featureList.append("SBA,");
        }

        return featureList.toString();
    }

    /**
     * Builds the push type choices: the preview label followed by the push_display_type strings.
     * Each becomes a SpinnerItem whose id is its index plus one. For example, two resource strings
     * give three items with ids 1, 2 and 3, and displayTypes indices 0 to 2.
     */
    private void initDisplayItems() {
        String[] types = this.getResources().getStringArray(R.array.push_display_type);
        this.displayTypes = new String[types.length + 1];
        this.displayItems = new ArrayList();
        this.displayTypes[0] = this.getString(R.string.fun_preview);

        int i;
        for(i = 0; i < types.length; ++i) {
            this.displayTypes[i + 1] = types[i];
        }

        // Runs over displayTypes rather than types, so the preview label at index 0 also gets an
        // item.
        for(i = 0; i < this.displayTypes.length; ++i) {
            SpinnerItem item = new SpinnerItem(this.displayTypes[i], i + 1);
            this.displayItems.add(item);
        }

    }

    /**
     * Binds the title bar first, because the direct-VTO branch below needs saveButton. If
     * PushItemStore already holds records for this device, the screen opens as enabled: a direct
     * VTO only shows Save, and any other device loads its tree right away.
     */
    private void bindViews(View contentView) {
        this.bindTitleBar(contentView);
        this.switchLayout = contentView.findViewById(R.id.switch_open_layout);
        this.deviceNameView = (TextView)contentView.findViewById(R.id.push_config_device_name);
        this.deviceNameView.setText(this.device.getDeviceName());
        this.enableButton = (ImageView)contentView.findViewById(R.id.push_config_enable_img);
        if (PushItemStore.getInstance().hasDeviceId(this.deviceId)) {
            if (this.isDirectVto) {
                this.enableButton.setSelected(true);
                this.saveButton.setVisibility(View.VISIBLE);
            } else {
                this.loadDeviceData();
            }
        }

        // Three cases. On with stored records: ask to confirm, then unregister on the device. On
        // without stored records: clear the local tree only. Off: turn on, by showing Save for a
        // direct VTO or by loading the tree otherwise.
        this.enableButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // isFastClick drops rapid repeat taps, so a double tap cannot start two logins or
                // two loads.
                if (!BaseMvpActivity.isFastClick()) {
                    if (PushConfigActivity.this.enableButton.isSelected()) {
                        if (PushItemStore.getInstance().hasDeviceId(PushConfigActivity.this.deviceId)) {
                            (new CommonAlertDialog.Builder(PushConfigActivity.this)).setMessage(R.string.push_delete_push).setCancelable(false).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                                public void onClick(CommonAlertDialog dialog, int index) {
                                    // The unregister runs on a new thread because login and the
                                    // push call block; the progress stays up until the UI runnable
                                    // hides it.
                                    PushConfigActivity.this.showProgressWithMessage(PushConfigActivity.this.getString(R.string.common_msg_connecting), false);
                                    (new Thread(new Runnable() {
                                        public void run() {
                                            // loginDevice has already posted an error toast when
                                            // the handle is 0, so this branch only hides the
                                            // progress.
                                            LoginHandle loginHandle = PushConfigActivity.this.loginDevice();
                                            if (loginHandle.handle == 0L) {
                                                PushConfigActivity.this.hideProgress();
                                            } else {
                                                String account = ProviderLocator.getAppProvider().getLoginToken(PushConfigActivity.this);
                                                if (account == null) {
                                                    PushConfigActivity.this.hideProgress();
                                                } else {
                                                    final boolean success;
                                                    // Unregistering sends an empty type map, with 1000L
                                                    // where saving passes 500654080L. A direct VTO goes
                                                    // through pushAlarmCfg and other devices through
                                                    // pushAlarm, matching the save path.
                                                    if (PushConfigActivity.this.isDirectVto) {
                                                        success = PushAlarmManager.getInstance().pushAlarmCfg(loginHandle.handle, account, PushConfigActivity.this.packageName, 1000L, new HashMap(), PushConfigActivity.this.device.getUid(), PushConfigActivity.this.device.getDeviceName(), 1);
                                                    } else {
                                                        success = PushAlarmManager.getInstance().pushAlarm(loginHandle.handle, account, 1000L, new HashMap(), PushConfigActivity.this.device.getUid(), PushConfigActivity.this.device.getDeviceName());
                                                    }

                                                    // Every view change and the finish happen on the UI
                                                    // thread, because this runnable runs on the worker.
                                                    PushConfigActivity.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            if (success) {
                                                                ArrayList<Integer> deviceIds = new ArrayList();
                                                                deviceIds.add(PushConfigActivity.this.deviceId);
                                                                // Clears the in-memory tree, then deletes the stored
                                                                // records, so neither source can re-check nodes
                                                                // later.
                                                                PushConfigActivity.this.clearAllPushItems();
                                                                PushItemStore.getInstance().deleteByDeviceId(PushConfigActivity.this.deviceId);
                                                                // Stores an empty AlarmLocal channel set, so
                                                                // markCheckedNodes finds no AlarmLocal inputs the
                                                                // next time the device is opened.
                                                                ProviderLocator.getAppProvider().saveAlarmLocalChannels(PushConfigActivity.this, PushConfigActivity.this.device.getDeviceName(), new ArrayList());
                                                                PushConfigActivity.this.enableButton.setSelected(false);
                                                                PushConfigActivity.this.switchLayout.setVisibility(View.GONE);
                                                                PushConfigActivity.this.saveButton.setVisibility(View.INVISIBLE);
                                                                PushConfigActivity.this.nodeAdapter.notifyDataSetChanged();
                                                                PushConfigActivity.this.showToastResWithDuration(R.string.push_cancel_push, 20000);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putInt("deviceId", PushConfigActivity.this.deviceId);
                                                                Intent intent = new Intent();
                                                                intent.putExtras(bundle);
                                                                // Result code 130 with the deviceId tells the caller
                                                                // that push was cancelled for this device.
                                                                PushConfigActivity.this.setResult(130, intent);
                                                                PushConfigActivity.this.finish();
                                                            } else {
                                                                PushConfigActivity.this.showToastResWithDuration(R.string.push_cancel_push_failed, 0);
                                                            }

                                                            PushConfigActivity.this.hideProgress();
                                                        }
                                                    });
                                                    // Releases the device login, keyed by the deviceId
                                                    // string, whether or not the push call succeeded.
                                                    LoginManager.instance().release(String.valueOf(PushConfigActivity.this.deviceId));
                                                }
                                            }
                                        }
                                    })).start();
                                }
                            }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                                public void onClick(CommonAlertDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            // Without stored records nothing was registered on the device, so
                            // turning off only unchecks and clears the local tree.
                            PushConfigActivity.this.clearAllPushItems();
                            PushConfigActivity.this.enableButton.setSelected(false);
                            PushConfigActivity.this.switchLayout.setVisibility(View.GONE);
                            PushConfigActivity.this.saveButton.setVisibility(View.INVISIBLE);
                            PushConfigActivity.this.nodeAdapter.notifyDataSetChanged();
                        }
                    } else if (PushConfigActivity.this.isDirectVto) {
                        PushConfigActivity.this.enableButton.setSelected(true);
                        PushConfigActivity.this.switchLayout.setVisibility(View.GONE);
                        PushConfigActivity.this.saveButton.setVisibility(View.VISIBLE);
                    } else {
                        // loadDeviceData hides this progress on both its success and failure
                        // paths.
                        PushConfigActivity.this.showProgressWithMessage(PushConfigActivity.this.getString(R.string.common_msg_wait), false);
                        PushConfigActivity.this.loadDeviceData();
                    }

                }
            }
        });
        this.pushTypeLayout = contentView.findViewById(R.id.push_config_pushtype_layout);
        this.pushTypeText = (TextView)contentView.findViewById(R.id.push_config_pushtype_text);
        // The push type row marks source 0 and opens a single-select chooser with event 9;
        // buildSpinnerArgs leaves out "from" for that event.
        this.pushTypeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PushConfigActivity.this.selection.set(0, 0);
                PushConfigActivity.this.openSpinnerActivity(PushConfigActivity.this.displayItems, false, PushConfigActivity.this.getResources().getString(R.string.push_type), 9);
            }
        });
        this.listView = (ListView)contentView.findViewById(R.id.common_list);
        this.nodeAdapter = new PushNodeAdapter(this);
        this.listView.setAdapter(this.nodeAdapter);
        // Marks source 1 at row i, then branches. The sensor row (id 14) first loads alarm box
        // channels and opens its screen from onAlarmBoxChannelsLoaded. Other nested rows open
        // PushSelectActivity with their subtree. Flat rows open a multi-select chooser with event
        // 10.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PushConfigActivity.this.selection.set(1, i);
                if (PushConfigActivity.this.topNodes.get(i).hasGrandson()) {
                    if (PushConfigActivity.this.topNodes.get(i).getId() == 14) {
                        PushConfigActivity.this.showProgressRes(R.string.common_msg_wait, false);
                        String encryPassword;
                        // For devices at or above the id offset, the stored password is decrypted
                        // with the account secret key and written back into device before
                        // AlarmBoxChannelTask uses it. The flag keeps this to once per screen.
                        if (PushConfigActivity.this.device.getId() >= 1000000 && !PushConfigActivity.this.passwordDecrypted) {
                            encryPassword = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getSecretKey(), PushConfigActivity.this.device.getPassWord());
                            PushConfigActivity.this.device.setPassWord(encryPassword);
                            PushConfigActivity.this.passwordDecrypted = true;
                            (new AlarmBoxChannelTask(PushConfigActivity.this.device, PushConfigActivity.this)).execute(new String[0]);
                        } else {
                            (new AlarmBoxChannelTask(PushConfigActivity.this.device, PushConfigActivity.this)).execute(new String[0]);
                        }
                    } else {
                        // Passes the live child list, and onActivityResult replaces it with the
                        // list PushSelectActivity returns.
                        ArrayList data = PushConfigActivity.this.topNodes.get(i).getPushItems();
                        String title = PushConfigActivity.this.topNodes.get(i).getTitle();
                        PushConfigActivity.this.openPushSelectActivity(data, title, 0);
                    }
                } else {
                    // Flat rows are shown as SpinnerItems made from their children; their
                    // selection comes back through request 118 and applySelection.
                    ArrayList data = PushConfigActivity.this.toSpinnerItems(PushConfigActivity.this.topNodes.get(i).getPushItems());
                    String title = PushConfigActivity.this.topNodes.get(i).getTitle();
                    PushConfigActivity.this.openSpinnerActivity(data, true, title, 10);
                }

            }
        });
        // Returning false leaves the long press unconsumed, so it does nothing else.
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                return false;
            }
        });
    }

    /**
     * Two motion types, each of which fillNodes expands into one child per channel.
     */
    private void initSmartNodes() {
        this.smartNodes = new ArrayList();
        ArrayList<String> nodeStrs = new ArrayList();
        ArrayList<String> nodeTitles = new ArrayList();
        nodeStrs.add("LeHeadDetection");
        nodeTitles.add(this.getString(R.string.push_type_lehead_detection));
        nodeStrs.add("VideoMotion");
        nodeTitles.add(this.getString(R.string.push_type_vedio_motion));
        this.fillNodes(this.smartNodes, nodeTitles, nodeStrs);
    }

    /**
     * AlarmNet is added only when the device has alarm inputs, and fillNodes gives it one child
     * per input. NetMonitorAbort always gets one child per channel.
     */
    private void initNetAlarmNodes() {
        this.netAlarmNodes = new ArrayList();
        ArrayList<String> nodeStrs = new ArrayList();
        ArrayList<String> nodeTitles = new ArrayList();
        if (this.alarmInCount.intValue() > 0) {
            nodeStrs.add("AlarmNet");
            nodeTitles.add(this.getString(R.string.push_type_net_alarm));
        }

        nodeStrs.add("NetMonitorAbort");
        nodeTitles.add(this.getString(R.string.push_type_pic_outline));
        this.fillNodes(this.netAlarmNodes, nodeTitles, nodeStrs);
    }

    /**
     * One flat node bound to the first channel's id with num 0; collectSelectedTypes sends its
     * type with a null channel list.
     */
    private void initSolarNodes() {
        this.solarNodes = new ArrayList();
        PushNode node = new PushNode();
        node.setTitle(this.getString(R.string.Solar_alarm));
        node.setType("SCADADevAlarm");
        node.setId(this.channels.get(0).getId());
        node.setNum(0);
        this.solarNodes.add(node);
    }

    /**
     * Two flat nodes, both on the first channel. Their order is relied on: restoreCheckedState
     * checks index 0 for BatteryLowPower and index 1 for SCADADevAlarm.
     */
    private void initLowPowerNodes() {
        this.lowPowerNodes = new ArrayList();
        PushNode node = new PushNode();
        node.setTitle(this.getString(R.string.push_type_low_power_alarm_kind));
        node.setType("BatteryLowPower");
        node.setId(this.channels.get(0).getId());
        node.setNum(0);
        PushNode node2 = new PushNode();
        node2.setTitle(this.getString(R.string.Solar_alarm));
        node2.setType("SCADADevAlarm");
        node2.setId(this.channels.get(0).getId());
        node2.setNum(0);
        this.lowPowerNodes.add(node);
        this.lowPowerNodes.add(node2);
    }

    /**
     * Three types get per-channel children through fillNodes. A fourth, untyped node with id 15
     * holds four coaxial types, each with its own per-channel children. That gives the sensor row
     * an extra level, which collectSelectedTypes reaches through its null-type branch.
     */
    private void initSensorNodes() {
        this.sensorNodes = new ArrayList();
        ArrayList<String> nodeStrs = new ArrayList();
        ArrayList<String> nodeTitles = new ArrayList();
        nodeStrs.add("AlarmBoxAlarm");
        nodeTitles.add(this.getString(R.string.push_type_alarm_box));
        nodeStrs.add("AlarmIPC");
        nodeTitles.add(this.getString(R.string.push_type_pic_outside));
        nodeStrs.add("CoaxialAlarmLocal");
        nodeTitles.add(this.getString(R.string.push_type_part_switch));
        this.fillNodes(this.sensorNodes, nodeTitles, nodeStrs);
        ArrayList<PushNode> simulateNodes = new ArrayList();
        ArrayList<String> simulateNodeStrs = new ArrayList();
        ArrayList<String> simulateNodeTitles = new ArrayList();
        simulateNodeStrs.add("CoaxialHighTemperatureAlarm");
        simulateNodeTitles.add(this.getString(R.string.push_type_high_temperature));
        simulateNodeStrs.add("CoaxialLowTemperatureAlarm");
        simulateNodeTitles.add(this.getString(R.string.push_type_low_temperature));
        simulateNodeStrs.add("CoaxialHighHumidityAlarm");
        simulateNodeTitles.add(this.getString(R.string.push_type_high_humidity));
        simulateNodeStrs.add("CoaxialLowHumidityAlarm");
        simulateNodeTitles.add(this.getString(R.string.push_type_low_humidity));
        this.fillNodes(simulateNodes, simulateNodeTitles, simulateNodeStrs);
        // Left without a type on purpose; collectSelectedTypes uses a null type to detect this
        // nested node.
        PushNode simulateNode = new PushNode();
        simulateNode.setTitle(this.getString(R.string.push_type_simulate));
        simulateNode.setId(15);
        simulateNode.setPushItems(simulateNodes);
        this.sensorNodes.add(simulateNode);
    }

    /**
     * One flat child per channel that carries the channel id, name and num. The id is used to
     * restore checks and the num to build the sent channel list.
     */
    private void initVideoBlindNodes() {
        this.videoBlindNodes = new ArrayList();

        for(int i = 0; i < this.channels.size(); ++i) {
            ChannelInfo info = this.channels.get(i);
            PushNode node = new PushNode(info.getId(), info.getName(), "VideoBlind", info.getNum());
            this.videoBlindNodes.add(node);
        }

    }

    private void initVideoLossNodes() {
        this.videoLossNodes = new ArrayList();

        for(int i = 0; i < this.channels.size(); ++i) {
            ChannelInfo info = this.channels.get(i);
            PushNode node = new PushNode(info.getId(), info.getName(), "VideoLoss", info.getNum());
            this.videoLossNodes.add(node);
        }

    }

    private void initFaceNodes() {
        this.faceNodes = new ArrayList();

        for(int i = 0; i < this.channels.size(); ++i) {
            ChannelInfo info = this.channels.get(i);
            PushNode node = new PushNode(info.getId(), info.getName(), "FaceComparision::FaceDetection", info.getNum());
            this.faceNodes.add(node);
        }

    }

    /**
     * Builds one node per alarm input. The num is the input index, not a channel number. Inputs
     * beyond the channel count reuse the last channel's id. For example, 4 inputs on 2 channels
     * give titles "<name> 01" to "<name> 04", nums 0 to 3, and channel ids from channels 0, 1, 1
     * and 1.
     */
    private void initAlarmLocalNodes() {
        this.alarmLocalNodes = new ArrayList();

        for(int i = 0; i < this.alarmInCount; ++i) {
            ChannelInfo info = i >= this.channels.size() ? this.channels.get(this.channels.size() - 1) : this.channels.get(i);
            // Locale.US keeps the two-digit numbering in ASCII digits whatever the device locale
            // is.
            String channelName = this.pushTypeNames[3] + " " + String.format(Locale.US, "%02d", new Object[]{Integer.valueOf(i + 1)});
            PushNode node = new PushNode(info.getId(), channelName, "AlarmLocal", i);
            this.alarmLocalNodes.add(node);
        }

    }

    /**
     * Only channels that report isNoAnswerCall get a node, so this list can be shorter than
     * channels, or empty.
     */
    private void initNoAnswerNodes() {
        this.noAnswerNodes = new ArrayList();

        for(int i = 0; i < this.channels.size(); ++i) {
            ChannelInfo info = this.channels.get(i);
            if (info.isNoAnswerCall()) {
                PushNode node = new PushNode(info.getId(), info.getName(), "NoAnswerCall", info.getNum());
                this.noAnswerNodes.add(node);
            }
        }

    }

    /**
     * Runs on a worker thread: login, load channels, build each category gated by featureList,
     * assemble topNodes, then restore checks. The order is required: builders read channels,
     * initTopNodes links the lists built before it, and restoreCheckedState walks topNodes.
     */
    private void loadDeviceData() {
        (new Thread(new Runnable() {
            public void run() {
                LoginHandle loginHandle = PushConfigActivity.this.loginDevice();
                // On a failed login, loginDevice has already shown the error. The nodes are left
                // unbuilt and the progress from the enable click is hidden.
                if (loginHandle.handle != 0L) {
                    // For devices at or above the offset, channels come from the account's
                    // ChannelDao by the device serial number and are converted to ChannelInfo so
                    // the rest of the code sees one type.
                    if (PushConfigActivity.this.deviceId >= 1000000) {
                        String account = ProviderLocator.getAccountCustomProvider().getUsername(3);
                        DeviceEntity deviceEntity = DeviceDao.getInstance(PushConfigActivity.this, account).getDeviceById(PushConfigActivity.this.deviceId - 1000000);
                        List<ChannelEntity> channels = ChannelDao.getInstance(PushConfigActivity.this, account).getChannelListBySN(deviceEntity.getSN());
                        PushConfigActivity.this.channels = new ArrayList();

                        for(int it = 0; it < channels.size(); ++it) {
                            ChannelEntity info = channels.get(it);
                            PushConfigActivity.this.channels.add(info.toChannel());
                        }
                    } else {
                        PushConfigActivity.this.channels = ChannelDbManager.getInstance().getChannelListByDeviceId(PushConfigActivity.this.deviceId);
                    }

                    // Smart, AlarmLocal, no-answer, heat imaging and fire warning lists are built
                    // without a feature check; initTopNodes adds rows for only some of them.
                    PushConfigActivity.this.initSmartNodes();
                    if (PushConfigActivity.this.featureList.contains("NetworkAlarm")) {
                        PushConfigActivity.this.initNetAlarmNodes();
                    }

                    if (PushConfigActivity.this.featureList.contains("LowPowerAlarm")) {
                        PushConfigActivity.this.initLowPowerNodes();
                    }

                    if (PushConfigActivity.this.featureList.contains("SolarAlarm")) {
                        PushConfigActivity.this.initSolarNodes();
                    }

                    if (PushConfigActivity.this.featureList.contains("SensorAlarm")) {
                        PushConfigActivity.this.initSensorNodes();
                    }

                    if (PushConfigActivity.this.featureList.contains("CamMasking")) {
                        PushConfigActivity.this.initVideoBlindNodes();
                    }

                    if (PushConfigActivity.this.featureList.contains("Video_Loss")) {
                        PushConfigActivity.this.initVideoLossNodes();
                    }

                    if (PushConfigActivity.this.featureList.contains("FaceDetect")) {
                        PushConfigActivity.this.initFaceNodes();
                    }

                    PushConfigActivity.this.initAlarmLocalNodes();
                    PushConfigActivity.this.initNoAnswerNodes();
                    if (PushConfigActivity.this.featureList.contains("HddAlarm")) {
                        PushConfigActivity.this.initStorageNodes();
                    }

                    PushConfigActivity.this.initHeatImagingNodes();
                    PushConfigActivity.this.initFireWarningNodes();
                    if (PushConfigActivity.this.featureList.contains("Defocus")) {
                        PushConfigActivity.this.initDefocusNodes();
                    }

                    if (PushConfigActivity.this.featureList.contains("AudioDetect")) {
                        PushConfigActivity.this.initAudioNodes();
                    }

                    if (PushConfigActivity.this.featureList.contains("VoltageTest")) {
                        PushConfigActivity.this.initVoltageNodes();
                    }

                    if (PushConfigActivity.this.featureList.contains("IVS")) {
                        PushConfigActivity.this.initIvsNodes();
                    }

                    if (PushConfigActivity.this.featureList.contains("ThermalImage")) {
                        PushConfigActivity.this.initThermalNodes();
                    }

                    if (PushConfigActivity.this.featureList.contains("SBA")) {
                        PushConfigActivity.this.initSbaNodes();
                    }

                    PushConfigActivity.this.initTopNodes();
                    PushConfigActivity.this.restoreCheckedState();
                    // Shows the push type restored from the stored records, marks it in the
                    // chooser, and shows the enabled layout with Save. The adapter then picks up
                    // the new topNodes.
                    PushConfigActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            PushConfigActivity.this.pushTypeText.setText(PushConfigActivity.this.displayTypes[PushConfigActivity.this.selectedTypeIndex]);
                            PushConfigActivity.this.displayItems.get(PushConfigActivity.this.selectedTypeIndex).selected = true;
                            PushConfigActivity.this.enableButton.setSelected(true);
                            PushConfigActivity.this.switchLayout.setVisibility(View.VISIBLE);
                            PushConfigActivity.this.saveButton.setVisibility(View.VISIBLE);
                            PushConfigActivity.this.nodeAdapter.notifyDataSetChanged();
                        }
                    });
                    PushConfigActivity.this.hideProgress();
                } else {
                    PushConfigActivity.this.hideProgress();
                }

                // The login is released on both the success and failure paths.
                LoginManager.instance().release(String.valueOf(PushConfigActivity.this.deviceId));
            }
        })).start();
    }

    /**
     * Pairs each storage title with the key at the same index, all on the first channel with num
     * 0. The title array must not have more entries than storageStateKeys (3).
     */
    private void initStorageNodes() {
        this.storageNodes = new ArrayList();
        String[] storageTitles = this.getResources().getStringArray(R.array.push_storage_type);

        for(int i = 0; i < storageTitles.length; ++i) {
            PushNode node = new PushNode(this.channels.get(0).getId(), storageTitles[i], storageStateKeys[i], 0);
            this.storageNodes.add(node);
        }

    }

    /**
     * Per-channel nodes of type HeatImagingTemper; no top row in initTopNodes points at this list.
     */
    private void initHeatImagingNodes() {
        this.heatImagingNodes = new ArrayList();

        for(int i = 0; i < this.channels.size(); ++i) {
            ChannelInfo info = this.channels.get(i);
            PushNode node = new PushNode(info.getId(), info.getName(), "HeatImagingTemper", info.getNum());
            this.heatImagingNodes.add(node);
        }

    }

    /**
     * Per-channel FireWarning nodes built the same way as heat imaging.
     */
    private void initFireWarningNodes() {
        this.fireWarningNodes = new ArrayList();

        for(int i = 0; i < this.channels.size(); ++i) {
            ChannelInfo info = this.channels.get(i);
            PushNode node = new PushNode(info.getId(), info.getName(), "FireWarning", info.getNum());
            this.fireWarningNodes.add(node);
        }

    }

    /**
     * Per-channel VideoUnFocus nodes for the Defocus row (id 8).
     */
    private void initDefocusNodes() {
        this.defocusNodes = new ArrayList();

        for(int i = 0; i < this.channels.size(); ++i) {
            ChannelInfo info = this.channels.get(i);
            PushNode node = new PushNode(info.getId(), info.getName(), "VideoUnFocus", info.getNum());
            this.defocusNodes.add(node);
        }

    }

    /**
     * AudioAnomaly takes its title from pushTypeNames[9]; both types get per-channel children.
     */
    private void initAudioNodes() {
        this.audioNodes = new ArrayList();
        ArrayList<String> nodeStrs = new ArrayList();
        ArrayList<String> nodeTitles = new ArrayList();
        nodeStrs.add("AudioAnomaly");
        nodeTitles.add(this.pushTypeNames[9]);
        nodeStrs.add("AudioMutation");
        nodeTitles.add(this.getString(R.string.push_type_audio_mutation));
        this.fillNodes(this.audioNodes, nodeTitles, nodeStrs);
    }

    /**
     * Under-voltage and over-voltage types, each expanded per channel.
     */
    private void initVoltageNodes() {
        this.voltageNodes = new ArrayList();
        ArrayList<String> nodeStrs = new ArrayList();
        ArrayList<String> nodeTitles = new ArrayList();
        nodeStrs.add("UnderVoltage");
        nodeTitles.add(this.getString(R.string.push_type_under_voltage));
        nodeStrs.add("OverVoltage");
        nodeTitles.add(this.getString(R.string.push_type_over_voltage));
        this.fillNodes(this.voltageNodes, nodeTitles, nodeStrs);
    }

    /**
     * Eight IVS types in display order, each expanded per channel by fillNodes.
     */
    private void initIvsNodes() {
        this.ivsNodes = new ArrayList();
        ArrayList<String> nodeStrs = new ArrayList();
        ArrayList<String> nodeTitles = new ArrayList();
        nodeStrs.add("CrossLineDetection");
        nodeTitles.add(this.getString(R.string.push_type_crossLine_detection));
        nodeStrs.add("CrossRegionDetection");
        nodeTitles.add(this.getString(R.string.push_type_crossregion_detection));
        nodeStrs.add("LeftDetection");
        nodeTitles.add(this.getString(R.string.push_type_left_detection));
        nodeStrs.add("TakenAwayDetection");
        nodeTitles.add(this.getString(R.string.push_type_takenaway_detection));
        nodeStrs.add("VideoAbnormalDetection&SceneChange");
        nodeTitles.add(this.getString(R.string.push_type_scenechange));
        nodeStrs.add("MoveDetection");
        nodeTitles.add(this.getString(R.string.push_type_quick_move));
        nodeStrs.add("QueueNumDetection");
        nodeTitles.add(this.getString(R.string.push_type_queue_num));
        nodeStrs.add("QueueStayDetection");
        nodeTitles.add(this.getString(R.string.push_type_queue_stay));
        this.fillNodes(this.ivsNodes, nodeTitles, nodeStrs);
    }

    /**
     * Five behaviour analysis types for the SBA row (id 18).
     */
    private void initSbaNodes() {
        this.sbaNodes = new ArrayList();
        ArrayList<String> nodeStrs = new ArrayList();
        ArrayList<String> nodeTitles = new ArrayList();
        nodeStrs.add("TumbleDetection");
        nodeTitles.add(this.getString(R.string.sba_tumble));
        nodeStrs.add("StayDetection");
        nodeTitles.add(this.getString(R.string.sba_stay));
        nodeStrs.add("FightDetection");
        nodeTitles.add(this.getString(R.string.sba_fight));
        nodeStrs.add("DistanceDetection");
        nodeTitles.add(this.getString(R.string.sba_distance));
        nodeStrs.add("ManNumDetection");
        nodeTitles.add(this.getString(R.string.sba_man_num));
        this.fillNodes(this.sbaNodes, nodeTitles, nodeStrs);
    }

    /**
     * Nine thermal and detection types for the thermal row (id 11), each with per-channel
     * children.
     */
    private void initThermalNodes() {
        this.thermalNodes = new ArrayList();
        ArrayList<String> nodeStrs = new ArrayList();
        ArrayList<String> nodeTitles = new ArrayList();
        nodeStrs.add("HeatImagingTemper");
        nodeTitles.add(this.getString(R.string.push_type_temperature));
        nodeStrs.add("BetweenRulesTemperDiffAlarm");
        nodeTitles.add(this.getString(R.string.push_type_difference_in_temperature));
        nodeStrs.add("FireWarning");
        nodeTitles.add(this.getString(R.string.push_type_firewaring));
        nodeStrs.add("HotSpotWarning");
        nodeTitles.add(this.getString(R.string.push_type_hotspot_warning));
        nodeStrs.add("ColdSpotWarning");
        nodeTitles.add(this.getString(R.string.push_type_coldspot_warning));
        nodeStrs.add("FaceOverHeating");
        nodeTitles.add(this.getString(R.string.push_type_fever_warning));
        nodeStrs.add("SmokingDetect");
        nodeTitles.add(this.getString(R.string.Smoking_alarm));
        nodeStrs.add("PhoneCallDetect");
        nodeTitles.add(this.getString(R.string.Phonecall_alarm));
        nodeStrs.add("SmokeDetection");
        nodeTitles.add(this.getString(R.string.visible_smoking_alarm));
        this.fillNodes(this.thermalNodes, nodeTitles, nodeStrs);
    }

    /**
     * Turns parallel title and type lists into second-level nodes; the count comes from
     * nodeTitles, so both lists must match in length. Children depend on the type. AlarmNet gets
     * one child per alarm input. CoaxialAlarmLocal gets one child per channel plus a "USB" child
     * with id and num -1. Every other type gets one child per channel. For example, 3 channels and
     * CoaxialAlarmLocal give 4 children, with USB last.
     */
    private void fillNodes(ArrayList<PushNode> pushNodes, ArrayList<String> nodeTitles, ArrayList<String> nodeStrs) {
        int length = nodeTitles.size();

        PushNode node;
        for(int i = 0; i < length; ++i) {
            node = new PushNode();
            node.setTitle(nodeTitles.get(i));
            node.setType(nodeStrs.get(i));
            ArrayList<PushNode> grandSonNodes = new ArrayList();
            String channelName;
            String title;
            if (nodeStrs.get(i).equals("AlarmNet")) {
                // Same input-to-channel fallback as initAlarmLocalNodes. The num is the input
                // index j, and titles read "<remote alarm in> 01", "02" and so on.
                for(int j = 0; j < this.alarmInCount.intValue(); ++j) {
                    ChannelInfo info = j >= this.channels.size() ? this.channels.get(this.channels.size() - 1) : this.channels.get(j);
                    title = this.getString(R.string.remote_alarm_in) + " " + String.format(Locale.US, "%02d", new Object[]{Integer.valueOf(j + 1)});
                    PushNode sonNode = new PushNode(info.getId(), title, "AlarmNet", j);
                    grandSonNodes.add(sonNode);
                }
            } else if (nodeStrs.get(i).equals("CoaxialAlarmLocal")) {
                // The loop runs one step past the channels; the extra step (j equal to the channel
                // count) makes the USB child.
                for(int j = 0; j < this.channels.size() + 1; ++j) {
                    if (j == this.channels.size()) {
                        channelName = "USB";
                        PushNode sonNode = new PushNode(-1, channelName, nodeStrs.get(i), -1);
                        grandSonNodes.add(sonNode);
                    } else {
                        ChannelInfo info = this.channels.get(j);
                        channelName = info.getName();
                        PushNode sonNode = new PushNode(info.getId(), channelName, nodeStrs.get(i), info.getNum());
                        grandSonNodes.add(sonNode);
                    }
                }
            } else {
                for(int j = 0; j < this.channels.size(); ++j) {
                    ChannelInfo info = this.channels.get(j);
                    channelName = info.getName();
                    PushNode sonNode = new PushNode(info.getId(), channelName, nodeStrs.get(i), info.getNum());
                    grandSonNodes.add(sonNode);
                }
            }

            node.setPushItems(grandSonNodes);
            pushNodes.add(node);
        }

    }

    /**
     * Rebuilds the list rows in a fixed order. The smart row (id 0) is always present, and other
     * rows depend on featureList, alarmInCount or hasVto. The ids matter elsewhere: 5 for storage
     * and 17 for low power in restore and collect, and 14 for the sensor row's alarm box flow.
     */
    private void initTopNodes() {
        this.topNodes = new ArrayList();
        PushNode node;
        if (this.featureList.contains("IVS")) {
            node = new PushNode();
            node.setTitle(this.getResources().getString(R.string.push_type_intelligent));
            node.setId(10);
            node.setPushItems(this.ivsNodes);
            this.topNodes.add(node);
        }

        if (this.featureList.contains("SBA")) {
            node = new PushNode();
            node.setTitle(this.getResources().getString(R.string.stereo_behavior_analysis));
            node.setId(18);
            node.setPushItems(this.sbaNodes);
            this.topNodes.add(node);
        }

        if (this.featureList.contains("ThermalImage")) {
            node = new PushNode();
            node.setTitle(this.getResources().getString(R.string.push_type_thermal_imaging));
            node.setId(11);
            node.setPushItems(this.thermalNodes);
            this.topNodes.add(node);
        }

        node = new PushNode();
        node.setTitle(this.pushTypeNames[0]);
        node.setId(0);
        node.setPushItems(this.smartNodes);
        this.topNodes.add(node);
        // Rows that set a type here are flat. collectSelectedTypes keys their selection by this
        // top-level type and markCheckedNodes matches stored records against it.
        if (this.featureList.contains("CamMasking")) {
            node = new PushNode();
            node.setTitle(this.pushTypeNames[1]);
            node.setType("VideoBlind");
            node.setId(1);
            node.setPushItems(this.videoBlindNodes);
            this.topNodes.add(node);
        }

        if (this.featureList.contains("Defocus")) {
            node = new PushNode();
            node.setTitle(this.pushTypeNames[8]);
            node.setType("VideoUnFocus");
            node.setId(8);
            node.setPushItems(this.defocusNodes);
            this.topNodes.add(node);
        }

        if (this.featureList.contains("FaceDetect")) {
            node = new PushNode();
            node.setTitle(this.getResources().getString(R.string.push_type_face_alarm));
            node.setType("FaceComparision::FaceDetection");
            node.setId(2);
            node.setPushItems(this.faceNodes);
            this.topNodes.add(node);
        }

        if (this.featureList.contains("AudioDetect")) {
            node = new PushNode();
            node.setTitle(this.getString(R.string.push_type_audio_alarm));
            node.setId(9);
            node.setPushItems(this.audioNodes);
            this.topNodes.add(node);
        }

        // The AlarmLocal row appears only with at least one input; its type makes markCheckedNodes
        // use the saved input set instead of records.
        if (this.alarmInCount > 0) {
            node = new PushNode();
            node.setTitle(this.pushTypeNames[3]);
            node.setType("AlarmLocal");
            node.setId(3);
            node.setPushItems(this.alarmLocalNodes);
            this.topNodes.add(node);
        }

        if (this.hasVto) {
            node = new PushNode();
            node.setTitle(this.pushTypeNames[4]);
            node.setType("NoAnswerCall");
            node.setId(4);
            node.setPushItems(this.noAnswerNodes);
            this.topNodes.add(node);
        }

        // The "HDD Alarm" type on this row is not sent. collectSelectedTypes uses each storage
        // child's own type for id 5.
        if (this.featureList.contains("HddAlarm")) {
            node = new PushNode();
            node.setTitle(this.getResources().getString(R.string.push_type_disk_alarm));
            node.setType("HDD Alarm");
            node.setId(5);
            node.setPushItems(this.storageNodes);
            this.topNodes.add(node);
        }

        if (this.featureList.contains("VoltageTest")) {
            node = new PushNode();
            node.setTitle(this.getString(R.string.push_type_voltage_detection));
            node.setId(12);
            node.setPushItems(this.voltageNodes);
            this.topNodes.add(node);
        }

        if (this.featureList.contains("NetworkAlarm")) {
            node = new PushNode();
            node.setTitle(this.getString(R.string.push_type_net_alarm_kind));
            node.setId(13);
            node.setPushItems(this.netAlarmNodes);
            this.topNodes.add(node);
        }

        if (this.featureList.contains("LowPowerAlarm")) {
            node = new PushNode();
            node.setTitle(this.getString(R.string.push_type_low_power_alarm_title));
            node.setId(17);
            node.setType("BatteryLowPower");
            node.setPushItems(this.lowPowerNodes);
            this.topNodes.add(node);
        }

        if (this.featureList.contains("SensorAlarm")) {
            node = new PushNode();
            node.setTitle(this.getString(R.string.push_type_sensor_alarm_kind));
            node.setId(14);
            node.setPushItems(this.sensorNodes);
            this.topNodes.add(node);
        }

        if (this.featureList.contains("Video_Loss")) {
            node = new PushNode();
            node.setTitle(this.getString(R.string.push_type_alarm_offline));
            node.setType("VideoLoss");
            node.setId(19);
            node.setPushItems(this.videoLossNodes);
            this.topNodes.add(node);
        }

    }

    /**
     * Reloads the device's stored records and checks the matching nodes. Storage (id 5) compares
     * record types with storageStateKeys, low power (id 17) uses fixed positions, solar (id 20)
     * uses the first solar node, and all others go through markCheckedNodes. The first record's
     * push type then picks the display type, or index 0 when there are no records.
     */
    private void restoreCheckedState() {
        this.savedRecords = new ArrayList();
        this.savedRecords = (ArrayList)PushItemStore.getInstance().findByDeviceId(this.deviceId);

        for(int i = 0; i < this.topNodes.size(); ++i) {
            PushNode topNode = this.topNodes.get(i);
            switch(topNode.getId()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 8:
                case 9:
                    this.markCheckedNodes(topNode);
                    break;
                case 4:
                default:
                    this.markCheckedNodes(topNode);
                    break;
                case 5:
                    // Record types are compared with storageStateKeys by index, which checks
                    // storageNodes at the same index; this relies on initStorageNodes keeping that
                    // pairing.
                    for (PushItem item : this.savedRecords) {
                        for(int j = 0; j < storageStateKeys.length; ++j) {
                            if (item.getType().equals(storageStateKeys[j])) {
                                this.storageNodes.get(j).setChecked(true);
                            }
                        }
                    }
                    break;
                case 17:
                    for (PushItem item : this.savedRecords) {
                        if (item.getType().equals("BatteryLowPower")) {
                            this.lowPowerNodes.get(0).setChecked(true);
                        }

                        if (item.getType().equals("SCADADevAlarm")) {
                            this.lowPowerNodes.get(1).setChecked(true);
                        }
                    }
                    break;
                case 20:
                    for (PushItem item : this.savedRecords) {
                        if (item.getType().equals("SCADADevAlarm")) {
                            this.solarNodes.get(0).setChecked(true);
                        }
                    }
            }
        }

        // All records of a device are saved with the same push type, so the first record is enough
        // to restore the chooser.
        if (this.savedRecords.size() == 0) {
            this.selectedTypeIndex = 0;
        } else {
            this.selectedTypeIndex = this.toSpinnerIndex(this.savedRecords.get(0).getPushType());
        }

    }

    /**
     * Maps a stored push type to a chooser index: 0 becomes 1, 1 becomes 2, and anything else
     * (including 2) becomes 0. This inverts fromSpinnerIndex, so a round trip keeps the value:
     * index 2 is saved as 1 and restores to 2.
     */
    private int toSpinnerIndex(int pushType) {
        int index = 0;
        switch(pushType) {
            case 0:
                index = 1;
                break;
            case 1:
                index = 2;
        }

        return index;
    }

    /**
     * Checks nodes that match saved records, depending on the shape of the row. Nested rows
     * compare each type's channel children, going one level deeper for untyped nodes such as the
     * coaxial group. The AlarmLocal row uses the saved input numbers. Other flat rows match
     * records by channel id and the row's type.
     */
    private void markCheckedNodes(PushNode topNode) {
        String nodeType = topNode.getType();
        Iterator i$;
        PushItem item;
        if (topNode.hasGrandson()) {
            i$ = topNode.getPushItems().iterator();

            while(true) {
                while(true) {
                    if (!i$.hasNext()) {
                        return;
                    }

                    PushNode pushNode = (PushNode)i$.next();
                    if (!pushNode.hasGrandson()) {
                        for(int i = 0; i < this.channels.size(); ++i) {
                            ChannelInfo info = this.channels.get(i);
                            Iterator i$1 = this.savedRecords.iterator();

                            while(i$1.hasNext()) {
                                item = (PushItem)i$1.next();
                                // A record with channel id -1 also matches. The lookup by that id
                                // then reaches the USB child, whose id is -1.
                                if ((info.getId() == item.getChannelId() || item.getChannelId() == -1) && item.getType().equals(pushNode.getType())) {
                                    PushNode grandNode = pushNode.getPushChildByChildId(item.getChannelId());
                                    if (grandNode != null) {
                                        grandNode.setChecked(true);
                                    }
                                }
                            }
                        }
                    } else {
                        Iterator i$2 = pushNode.getPushItems().iterator();

                        while(i$2.hasNext()) {
                            PushNode grandGrantNode = (PushNode)i$2.next();

                            for(int k = 0; k < this.channels.size(); ++k) {
                                ChannelInfo ginfo = this.channels.get(k);
                                Iterator i$3 = this.savedRecords.iterator();

                                while(i$3.hasNext()) {
                                    PushItem gitem = (PushItem)i$3.next();
                                    // The deeper level matches only on real channel ids, so no USB
                                    // child is checked here.
                                    if (ginfo.getId() == gitem.getChannelId() && gitem.getType().equals(grandGrantNode.getType())) {
                                        PushNode ggNode = grandGrantNode.getPushChildByChildId(ginfo.getId());
                                        if (ggNode != null) {
                                            ggNode.setChecked(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if ("AlarmLocal".equals(topNode.getType())) {
            // Saved AlarmLocal entries are strings of input indices, parsed and matched against
            // child nums, which initAlarmLocalNodes set to the index.
            for(int i = 0; i < this.alarmInCount; ++i) {
                HashSet<String> channels = ProviderLocator.getAppProvider().getAlarmLocalChannels(this, this.device.getDeviceName());
                if (channels.size() > 0) {
                    Iterator i$1 = channels.iterator();

                    while(i$1.hasNext()) {
                        String channel = (String)i$1.next();
                        PushNode grandNode = topNode.getPushChildByChildNum(Integer.valueOf(channel));
                        if (grandNode != null) {
                            grandNode.setChecked(true);
                        }
                    }
                }
            }
        } else {
            for(int i = 0; i < this.channels.size(); ++i) {
                ChannelInfo info = this.channels.get(i);
                Iterator i$1 = this.savedRecords.iterator();

                while(i$1.hasNext()) {
                    item = (PushItem)i$1.next();
                    // A face row is stored as two records, FaceComparision and FaceDetection.
                    // Either one checks the combined FaceComparision::FaceDetection node on that
                    // channel.
                    if (!item.getType().equals("FaceComparision") && !item.getType().equals("FaceDetection")) {
                        if (info.getId() == item.getChannelId() && item.getType().equals(nodeType)) {
                            PushNode grandNode = topNode.getPushChildByChildId(info.getId());
                            if (grandNode != null) {
                                grandNode.setChecked(true);
                            }
                        }
                    } else if (info.getId() == item.getChannelId() && "FaceComparision::FaceDetection".equals(nodeType)) {
                        PushNode grandNode = topNode.getPushChildByChildId(info.getId());
                        if (grandNode != null) {
                            grandNode.setChecked(true);
                        }
                    }
                }
            }
        }

    }

    /**
     * Request code 118 sends the result to the spinner branch of onActivityResult.
     */
    private void openSpinnerActivity(ArrayList<SpinnerItem> items, boolean isMutSelect, String title, int eventId) {
        Bundle bundle = this.buildSpinnerArgs(items, title, isMutSelect, eventId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, CommonSpinnerActivity.class);
        this.startActivityForResult(intent, 118);
    }

    /**
     * Request code 148 sends the result to the subtree replacement branch. The alarm box lists are
     * added as extras and are null until onAlarmBoxChannelsLoaded has run.
     */
    private void openPushSelectActivity(ArrayList<PushNode> allItems, String title, int eventId) {
        Bundle bundle = this.buildPushArgs(allItems, title, eventId);
        bundle.putIntegerArrayList("AlarmBoxChannels", this.alarmBoxChannels);
        bundle.putIntegerArrayList("AlarmBoxChannelCount", this.alarmBoxChannelCounts);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, PushSelectActivity.class);
        this.startActivityForResult(intent, 148);
    }

    /**
     * Packs the chooser arguments; "from" is added for every event except 9, the push type row.
     */
    private Bundle buildSpinnerArgs(ArrayList<SpinnerItem> items, String title, boolean isMutSelect, int eventId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("items", items);
        bundle.putBoolean("isMutSelect", isMutSelect);
        bundle.putInt("eventId", eventId);
        if (eventId != 9) {
            bundle.putInt("from", 0);
        }

        bundle.putString("title", title);
        return bundle;
    }

    private Bundle buildPushArgs(ArrayList<PushNode> allItems, String title, int eventId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", allItems);
        bundle.putInt("eventId", eventId);
        bundle.putString("title", title);
        return bundle;
    }

    /**
     * Converts child nodes to chooser items, using the node's id and title and carrying the
     * current check into selected, so the chooser opens with the saved state.
     */
    private ArrayList<SpinnerItem> toSpinnerItems(ArrayList<PushNode> pushItems) {
        ArrayList<SpinnerItem> selectedItems = new ArrayList();

        SpinnerItem spinnerItem;
        for(Iterator i$ = pushItems.iterator(); i$.hasNext(); selectedItems.add(spinnerItem)) {
            PushNode pushItem = (PushNode)i$.next();
            spinnerItem = new SpinnerItem(pushItem.getTitle(), pushItem.getId());
            spinnerItem.selected = pushItem.isChecked();
        }

        return selectedItems;
    }

    /**
     * Unchecks each row's direct children and then empties the row. After this,
     * collectSelectedTypes and the adapter see nothing checked.
     */
    private void clearAllPushItems() {
        Iterator i$ = this.topNodes.iterator();

        while(i$.hasNext()) {
            PushNode topNode = (PushNode)i$.next();
            Iterator i$1 = topNode.getPushItems().iterator();

            while(i$1.hasNext()) {
                PushNode pushNode = (PushNode)i$1.next();
                pushNode.setChecked(false);
            }

            topNode.getPushItems().clear();
        }

    }

    /**
     * Back finishes without saving. Save starts hidden and is shown only when push is turned on or
     * the tree has loaded.
     */
    private void bindTitleBar(View contentView) {
        View titleLayout = contentView.findViewById(R.id.title_layout);
        TextView title = (TextView)titleLayout.findViewById(R.id.title_center);
        title.setText(this.device.getDeviceName());
        ImageView back = (ImageView)titleLayout.findViewById(R.id.title_left_image);
        back.setVisibility(View.VISIBLE);
        back.setBackgroundResource(R.drawable.title_btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PushConfigActivity.this.finish();
            }
        });
        this.saveButton = (ImageView)titleLayout.findViewById(R.id.title_right_image);
        this.saveButton.setVisibility(View.INVISIBLE);
        this.saveButton.setBackgroundResource(R.drawable.title_save_btn);
        // Builds the type map from the checked nodes and rewrites the keys the device expects. The
        // combined face key becomes FaceComparision and FaceDetection. VideoMotion is kept and
        // also copied to SmartMotionHuman and SmartMotionVehicle. An empty map blocks saving
        // except for a direct VTO, which sends its default map.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!BaseMvpActivity.isFastClick()) {
                    final HashMap<String, ArrayList<Integer>> ret = PushConfigActivity.this.collectSelectedTypes();
                    boolean isContainFace = false;
                    boolean isHasMotion = false;

                    for (Map.Entry<String, ArrayList<Integer>> entry : ret.entrySet()) {
                        LogHelper.i("info", entry.getKey() + "-" + entry.getValue(), null);
                        if (entry.getKey().equals("FaceComparision::FaceDetection")) {
                            isContainFace = true;
                        } else if (entry.getKey().equals("VideoMotion")) {
                            isHasMotion = true;
                        }
                    }

                    if (isContainFace) {
                        // Both new keys are put before the combined key is removed, because each
                        // put reads it; both then hold the same list object.
                        ret.put("FaceComparision", ret.get("FaceComparision::FaceDetection"));
                        ret.put("FaceDetection", ret.get("FaceComparision::FaceDetection"));
                        ret.remove("FaceComparision::FaceDetection");
                    }

                    if (isHasMotion) {
                        ret.put("SmartMotionHuman", ret.get("VideoMotion"));
                        ret.put("SmartMotionVehicle", ret.get("VideoMotion"));
                    }

                    if (ret.size() != 0 || PushConfigActivity.this.isDirectVto) {
                        PushConfigActivity.this.showProgressWithMessage(PushConfigActivity.this.getString(R.string.common_msg_wait), false);
                        PushConfigActivity.this.saveThread = new Thread(new Runnable() {
                            public void run() {
                                // The token is checked first, then the device is logged into.
                                // Either failure only hides the progress; loginDevice shows the
                                // login error itself.
                                String account = ProviderLocator.getAppProvider().getLoginToken(PushConfigActivity.this);
                                if (TextUtils.isEmpty(account)) {
                                    PushConfigActivity.this.hideProgress();
                                } else {
                                    LoginHandle loginHandle = PushConfigActivity.this.loginDevice();
                                    if (loginHandle.handle == 0L) {
                                        PushConfigActivity.this.hideProgress();
                                    } else {
                                        // A device without a uid gets a random UUID that is saved
                                        // to DeviceDbManager, so the registration and the stored
                                        // records share one id.
                                        if (PushConfigActivity.this.device.getUid() == null || "".equals(PushConfigActivity.this.device.getUid())) {
                                            PushConfigActivity.this.device.setUid(UUID.randomUUID().toString().trim());
                                            DeviceDbManager.getInstance().updateDevice(PushConfigActivity.this.device);
                                        }

                                        boolean success;
                                        if (PushConfigActivity.this.isDirectVto) {
                                            // A direct VTO ignores the tree and sends
                                            // PushAlarmManager's default map through pushAlarmCfg;
                                            // other devices send the collected map.
                                            success = PushAlarmManager.getInstance().pushAlarmCfg(loginHandle.handle, account, PushConfigActivity.this.packageName, 500654080L, PushAlarmManager.getInstance().createDefaultAlarmMap(), PushConfigActivity.this.device.getUid(), PushConfigActivity.this.device.getDeviceName(), 1);
                                        } else {
                                            success = PushAlarmManager.getInstance().pushAlarm(loginHandle.handle, account, 500654080L, ret, PushConfigActivity.this.device.getUid(), PushConfigActivity.this.device.getDeviceName());
                                        }

                                        if (success) {
                                            ArrayList deviceIds = new ArrayList();
                                            deviceIds.add(PushConfigActivity.this.deviceId);
                                            // Deletes every record for the device and then inserts
                                            // one per checked leaf, so the store matches the tree
                                            // that was just sent.
                                            PushItemStore.getInstance().deleteByDeviceId(PushConfigActivity.this.deviceId);
                                            if (PushConfigActivity.this.isDirectVto) {
                                                // Direct VTO keeps a single CallNoAnswered record on
                                                // the device's first channel with push type 2. Its
                                                // timestamp is the current time plus the same
                                                // constant passed to the push call.
                                                long timeStamp = 500654080L + System.currentTimeMillis();
                                                int channelId = ((ChannelInfo)ChannelDbManager.getInstance().getChannelsByDeviceId(PushConfigActivity.this.deviceId).get(0)).getId();
                                                PushItem item = new PushItem(channelId, PushConfigActivity.this.deviceId, PushConfigActivity.this.device.getUid(), "CallNoAnswered", 2, timeStamp);
                                                PushItemStore.getInstance().insert(item);
                                            } else {
                                                // Walks up to four levels (row, type, channel, and
                                                // the channel under a nested type). Each checked
                                                // node with no children becomes a PushItem with its
                                                // node id, its type and the push type from
                                                // fromSpinnerIndex.
                                                Iterator i$ = PushConfigActivity.this.topNodes.iterator();

                                                while(i$.hasNext()) {
                                                    PushNode topNode = (PushNode)i$.next();
                                                    Iterator i$1 = topNode.getPushItems().iterator();

                                                    while(i$1.hasNext()) {
                                                        PushNode pushNode = (PushNode)i$1.next();
                                                        Iterator i$2;
                                                        PushNode grandNode;
                                                        if (pushNode.hasChildren()) {
                                                            i$2 = pushNode.getPushItems().iterator();

                                                            while(i$2.hasNext()) {
                                                                grandNode = (PushNode)i$2.next();
                                                                if (grandNode.hasChildren()) {
                                                                    Iterator i$3 = grandNode.getPushItems().iterator();

                                                                    while(i$3.hasNext()) {
                                                                        PushNode grandGrandNode = (PushNode)i$3.next();
                                                                        if (grandGrandNode.isChecked()) {
                                                                            long timeStamp = System.currentTimeMillis() + 500654080L;
                                                                            PushItem item;
                                                                            // The combined face type is stored as two records,
                                                                            // which is what markCheckedNodes expects when it
                                                                            // restores the face row.
                                                                            if (grandGrandNode.getType().equals("FaceComparision::FaceDetection")) {
                                                                                item = new PushItem(grandGrandNode.getId(), PushConfigActivity.this.deviceId, PushConfigActivity.this.device.getUid(), "FaceComparision", PushConfigActivity.this.fromSpinnerIndex(PushConfigActivity.this.selectedTypeIndex), timeStamp);
                                                                                PushItemStore.getInstance().insert(item);
                                                                                PushItem item1 = new PushItem(grandGrandNode.getId(), PushConfigActivity.this.deviceId, PushConfigActivity.this.device.getUid(), "FaceDetection", PushConfigActivity.this.fromSpinnerIndex(PushConfigActivity.this.selectedTypeIndex), timeStamp);
                                                                                PushItemStore.getInstance().insert(item1);
                                                                            } else {
                                                                                item = new PushItem(grandGrandNode.getId(), PushConfigActivity.this.deviceId, PushConfigActivity.this.device.getUid(), grandGrandNode.getType(), PushConfigActivity.this.fromSpinnerIndex(PushConfigActivity.this.selectedTypeIndex), timeStamp);
                                                                                PushItemStore.getInstance().insert(item);
                                                                            }
                                                                        }
                                                                    }
                                                                } else if (grandNode.isChecked()) {
                                                                    long timeStamp = System.currentTimeMillis() + 500654080L;
                                                                    PushItem item;
                                                                    if (grandNode.getType().equals("FaceComparision::FaceDetection")) {
                                                                        item = new PushItem(grandNode.getId(), PushConfigActivity.this.deviceId, PushConfigActivity.this.device.getUid(), "FaceComparision", PushConfigActivity.this.fromSpinnerIndex(PushConfigActivity.this.selectedTypeIndex), timeStamp);
                                                                        PushItemStore.getInstance().insert(item);
                                                                        PushItem item1 = new PushItem(grandNode.getId(), PushConfigActivity.this.deviceId, PushConfigActivity.this.device.getUid(), "FaceDetection", PushConfigActivity.this.fromSpinnerIndex(PushConfigActivity.this.selectedTypeIndex), timeStamp);
                                                                        PushItemStore.getInstance().insert(item1);
                                                                    } else {
                                                                        item = new PushItem(grandNode.getId(), PushConfigActivity.this.deviceId, PushConfigActivity.this.device.getUid(), grandNode.getType(), PushConfigActivity.this.fromSpinnerIndex(PushConfigActivity.this.selectedTypeIndex), timeStamp);
                                                                        PushItemStore.getInstance().insert(item);
                                                                    }
                                                                }
                                                            }
                                                        } else if (pushNode.isChecked()) {
                                                            long timeStamp = System.currentTimeMillis() + 500654080L;
                                                            PushItem item;
                                                            if (pushNode.getType().equals("FaceComparision::FaceDetection")) {
                                                                item = new PushItem(pushNode.getId(), PushConfigActivity.this.deviceId, PushConfigActivity.this.device.getUid(), "FaceComparision", PushConfigActivity.this.fromSpinnerIndex(PushConfigActivity.this.selectedTypeIndex), timeStamp);
                                                                PushItemStore.getInstance().insert(item);
                                                                PushItem item1 = new PushItem(pushNode.getId(), PushConfigActivity.this.deviceId, PushConfigActivity.this.device.getUid(), "FaceDetection", PushConfigActivity.this.fromSpinnerIndex(PushConfigActivity.this.selectedTypeIndex), timeStamp);
                                                                PushItemStore.getInstance().insert(item1);
                                                            } else {
                                                                item = new PushItem(pushNode.getId(), PushConfigActivity.this.deviceId, PushConfigActivity.this.device.getUid(), pushNode.getType(), PushConfigActivity.this.fromSpinnerIndex(PushConfigActivity.this.selectedTypeIndex), timeStamp);
                                                                PushItemStore.getInstance().insert(item);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            PushConfigActivity.this.showToastResWithDuration(R.string.push_push_success, 20000);
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("deviceId", PushConfigActivity.this.deviceId);
                                            intent.putExtras(bundle);
                                            // Result code 129 with the deviceId tells the caller
                                            // that push was saved for this device.
                                            PushConfigActivity.this.setResult(129, intent);
                                            PushConfigActivity.this.finish();
                                        } else {
                                            PushConfigActivity.this.showToastResWithDuration(R.string.push_push_failed, 0);
                                        }

                                        // Releases the login and hides the progress after both
                                        // success and failure; on success the activity is already
                                        // finishing.
                                        LoginManager.instance().release(String.valueOf(PushConfigActivity.this.deviceId));
                                        PushConfigActivity.this.hideProgress();
                                    }
                                }
                            }
                        });
                        PushConfigActivity.this.saveThread.start();
                    } else {
                        PushConfigActivity.this.showToastResWithDuration(R.string.push_no_data, 0);
                    }
                }
            }
        });
    }

    /**
     * Maps a chooser index to the stored push type: 0 becomes 2, 2 becomes 1, and anything else
     * (including 1) becomes 0. For example, the preview label at index 0 is saved as 2, and
     * toSpinnerIndex maps 2 back to 0.
     */
    private int fromSpinnerIndex(int index) {
        int type = 0;
        switch(index) {
            case 0:
                type = 2;
                break;
            case 2:
                type = 1;
        }

        return type;
    }

    /**
     * Logs into the device on the calling worker thread through one of two LoginModule paths,
     * chosen by the same id offset used in loadIntentExtras. On failure it posts the provider's
     * error message to the UI thread. It always returns the handle, and callers treat a handle of
     * 0 as failure.
     */
    private LoginHandle loginDevice() {
        LogHelper.d("blue", "Push Device Name:" + this.device.getDeviceName(), null);
        final LoginHandle loginHandle;
        if (this.device.getId() >= 1000000) {
            loginHandle = LoginModule.getInstance().loginPushDevice(this.device.getCloudDevice(), ProviderLocator.getAccountProvider().getSecretKey());
            if (loginHandle.handle == 0L) {
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        PushConfigActivity.this.showToastWithDuration(ProviderLocator.getAppProvider().getErrorMessage(loginHandle.errorCode, PushConfigActivity.this), 0);
                    }
                });
            }
        } else {
            LogHelper.d("blue", "Push Device Pwd2", null);
            loginHandle = LoginModule.getInstance().loginDevice(this.device);
            if (loginHandle.handle == 0L) {
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        PushConfigActivity.this.showToastWithDuration(ProviderLocator.getAppProvider().getErrorMessage(loginHandle.errorCode, PushConfigActivity.this), 0);
                    }
                });
            }
        }

        return loginHandle;
    }

    /**
     * Replaces the checks on a flat row: it unchecks every node, then checks the returned
     * positions. The values must be valid indices and the list must not be empty, because get(0)
     * reads the row type. For AlarmLocal the same indices are saved as the input set, which
     * markCheckedNodes reads back by num.
     */
    private void applySelection(ArrayList<PushNode> currentNodes, ArrayList<Integer> selects) {
        Iterator i$ = currentNodes.iterator();

        while(i$.hasNext()) {
            PushNode node = (PushNode)i$.next();
            node.setChecked(false);
        }

        i$ = selects.iterator();

        while(i$.hasNext()) {
            int i = ((Integer)i$.next()).intValue();
            currentNodes.get(i).setChecked(true);
        }

        if ("AlarmLocal".equals(currentNodes.get(0).getType())) {
            ProviderLocator.getAppProvider().saveAlarmLocalChannels(this, this.device.getDeviceName(), selects);
        }

        this.nodeAdapter.notifyDataSetChanged();
    }

    /**
     * Reduces the tree to a map from event type to checked channel numbers, using nums rather than
     * ids. Storage, low power and solar types map to null because they have no channel list. For
     * example, channels 0 and 2 checked under VideoBlind give {"VideoBlind": [0, 2]}.
     */
    private HashMap<String, ArrayList<Integer>> collectSelectedTypes() {
        HashMap<String, ArrayList<Integer>> encodeTypesMap = new HashMap();

        for (PushNode topNode : this.topNodes) {
            ArrayList<PushNode> topItems = topNode.getPushItems();
            if (topNode.getId() == 5) {
                for (PushNode pushNode : topItems) {
                    if (pushNode.isChecked()) {
                        encodeTypesMap.put(pushNode.getType(), null);
                    }
                }
            } else if (topNode.getId() != 17 && topNode.getId() != 20) {
                if (topNode.hasGrandson()) {
                    for (PushNode pushNode : topItems) {
                        ArrayList<Integer> channelsList = new ArrayList();
                        ArrayList<PushNode> pushSubItems = pushNode.getPushItems();
                        // Only the coaxial group node has no type. Its children are types whose
                        // checked channels are collected under each child's own type.
                        if (pushNode.getType() == null) {
                            if (pushNode.hasGrandson()) {
                                for (PushNode grandNode : pushSubItems) {
                                    ArrayList<Integer> segmentChannels = new ArrayList();

                                    for (PushNode grandGrandNode : grandNode.getPushItems()) {
                                        if (grandGrandNode.isChecked()) {
                                            segmentChannels.add(grandGrandNode.getNum());
                                        }
                                    }

                                    if (segmentChannels.size() > 0) {
                                        encodeTypesMap.put(grandNode.getType(), segmentChannels);
                                    }
                                }
                            }
                        } else if (pushNode.getType().equals("AlarmBoxAlarm")) {
                            for (PushNode grandNode : pushSubItems) {
                                if (grandNode.isChecked()) {
                                    if (this.alarmBoxSlots == null) {
                                        // Loaded from the app provider on the first checked box
                                        // and reused for the rest of the screen. If it is still
                                        // null, alarm boxes contribute no channels.
                                        this.alarmBoxSlots = ProviderLocator.getAppProvider().getAlarmBoxSlots(this.device.getDeviceName(), this);
                                    }

                                    if (this.alarmBoxSlots != null && grandNode.getNum() < this.alarmBoxSlots.size()) {
                                        for(int l = grandNode.getNum() * this.alarmBoxSlots.get(grandNode.getNum()).intValue(); l < (grandNode.getNum() + 1) * this.alarmBoxSlots.get(grandNode.getNum()).intValue(); ++l) {
                                            channelsList.add(l);
                                        }
                                    }
                                }
                            }

                            if (channelsList.size() > 0) {
                                encodeTypesMap.put(pushNode.getType(), channelsList);
                            }
                        } else {
                            for (PushNode grandNode : pushSubItems) {
                                if (grandNode.isChecked()) {
                                    channelsList.add(grandNode.getNum());
                                }
                            }

                            if (channelsList.size() > 0) {
                                encodeTypesMap.put(pushNode.getType(), channelsList);
                            }
                        }
                    }
                } else {
                    // Flat rows are keyed by the row's own type. Types with nothing checked are
                    // left out of the map, which keeps an empty map for the no-data check.
                    ArrayList<Integer> selectedItems = new ArrayList();

                    for (PushNode childNode : topItems) {
                        if (childNode.isChecked()) {
                            selectedItems.add(childNode.getNum());
                        }
                    }

                    if (selectedItems.size() > 0) {
                        encodeTypesMap.put(topNode.getType(), selectedItems);
                    }
                }
            } else {
                // Ids 17 and 20 send each checked type with a null channel list, like storage.
                for (PushNode pushNode : topItems) {
                    if (pushNode.isChecked()) {
                        encodeTypesMap.put(pushNode.getType(), null);
                    }
                }
            }
        }

        return encodeTypesMap;
    }

    /**
     * If the tree is empty when a chooser returns, initTopNodes rebuilds the rows from whatever
     * category lists exist, so the position lookups below have rows to index.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.topNodes == null || this.topNodes.size() == 0) {
            this.initTopNodes();
        }

        // -1 is Activity.RESULT_OK, so cancelled choosers change nothing.
        if (requestCode == 118 && resultCode == -1) {
            ArrayList<Integer> selection = data.getIntegerArrayListExtra("item_selected_ids");
            // On the face row, an alert warns when any previously checked position is missing from
            // the new selection. For example, checked [0, 2] and result [0] warn about 2. The
            // selection is applied either way.
            if ("FaceComparision::FaceDetection".equals(this.topNodes.get(this.selection.getPosition()).getType())) {
                ArrayList<PushNode> nodes = this.topNodes.get(this.selection.getPosition()).getPushItems();
                ArrayList<Integer> needChecked = new ArrayList();

                for(int i = 0; i < nodes.size(); ++i) {
                    if (nodes.get(i).isChecked()) {
                        needChecked.add(i);
                    }
                }

                if (needChecked.size() > 0 && selection.size() == 0) {
                    this.showAlertRes(R.string.push_cancel_face_fever_prompt, R.string.common_confirm);
                } else {
                    for(int i = 0; i < needChecked.size(); ++i) {
                        if (!selection.contains(needChecked.get(i))) {
                            this.showAlertRes(R.string.push_cancel_face_fever_prompt, R.string.common_confirm);
                            break;
                        }
                    }
                }
            }

            // Source 0 takes the first selected index as the new push type. Source 1 applies the
            // selection to the row at the stored position.
            switch(this.selection.getSource()) {
                case 0:
                    int selectedIndex = selection.get(0);
                    Iterator i$ = this.displayItems.iterator();

                    while(i$.hasNext()) {
                        SpinnerItem item = (SpinnerItem)i$.next();
                        item.selected = false;
                    }

                    this.displayItems.get(selectedIndex).selected = true;
                    this.pushTypeText.setText(this.displayTypes[selectedIndex]);
                    this.selectedTypeIndex = selectedIndex;
                    break;
                case 1:
                    ArrayList<PushNode> currentNodes = this.topNodes.get(this.selection.getPosition()).getPushItems();
                    this.applySelection(currentNodes, selection);
            }
        } else if (requestCode == 148 && resultCode == -1) {
            // PushSelectActivity returns the row's whole edited subtree, which replaces the row's
            // children before the list is redrawn.
            ArrayList<PushNode> allItems = (ArrayList)data.getSerializableExtra("data");
            this.topNodes.get(this.selection.getPosition()).setPushItems(allItems);
            this.nodeAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Waits on the UI thread for an unfinished save, so its store writes and login release finish
     * before the activity is destroyed.
     */
    protected void onDestroy() {
        if (this.saveThread != null && this.saveThread.isAlive()) {
            try {
                this.saveThread.join();
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        this.hideProgress();
        super.onDestroy();
    }

    /**
     * Called by AlarmBoxChannelTask and assumes the sensor row is the last top node. Direction 0
     * turns the counts into the parallel extras and saves them through the app provider, or
     * removes the AlarmBoxAlarm type when there are none. Any other direction always removes that
     * type. Both paths then open PushSelectActivity for the row.
     */
    @Override
    public void onAlarmBoxChannelsLoaded(int direction, SparseArray<Integer> selectCounts) {
        this.hideProgress();
        PushNode alarmBoxNode = this.topNodes.get(this.topNodes.size() - 1);
        if (direction == 0) {
            this.alarmBoxChannels = new ArrayList();
            this.alarmBoxChannelCounts = new ArrayList();

            for(int i = 0; i < selectCounts.size(); ++i) {
                this.alarmBoxChannels.add(selectCounts.keyAt(i));
                this.alarmBoxChannelCounts.add(selectCounts.valueAt(i));
            }

            if (this.alarmBoxChannels.size() == 0) {
                if (alarmBoxNode.getId() == 14) {
                    int alarmBoxIndex = -1;

                    // The loop keeps the last matching index, and only that one child is removed.
                    for(int i = 0; i < alarmBoxNode.getPushItems().size(); ++i) {
                        if ("AlarmBoxAlarm".equals(alarmBoxNode.getPushItems().get(i).getType())) {
                            alarmBoxIndex = i;
                        }
                    }

                    if (alarmBoxIndex != -1) {
                        alarmBoxNode.getPushItems().remove(alarmBoxIndex);
                    }
                }
            } else {
                ProviderLocator.getAppProvider().saveAlarmBoxCounts(this.device.getDeviceName(), this, this.alarmBoxChannelCounts);
            }

            this.openPushSelectActivity(alarmBoxNode.getPushItems(), alarmBoxNode.getTitle(), 0);
        } else {
            if (alarmBoxNode.getId() == 14) {
                int alarmBoxIndex = -1;

                for(int i = 0; i < alarmBoxNode.getPushItems().size(); ++i) {
                    if ("AlarmBoxAlarm".equals(alarmBoxNode.getPushItems().get(i).getType())) {
                        alarmBoxIndex = i;
                    }
                }

                if (alarmBoxIndex != -1) {
                    alarmBoxNode.getPushItems().remove(alarmBoxIndex);
                }
            }

            this.openPushSelectActivity(alarmBoxNode.getPushItems(), alarmBoxNode.getTitle(), 0);
        }

    }

    /**
     * One list row per top node. The right-hand text shows how many checked nodes were found under
     * the row.
     */
    private class PushNodeAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public Object getItem(int position) {
            return this.getNode(position);
        }

        public PushNodeAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // topNodes can be null only before loadIntentExtras, so the null check keeps getCount
            // safe at any time.
            return PushConfigActivity.this.topNodes == null ? 0 : PushConfigActivity.this.topNodes.size();
        }

        /**
         * Reuses recycled rows through the ViewHolder tag, and resets every view each time so a
         * recycled row shows none of its old state.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            PushConfigActivity.PushNodeAdapter.ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.message_module_device_item, null);
                viewHolder = new PushConfigActivity.PushNodeAdapter.ViewHolder();
                viewHolder.icon = (ImageView)convertView.findViewById(R.id.device_icon);
                viewHolder.desc = (TextView)convertView.findViewById(R.id.device_item_desc);
                viewHolder.state = (TextView)convertView.findViewById(R.id.device_state);
                viewHolder.arrow = (ImageView)convertView.findViewById(R.id.device_arrow);
                viewHolder.line = convertView.findViewById(R.id.line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PushConfigActivity.PushNodeAdapter.ViewHolder)convertView.getTag();
            }

            PushNode node = PushConfigActivity.this.topNodes.get(position);
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.state.setVisibility(View.VISIBLE);
            viewHolder.state.setText("");
            viewHolder.arrow.setVisibility(View.VISIBLE);
            viewHolder.arrow.setImageResource(R.drawable.devicemanager_arrow_select);
            viewHolder.desc.setText(node.getTitle());
            // Only the count of collected titles is shown. For example, two checked channels under
            // one type show "2", and a row with nothing checked shows an empty string.
            ArrayList<String> checkedTitles = new ArrayList();
            this.collectCheckedTitles(node, checkedTitles);
            if (checkedTitles.size() > 0) {
                StringBuffer sb = new StringBuffer();

                for(int i = 0; i < checkedTitles.size(); ++i) {
                    sb.append(checkedTitles.get(i));
                    if (i == checkedTitles.size() - 1) {
                        break;
                    }

                    sb.append("  ");
                }

                viewHolder.state.setText("" + checkedTitles.size());
            }

            return convertView;
        }

        /**
         * Walks the subtree depth-first. A checked node adds its title and is not descended, so a
         * checked parent counts once and its children are not counted.
         */
        private void collectCheckedTitles(PushNode node, ArrayList<String> checkedTitles) {
            if (node.hasChildren()) {
                Iterator i$ = node.getPushItems().iterator();

                while(i$.hasNext()) {
                    PushNode pushNode = (PushNode)i$.next();
                    if (pushNode.isChecked()) {
                        checkedTitles.add(pushNode.getTitle());
                    } else {
                        this.collectCheckedTitles(pushNode, checkedTitles);
                    }
                }
            }

        }

        /**
         * Reads topNodes directly, so it reflects replacements made in onActivityResult without
         * copying.
         */
        public PushNode getNode(int position) {
            return PushConfigActivity.this.topNodes.get(position);
        }

        /**
         * Positions serve as ids because rows have no stable id of their own.
         */
        public long getItemId(int position) {
            return (long)position;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            ImageView icon;
            TextView desc;
            TextView state;
            ImageView arrow;
            View line;

            ViewHolder() {
            }
        }
    }
}
