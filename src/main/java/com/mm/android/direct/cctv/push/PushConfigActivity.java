/*
 * Screen for turning alarm push notifications on or off for one device and choosing which alarm
 * event types and channels push. initData resolves the device from intent extras, and
 * loadChannelsAndItems logs in on a worker thread, builds the capability-gated item lists,
 * assembles pushItems and marks already-saved subscriptions. Row edits go out to
 * CommonSpinnerActivity (request 118) or PushSelectActivity (request 148), and the selection field
 * tells onActivityResult which row or spinner the result belongs to. Saving turns the tree into an
 * event-type-to-channel map for PushManager and rebuilds the local AlarmSubscriptions records.
 * Disabling subscribes with an empty map.
 */
package com.mm.android.direct.cctv.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.google.firebase.iid.FirebaseInstanceId;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.model.AlarmSubscriptions;
import com.mm.model.ChannelInfo;
import com.mm.model.ChannelManager;
import com.mm.model.DeviceInfo;
import com.mm.model.DeviceManager;
import com.mm.model.PushSubscription;
import com.mm.android.app.AppSession;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.commonSpinner.SpinnerItem;
import com.mm.android.direct.commonmodule.utility.DirectoryUtils;
import com.mm.android.direct.commonmodule.utility.ErrorCodeHelper;
import com.mm.android.direct.commonmodule.utility.PushSettingsStore;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.buss.task.alarm.AlarmBoxChannelTask;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PushConfigActivity extends BaseActivity implements AlarmBoxChannelTask.OnResultListener{
	/**
	 * Index order matters: hddItems are built by pairing each push_storage_type string with the
	 * type at the same index, and markSubscribedItems maps a saved type back to hddItems by that
	 * same index j.
	 */
	private static final String[] STORAGE_ALARM_TYPES = {"StorageNotExist","StorageLowSpace","StorageFailure"}; 
	private DeviceInfo deviceInfo;
	private List<ChannelInfo> channels;
	/**
	 * Ids at or above 1000000 are read from DeviceDao/ChannelDao with 1000000 subtracted and
	 * logged in through the cloud login path, while smaller ids go through
	 * DeviceManager/ChannelManager.
	 */
	private int deviceId;
	/**
	 * Holds (0, 0) before the push-type spinner is opened and (1, row) before a row's edit screen.
	 * onActivityResult switches on getKind() and indexes pushItems with getPosition(), and
	 * onAlarmBoxChannelsLoaded uses getPosition() to find the sensor row.
	 */
	private PushSelection selection;
	private ImageView titleSaveButton;
	private View switchOpenLayout;
	/**
	 * Number of local alarm inputs from the intent. Above zero it adds the AlarmLocal row and the
	 * AlarmNet group, with one child per input even when there are fewer channels.
	 */
	private Integer alarmInCount;
	/**
	 * 展示列表
	 */
	private ListView listView;
	private PushItemAdapter adapter = null;
	/**
	 * Index into displayTypes and pushTypeItems, where 0 is the preview entry put in front. It is
	 * converted to the device's remote type with indexToRemoteType when records are saved.
	 */
	private int selectedPushType;
	private String[] displayTypes;
	private String[] pushTypeNames;
	private ArrayList<SpinnerItem> pushTypeItems;
	private TextView deviceNameText;
	/**
	 * Tested only with String.contains, so each capability check is a substring match on this one
	 * string.
	 */
	private String supportedCapabilities;
	private TextView pushTypeText;
	private View pushTypeLayout;
	private ImageView enableImage;
	private ArrayList<PushItem> pushItems;
	private String packageName;
	/**
	 * Read once at init and may be null. The save handler fetches it again before subscribing and
	 * aborts if it is still empty.
	 */
	private String pushToken = null;
	/**
	 * Saved subscriptions for this device, reloaded by markSubscribedItems and read by
	 * restoreSelection.
	 */
	private ArrayList<PushSubscription> subscriptions;
	private boolean isDirectVto;
	/**
	 * Worker thread started by the save button; onDestroy waits for it with join before dismissing
	 * the dialog.
	 */
	private Thread pushThread;
	/**
	 * Parallel to alarmBoxChannelCount: both are filled index by index from the same SparseArray
	 * in onAlarmBoxChannelsLoaded and handed to PushSelectActivity. They stay null until that
	 * callback has run.
	 */
	private ArrayList<Integer> alarmBoxChannels;
	private ArrayList<Integer> alarmBoxChannelCount;
	private ArrayList<PushItem> leHeadMotionItems;
	private ArrayList<PushItem> videoLossItems;
	private ArrayList<PushItem> videoBlindItems;
	private ArrayList<PushItem> faceItems;
	private ArrayList<PushItem> alarmLocalItems;
	private ArrayList<PushItem> noAnswerCallItems;
	private ArrayList<PushItem> hddItems;
	private ArrayList<PushItem> heatImagingItems;
	private ArrayList<PushItem> fireWarningItems;
	private ArrayList<PushItem> videoUnFocusItems;
	private ArrayList<PushItem> audioAnomalyItems;
	private ArrayList<PushItem> voltageItems;
	private ArrayList<PushItem> netAlarmItems;
	private ArrayList<PushItem> sensorItems;
	/**
	 * Per alarm box number, how many channels that box spans. It is loaded lazily from
	 * PushSettingsStore in collectSelection to expand a selected box into channel numbers.
	 */
	private ArrayList<Integer> alarmBoxSlotCounts;
	private boolean supportsNoAnswerCall = false;
	private ArrayList<PushItem> lowPowerItems;
	private ArrayList<PushItem> solarItems;
	private ArrayList<PushItem> intelligentItems;
	private ArrayList<PushItem> thermalItems;
    private ArrayList<PushItem> sbaItems;
	/**
	 * Ensures the cloud password is decrypted in place only once per screen, so a second tap on
	 * the sensor row does not decrypt the already decrypted text again.
	 */
	private boolean cloudPasswordDecrypted = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before the views are set up, because initContentView and initTitleBar
		// read deviceInfo and the display type lists.
		setContentView(R.layout.push_config_layout);
		initData();
		initContentView(DirectoryUtils.getRootView(this));
	}
	
	@Override
	protected void onDestroy() {
		// Waits for a running save thread before tearing down, so its dismissProgressDialog and
		// finish calls run before the dialog is dismissed here. The join blocks the calling thread
		// until then.
		if(pushThread != null && pushThread.isAlive()) {
			try {
				pushThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		dismissProgressDialog();
		super.onDestroy();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// Falls back to -1 when the extra is absent, which skips the device lookup below.
			deviceId = bundle.getInt("deviceId", -1);
			isDirectVto = bundle.getBoolean("isDirectVTO", false);
			alarmInCount = bundle.getInt("alarmInCount", 0);
		}
		if(deviceId != -1) {
			// Example: deviceId 1000005 reads row 5 from the DeviceDao of the current user and
			// converts it with toDevice().
			if(deviceId >= 1000000) {
				deviceInfo = DeviceDao.getInstance(this, AppSession.getUserService().getUsername(3)).getDeviceById(deviceId - 1000000).toDevice();
			} else {
				deviceInfo = DeviceManager.instance().getDevice(deviceId);
			}
		}
		// deviceInfo has to be resolved by this point, since it is dereferenced here without a
		// check.
		supportsNoAnswerCall = deviceInfo.isSupportNoAnswerCall();
		selection = new PushSelection(0, 0);
		pushTypeNames = getResources().getStringArray(R.array.push_type);
		packageName = getPackageName();
		// Can be null when no token has been issued yet; the save path retries before giving up.
		pushToken = FirebaseInstanceId.getInstance().getToken();
		pushItems = new ArrayList<>();
		initDisplayTypes();
		supportedCapabilities = DirectoryUtils.getSupportedAbilities();
	}
	
	/**
	 * Builds displayTypes as the preview string followed by every push_display_type entry, and one
	 * spinner item per entry with id position+1. Example: two resource entries give three display
	 * types with ids 1, 2 and 3, and the spinner's returned index is the display index.
	 */
	private void initDisplayTypes() {
		String[] temp = getResources().getStringArray(R.array.push_display_type);
		displayTypes = new String[temp.length + 1];
		pushTypeItems = new ArrayList<>();
		displayTypes[0] = getString(R.string.fun_preview);
		for(int i = 0; i < temp.length; i++) {
			displayTypes[i + 1] = temp[i];
		}
		for(int i = 0; i < displayTypes.length; i++) {
			SpinnerItem item = new SpinnerItem(displayTypes[i],i + 1);
			pushTypeItems.add(item);
		}
	}

	/**
	 * initTitleBar must run first because titleSaveButton is used by the subscription check and
	 * the switch listener below.
	 */
	private void initContentView(View view) {
		initTitleBar(view);
		switchOpenLayout = view.findViewById(R.id.switch_open_layout);
		deviceNameText = (TextView)view.findViewById(R.id.push_config_device_name);
		deviceNameText.setText(deviceInfo.getName());
		enableImage = (ImageView)view.findViewById(R.id.push_config_enable_img);
		// Already subscribed: a direct VTO only shows the switch as on, while other devices load
		// channels on a worker thread, which turns the switch on when it succeeds.
		if(AlarmSubscriptions.instance().isSubscribed(deviceId)) {
			if(isDirectVto) {
				enableImage.setSelected(true);
				titleSaveButton.setVisibility(View.VISIBLE);
			} else {
				loadChannelsAndItems();
			}
		}
		enableImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DirectoryUtils.isFastDoubleClick()) {
					return;
				}
				// A selected image means push is currently on, so this click turns it off. When
				// the device already has a saved subscription, the user must confirm and the
				// device is unsubscribed; otherwise only the local state is reset.
				if(enableImage.isSelected()) {
					if(AlarmSubscriptions.instance().isSubscribed(deviceId)) {//初始是已订阅
						new CommonAlertDialog.Builder(PushConfigActivity.this).setMessage(R.string.push_delete_push).setCancelable(false).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener(){
							@Override
							public void onClick(CommonAlertDialog dialog, int which) {
								// Unsubscribing means calling the same subscribe methods with an
								// empty alarm map, on a worker thread because login and the device
								// call block.
								showProgressDialog(PushConfigActivity.this.getString(R.string.common_msg_connecting), false);
								new Thread(new Runnable(){
									@Override
									public void run() {
										LoginHandle lh = loginDevice();
										boolean success = false;
										// loginDevice has already posted the error toast for a
										// zero handle, so only the dialog needs closing.
										if(lh.handle == 0L) {
											dismissProgressDialog();
										} else {
											if(isDirectVto) {
												// The VTO call passes the package name, the value
												// 1000 and a trailing 1, while the other call passes
												// the same duration value used when saving.
												success = PushManager.instance().subscribeVto(lh.handle, pushToken, packageName, 1000l, new HashMap<String, ArrayList<Integer>>(), deviceInfo.getUuid(), deviceInfo.getName(), 1);
											} else {
												success = PushManager.instance().subscribe(lh.handle, pushToken, 500654080l, new HashMap<String, ArrayList<Integer>>(), deviceInfo.getUuid(), deviceInfo.getName());
											}
											// Copied into a final local so the UI runnable can
											// read the result.
											final boolean subscribed = success;
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if(subscribed) {
														ArrayList<Integer> deviceIds = new ArrayList<>();
														deviceIds.add(deviceId);
														// Deselects and empties every row's children before
														// the adapter redraw, so the list shows no
														// selections.
														clearSelections();
														AlarmSubscriptions.instance().deleteSubscriptions(deviceId);
														// Stores an empty AlarmLocal slot set, because
														// restoreSelection reads AlarmLocal state from
														// PushSettingsStore rather than from the
														// subscription records.
														PushSettingsStore.saveAlarmLocalSelection(PushConfigActivity.this, deviceInfo.getName(), new ArrayList<Integer>());
														enableImage.setSelected(false);
														switchOpenLayout.setVisibility(View.GONE);
														titleSaveButton.setVisibility(View.INVISIBLE);
														adapter.notifyDataSetChanged();
														showToastById(R.string.push_cancel_push, 20000);
														Bundle bundle = new Bundle();
														bundle.putInt("deviceId", deviceId);
														Intent intent = new Intent();
														intent.putExtras(bundle);
														// Result code 130 with the device id tells the
														// caller this device was unsubscribed.
														setResult(130, intent);
														finish();
													} else {
														showToastById(R.string.push_cancel_push_failed,0);
													}
													dismissProgressDialog();
												}
											});
											// Reached only when login returned a handle, and runs
											// on the worker thread right after the UI update is
											// posted.
											LoginManager.instance().release(String.valueOf(deviceId));
										}
									}
								}).start();
							}
						}).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
							@Override
							public void onClick(CommonAlertDialog dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					} else {
						// Nothing was saved on the device yet, so switching off only clears the
						// local choices without a device call.
						clearSelections();
						enableImage.setSelected(false);
						switchOpenLayout.setVisibility(View.GONE);
						titleSaveButton.setVisibility(View.INVISIBLE);
						adapter.notifyDataSetChanged();
					}
				} else {
					// Turning on: a direct VTO has no per-channel list, so the options layout
					// stays hidden and only saving is offered. Other devices load channels first,
					// and loadChannelsAndItems closes the dialog opened here.
					if(isDirectVto) {
						enableImage.setSelected(true);
						switchOpenLayout.setVisibility(View.GONE);
						titleSaveButton.setVisibility(View.VISIBLE);
					} else {
						showProgressDialog(PushConfigActivity.this.getString(R.string.common_msg_wait), false);
						loadChannelsAndItems();
					}
				}
			}
		});
		pushTypeLayout = view.findViewById(R.id.push_config_pushtype_layout);
		pushTypeText = (TextView)view.findViewById(R.id.push_config_pushtype_text);
		pushTypeLayout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Kind 0 sends the spinner result to the push-type case; event id 9 also keeps
				// createSpinnerBundle from adding the "from" extra.
				selection.set(0, 0);
				startSpinnerActivity(pushTypeItems,false,getResources().getString(R.string.push_type),9);
			}
		});
		
		listView = (ListView)view.findViewById(R.id.common_list);
		adapter = new PushItemAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position,
					long id) {
				selection.set(1, position);
				// Rows whose hasSubItems() is false are edited in a multi-select spinner (event id
				// 10). Rows with sub items open PushSelectActivity, except row id 14, which first
				// loads alarm box channels.
				if(!pushItems.get(position).hasSubItems()) {
					ArrayList<SpinnerItem> spinnerItems = toSpinnerItems(pushItems.get(position).getChildren());
					startSpinnerActivity(spinnerItems, true, pushItems.get(position).getName(),10);
				} else {
					// Row id 14 is the sensor row from buildPushItems. AlarmBoxChannelTask runs
					// asynchronously and its result comes back through onAlarmBoxChannelsLoaded,
					// which closes this dialog and opens the select screen.
					if(pushItems.get(position).getId() == 14) {
						showProgressDialogById(R.string.common_msg_wait, false);
						if(deviceInfo.getId() >= 1000000) {
							if (!cloudPasswordDecrypted) {
								// Cloud devices keep an encrypted password; it is decrypted with
								// the cloud encrypt key and written back into deviceInfo before
								// the task uses it.
								String password = Easy4IpComponentApi.instance().AesDecrypt256(AppSession.getCloudService().getEncryptKey(), deviceInfo.getPassword());
								deviceInfo.setPassword(password);
								cloudPasswordDecrypted = true;
							}
							new AlarmBoxChannelTask(deviceInfo,PushConfigActivity.this).execute();
						} else {
							new AlarmBoxChannelTask(deviceInfo,PushConfigActivity.this).execute();
						}
					} else {
						startSelectActivity(pushItems.get(position).getChildren(), pushItems.get(position).getName(), 0);
					}
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Returning false leaves long presses unconsumed.
				return false;
			}
		});
	}

	
	/**
	 * 跳转到PushSelectActivity，同时带上报警盒通道信息
	 * @param title
	 */
	private void startSelectActivity(ArrayList<PushItem> items,String title,int eventId) {
		// The alarm box lists are null unless onAlarmBoxChannelsLoaded has already filled them.
		Bundle bundle = createSelectBundle(items,title,eventId);
		bundle.putIntegerArrayList("AlarmBoxChannels", alarmBoxChannels);
		bundle.putIntegerArrayList("AlarmBoxChannelCount", alarmBoxChannelCount);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(PushConfigActivity.this, PushSelectActivity.class);
		// Request code 148: onActivityResult replaces the children of the row at
		// selection.getPosition() with the returned list.
		PushConfigActivity.this.startActivityForResult(intent, 148);
	}	
	
	/**
	 * 构造PushSelectActivity所需的参数
	 * @param items--跳转到PushSelectActivity时初始化的数据
	 * @param title
	 */
	private Bundle createSelectBundle(ArrayList<PushItem> items, String title, int eventId) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", items);
		bundle.putInt("eventId", eventId);
		bundle.putString("title", title);
		return bundle;
	}
	
	private Bundle createSpinnerBundle(ArrayList<SpinnerItem> items, String title, boolean isMutSelect, int eventId) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("items", items);
		bundle.putBoolean("isMutSelect", isMutSelect);
		bundle.putInt("eventId", eventId);
		// The "from" extra is added only for row spinners, not for the push-type spinner that uses
		// event id 9.
		if(eventId != 9){
			bundle.putInt("from", 0);
		}
		bundle.putString("title", title);
		return bundle;
	}

	private void startSpinnerActivity(ArrayList<SpinnerItem> items,boolean isMutSelect,String title,int eventId) {
		Bundle bundle = createSpinnerBundle(items,title,isMutSelect,eventId);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(PushConfigActivity.this, CommonSpinnerActivity.class);
		// Request code 118: the chosen positions come back as "item_selected_ids" in
		// onActivityResult.
		PushConfigActivity.this.startActivityForResult(intent, 118);
	}
	
	/**
	 * Each spinner item carries the child's id and current selected flag. The results come back as
	 * list positions, which applySelection uses directly as indexes into the same children list.
	 */
	private ArrayList<SpinnerItem> toSpinnerItems(ArrayList<PushItem> items) {
		ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
		for(PushItem item : items) {
			SpinnerItem spinnerItem = new SpinnerItem(item.getName(), item.getId());
			spinnerItem.selected = item.isSelected();
			spinnerItems.add(spinnerItem);
		}
		return spinnerItems;
	}
	
	/**
	 * Maps a saved remote type to a display index: 0 becomes 1, 1 becomes 2, anything else becomes
	 * 0.
	 */
	private int remoteTypeToIndex(int remoteType) {
		int index = 0;
		switch (remoteType) {
		case 0:
			index = 1;
			break;
		case 1:
			index = 2;
			break;
		default:
			break;
		}
		return index;
	}
	
	/**
	 * Inverse of remoteTypeToIndex: index 0 gives 2, index 2 gives 1, and every other index,
	 * including 1, gives 0. Round trips hold for remote types 0, 1 and 2.
	 */
	private int indexToRemoteType(int index) {
		int remoteType = 0;
		switch (index) {
		case 0:
			remoteType = 2;
			break;
		case 2:
			remoteType = 1;
			break;
		default:
			break;
		}
		return remoteType;
	}
	
	/**
	 * Builds one group item per title and event type pair; the two lists must be the same length.
	 * Each group gets one leaf per channel, except AlarmNet (one per alarm input) and
	 * CoaxialAlarmLocal (channels plus a USB leaf).
	 */
	private void fillPushItems(ArrayList<PushItem> result,ArrayList<String> title,ArrayList<String> dev_id) {
		int length = title.size();
		for(int i = 0; i < length; i++) {
			PushItem item = new PushItem();
			item.setName(title.get(i));
			item.setEventType(dev_id.get(i));
			ArrayList<PushItem> items = new ArrayList<PushItem>();
			if(dev_id.get(i).equals("AlarmNet")) {
				// Example: alarmInCount 3 with 2 channels gives leaves numbered 0, 1 and 2, with
				// the third reusing the last channel's id. At least one channel is needed here.
				for(int j=0; j<alarmInCount; j++) {
					ChannelInfo channel;
					if(j>=channels.size()){
						channel = channels.get(channels.size()-1);
					}else{
						channel = channels.get(j);
					}
					// Locale.US keeps the two-digit input number in ASCII digits whatever the
					// device locale.
					String deviceName = getString(R.string.remote_alarm_in) + " " + String.format(Locale.US, "%02d", j+1);
					items.add(new PushItem(channel.getId(), deviceName, "AlarmNet",j));
				}
			} else if (dev_id.get(i).equals("CoaxialAlarmLocal")) {
				for(int j = 0; j < channels.size() + 1; j++) {
					if(j == channels.size()) {
						// The extra USB leaf has id and num -1, which restoreSelection matches
						// against a saved channel id of -1.
						items.add(new PushItem(-1, "USB", dev_id.get(i),-1)); 
					} else {
						ChannelInfo channel = channels.get(j);
						items.add(new PushItem(channel.getId(), channel.getName(), dev_id.get(i), channel.getNum()));
					}
				}
			} else {
				for(int j = 0; j < channels.size(); j++) {
					ChannelInfo channel = channels.get(j);
					items.add(new PushItem(channel.getId(), channel.getName(), dev_id.get(i), channel.getNum()));
				}
			}
			
			item.setChildren(items);
			result.add(item);
		}
	}
	
	/**
	 * Turns the item tree into the map sent to PushManager.subscribe, from event type to selected
	 * channel numbers. Rows 5, 17 and 20 map each selected leaf's type to null; other rows collect
	 * getNum() of selected leaves, and empty lists are left out. A key met twice keeps the last
	 * list put.
	 */
	private HashMap<String, ArrayList<Integer>> collectSelection() {
		HashMap<String, ArrayList<Integer>> selectMap = new HashMap<String, ArrayList<Integer>>();
		for (PushItem pushItem : pushItems) {
			ArrayList<PushItem> leaves = pushItem.getChildren();
			if (pushItem.getId() == 5) {
				//hdd
				for (PushItem item : leaves) {
					if (item.isSelected()) {
						selectMap.put(item.getEventType(), null);
					}
				}
			} else if (pushItem.getId() == 17 || pushItem.getId() == 20) {
				//low power alarm, solar alarm
				for (PushItem item : leaves) {
					if (item.isSelected()) {
						selectMap.put(item.getEventType(), null);
					}
				}
			} else if (pushItem.hasSubItems()) {
				//内容里有一层数据的
				for (PushItem pushItem2 : leaves) {
					// Local list that shadows the channels field; it holds channel numbers, not
					// channel ids.
					ArrayList<Integer> channels = new ArrayList<Integer>();
					ArrayList<PushItem> items = pushItem2.getChildren();
					if (pushItem2.getEventType() != null) {
						if (pushItem2.getEventType().equals("AlarmBoxAlarm")) {
							for (PushItem pushItem3 : items) {
								if (pushItem3.isSelected()) {
									if (alarmBoxSlotCounts == null) {
										alarmBoxSlotCounts = PushSettingsStore.getAlarmBoxChannelCounts(deviceInfo.getName(),this);
									}
									// Example: slot counts [4, 8] and a selected box with num 1
									// give start 8 and end 16, so channels 8 to 15 are added. A
									// box number outside the saved counts adds nothing.
									if (alarmBoxSlotCounts != null && pushItem3.getNum() < alarmBoxSlotCounts.size()) {
										int start = alarmBoxSlotCounts.get(pushItem3.getNum())*pushItem3.getNum();
										int end = alarmBoxSlotCounts.get(pushItem3.getNum())*(pushItem3.getNum()+1);
										for (int i = start; i < end; i++) {
											channels.add(i);
										}
									}
								}
							}
							if (channels.size() > 0) {
								selectMap.put(pushItem2.getEventType(), channels);
							}
						} else {
							for (PushItem pushItem3 : items) {
								if (pushItem3.isSelected()) {
									channels.add(pushItem3.getNum());
								}
							}
							if (channels.size() > 0) {
								selectMap.put(pushItem2.getEventType(), channels);
							}
						}
					} else {
							// A child without an event type, such as the simulate group in the
							// sensor row, is one level deeper, so keys come from the
							// grandchildren's event types.
							if (pushItem2.hasSubItems()) {
								for (PushItem pushItem3 : items) {
									ArrayList<Integer> channels2 = new ArrayList<Integer>();
									for (PushItem pushItem4 : pushItem3.getChildren()) {
										if (pushItem4.isSelected()) {
											channels2.add(pushItem4.getNum());
										}
									}
									if (channels2.size() > 0) {
										selectMap.put(pushItem3.getEventType(), channels2);
									}
								}
							}
					}
				}
			} else {
				ArrayList<Integer> channels = new ArrayList<Integer>();
				for (PushItem pushItem2 : leaves) {
					if (pushItem2.isSelected()) {
						channels.add(pushItem2.getNum());
					}
				}
				if (channels.size() > 0) {
					selectMap.put(pushItem.getEventType(), channels);
				}
			}
		}
		return selectMap;
	}
	
	/**
	 * Deselects each leaf and then empties each row's children, so after this call the rows have
	 * nothing left to select until the items are built again.
	 */
	private void clearSelections() {
		for(PushItem item : pushItems) {
			for(PushItem item2 : item.getChildren()) {
				item2.setSelected(false);
			}
			item.getChildren().clear();
		}
	}
	
	/**
	 * Runs on worker threads. Ids at or above 1000000 use the cloud login with the login id and
	 * cloud encrypt key, and the rest log in with deviceInfo. A zero handle means failure,
	 * reported by a toast on the UI thread, and the handle is returned either way.
	 */
	private LoginHandle loginDevice() {
		LoginHandle loginHandler = null;
		LogHelper.d("blue", "Push Device Name:" + deviceInfo.getName(), null);
		if (deviceInfo.getId() >= 1000000) {
			loginHandler = DeviceLoginHelper.instance().loginCloudDevice(deviceInfo.getLoginId(), AppSession.getCloudService().getEncryptKey());
			if (loginHandler.handle == 0L) {
				final LoginHandle errorHandle = loginHandler;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(ErrorCodeHelper.getErrorMessage(errorHandle.errorCode, PushConfigActivity.this), 0);
					}
				});
			}
		} else {
			// Only a masked placeholder is logged, never the password.
			LogHelper.d("blue", "Push Device Pwd2:******", null);
			loginHandler = DeviceLoginHelper.instance().loginDevice(deviceInfo);
			if (loginHandler.handle == 0L) {//登录失败时，handle返回0
				final LoginHandle errorHandle = loginHandler;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(ErrorCodeHelper.getErrorMessage(errorHandle.errorCode, PushConfigActivity.this), 0);
					}
				});
			}
		}
		return loginHandler;
	}
	
	/**
	 * 根据已保存的订阅恢复选中状态
	 * @param pushItem 推送类型item
	 */
	private void restoreSelection(PushItem pushItem) {
		String dev_id = pushItem.getEventType();
		if(pushItem.hasSubItems()) {
			for (PushItem pushItem2 : pushItem.getChildren()) {
				if(pushItem2.hasSubItems()) {
					for(PushItem pushItem3 : pushItem2.getChildren()) {
						for(int i = 0; i < channels.size(); i++) {
							ChannelInfo channel = channels.get(i);
							for(PushSubscription subscription : subscriptions) {
								if(channel.getId() == subscription.getChannelId() && subscription.getAlarmType().equals(pushItem3.getEventType())) {
									PushItem findItem = pushItem3.findChildById(channel.getId());
									if(findItem != null) {
										findItem.setSelected(true);
									}
								}
							}  
						}
					}
				} else {
					for(int i = 0; i < channels.size(); i++) {
						ChannelInfo channel = channels.get(i);
						for(PushSubscription subscription : subscriptions) {
							// A saved channel id of -1 matches whatever the current channel is, so
							// findChildById(-1) reselects the USB leaf of CoaxialAlarmLocal.
							if((channel.getId() == subscription.getChannelId() || subscription.getChannelId() == -1) && subscription.getAlarmType().equals(pushItem2.getEventType())) {
								PushItem findItem = pushItem2.findChildById(subscription.getChannelId());
								if(findItem != null) {
									findItem.setSelected(true);
								}
							}
						}  
						
					}
				}
			}
		} else if("AlarmLocal".equals(pushItem.getEventType())) {
			for (int i =0; i < alarmInCount; i++) {
				// Slots are stored as strings and matched by leaf number; this works because
				// AlarmLocal leaves have num equal to their list position, which is what
				// applySelection saves.
				HashSet<String> selectedSlots = PushSettingsStore.getAlarmLocalSelection(PushConfigActivity.this, deviceInfo.getName());
				if (selectedSlots.size() > 0) {
					for (String slot : selectedSlots) {
						PushItem item = pushItem.findChildByNum(Integer.valueOf(slot));
						if (item != null) {
							item.setSelected(true);
						}
					}
				}
			}
		} else {
			for(int i = 0; i < channels.size(); i++) {
				ChannelInfo channel = channels.get(i);
				for(PushSubscription subscription : subscriptions) {
					// Face alarms are saved as separate FaceComparision and FaceDetection records,
					// and either one selects the channel in the combined face row.
					if (subscription.getAlarmType().equals("FaceComparision") || subscription.getAlarmType().equals("FaceDetection")) {
						if(channel.getId() == subscription.getChannelId() && "FaceComparision::FaceDetection".equals(dev_id)) {
							PushItem findItem = pushItem.findChildById(channel.getId());
							if(findItem != null) {
								findItem.setSelected(true);
							}
						}
					} else if(channel.getId() == subscription.getChannelId() && subscription.getAlarmType().equals(dev_id)) {
						PushItem findItem = pushItem.findChildById(channel.getId());
						if(findItem != null) {
							findItem.setSelected(true);
						}
					}
				}  
				
			}
		}
	}
	
	/**
	 * Runs on the worker thread after buildPushItems, since it marks leaves already attached to
	 * pushItems. Rows 5, 17 and 20 map fixed alarm types to fixed leaf indexes, and every other
	 * row goes through restoreSelection.
	 */
	private void markSubscribedItems() {
		subscriptions = new ArrayList<>();
		subscriptions = (ArrayList<PushSubscription>)AlarmSubscriptions.instance().getSubscriptions(deviceId);
		for(int i = 0; i < pushItems.size(); i++) {
			PushItem pushItem = pushItems.get(i);
			switch (pushItem.getId()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 8:
			case 9:
				restoreSelection(pushItem);
				break;
			case 5:
				for(PushSubscription remoteObject : subscriptions) {
					for(int j=0; j<STORAGE_ALARM_TYPES.length; j++) {
						if(remoteObject.getAlarmType().equals(STORAGE_ALARM_TYPES[j])) {
							hddItems.get(j).setSelected(true);
						}
					}
				}
				break;
			case 17:
				for(PushSubscription remoteObject : subscriptions) {
					if(remoteObject.getAlarmType().equals("BatteryLowPower")) {
						// Index 0 and 1 follow the order in which initLowPowerItems adds the low
						// power and solar leaves.
						lowPowerItems.get(0).setSelected(true);
					}
					if (remoteObject.getAlarmType().equals("SCADADevAlarm")) {
						lowPowerItems.get(1).setSelected(true);
					}
				}
				break;
			case 20:
				for(PushSubscription remoteObject : subscriptions) {
					if (remoteObject.getAlarmType().equals("SCADADevAlarm")) {
						solarItems.get(0).setSelected(true);
					}
				}
				break;
			default:
				restoreSelection(pushItem);
				break;
			}
		}
		// With no saved records the preview entry at index 0 is shown. Otherwise the first
		// record's remote type is used, since the save path writes one remote type for every
		// record.
		if(subscriptions.size()==0){
			selectedPushType=0;
		}else{
		    selectedPushType = remoteTypeToIndex(subscriptions.get(0).getRemoteType());
		}
	}
	
	/**
	 * Motion-style groups are always built because buildPushItems always adds row 0.
	 */
	private void initLeHeadMotionItems() {
		leHeadMotionItems = new ArrayList<>();
		ArrayList<String> dev_id = new ArrayList<>();
		ArrayList<String> title = new ArrayList<>();
		dev_id.add("LeHeadDetection");
		title.add(getString(R.string.push_type_lehead_detection));
		dev_id.add("VideoMotion");
		title.add(getString(R.string.push_type_vedio_motion));
		fillPushItems(leHeadMotionItems, title, dev_id);
	}
	
	private void initHddItems() {
		hddItems = new ArrayList<PushItem>();
		String[] content = getResources().getStringArray(R.array.push_storage_type);
		for(int i=0; i<content.length; i++) {
			// Each storage leaf is bound to the first channel's id with num 0, so at least one
			// channel is required. The storage resource array may not be longer than
			// STORAGE_ALARM_TYPES.
			PushItem item = new PushItem(channels.get(0).getId(),content[i],STORAGE_ALARM_TYPES[i],0);
			hddItems.add(item);
		}
	}
	
	private void initVideoLossItems() {
		videoLossItems = new ArrayList<>();
		for(int i = 0; i < channels.size(); i++) {
			ChannelInfo channel = channels.get(i);
			PushItem item = new PushItem(channel.getId(), channel.getName(), "VideoLoss", channel.getNum());
			videoLossItems.add(item);
		}
	}
	private void initVideoBlindItems() {
		videoBlindItems = new ArrayList<>();
		for(int i = 0; i < channels.size(); i++) {
			ChannelInfo channel = channels.get(i);
			PushItem item = new PushItem(channel.getId(), channel.getName(), "VideoBlind", channel.getNum());
			videoBlindItems.add(item);
		}
	}
	private void initFaceItems() {
		faceItems = new ArrayList<>();
		for(int i = 0; i < channels.size(); i++) {
			ChannelInfo channel = channels.get(i);
			PushItem item = new PushItem(channel.getId(), channel.getName(), "FaceComparision::FaceDetection", channel.getNum());
			faceItems.add(item);
		}
	}
	/**
	 * Leaf num is the input index i, which equals the leaf's list position. Names are the
	 * AlarmLocal type name plus a two-digit number, and inputs beyond the channel count reuse the
	 * last channel's id.
	 */
	private void initAlarmLocalItems() {
		alarmLocalItems = new ArrayList<PushItem>();
		for (int i=0; i<alarmInCount; i++) {
			ChannelInfo channel;
			if(i>=channels.size()){
				channel = channels.get(channels.size()-1);
			}else{
				channel = channels.get(i);
			}
			final String deviceName = pushTypeNames[3] + " " + String.format(Locale.US, "%02d", i+1);
			PushItem item = new PushItem(channel.getId(), deviceName, "AlarmLocal", i);
			alarmLocalItems.add(item);
		}
	}
	private void initNoAnswerCallItems() {
		noAnswerCallItems = new ArrayList<>();
		for(int i = 0; i < channels.size(); i++) {
			ChannelInfo channel = channels.get(i);
			// Only channels reporting call ability get a leaf, so this list can be shorter than
			// channels.
			if (channel.hasCallAbility()) {
				PushItem item = new PushItem(channel.getId(), channel.getName(), "NoAnswerCall", channel.getNum());
				noAnswerCallItems.add(item);
			}
			
		}
	}
	
	private void initHeatImagingItems() {
		heatImagingItems = new ArrayList<>();
		for(int i = 0; i < channels.size(); i++) {
			ChannelInfo channel = channels.get(i);
			PushItem item = new PushItem(channel.getId(), channel.getName(), "HeatImagingTemper", channel.getNum());
			heatImagingItems.add(item);
		}
	}
	private void initFireWarningItems() {
		fireWarningItems = new ArrayList<>();
		for(int i = 0; i < channels.size(); i++) {
			ChannelInfo channel = channels.get(i);
			PushItem item = new PushItem(channel.getId(), channel.getName(), "FireWarning", channel.getNum());
			fireWarningItems.add(item);
		}
	}
	
	private void initVideoUnFocusItems() {
		videoUnFocusItems = new ArrayList<>();
		for(int i = 0; i < channels.size(); i++) {
			ChannelInfo channel = channels.get(i);
			PushItem item = new PushItem(channel.getId(), channel.getName(), "VideoUnFocus", channel.getNum());
			videoUnFocusItems.add(item);
		}
	}
	
	private void initAudioAnomalyItems() {
		audioAnomalyItems = new ArrayList<>();
		for(int i = 0; i < channels.size(); i++) {
			ChannelInfo channel = channels.get(i);
			PushItem item = new PushItem(channel.getId(), channel.getName(), "AudioAnomaly", channel.getNum());
			audioAnomalyItems.add(item);
		}
	}
	private void initVoltageItems() {
		voltageItems = new ArrayList<PushItem>();
		ArrayList<String> dev_id = new ArrayList<String>();
		ArrayList<String> title = new ArrayList<String>();
		dev_id.add("UnderVoltage");
		title.add(getString(R.string.push_type_under_voltage));
		dev_id.add("OverVoltage");
		title.add(getString(R.string.push_type_over_voltage));
		fillPushItems(voltageItems, title, dev_id);
	}
	
	private void initIvsItems() {
		intelligentItems = new ArrayList<PushItem>();
		ArrayList<String> dev_id = new ArrayList<String>();
		ArrayList<String> title = new ArrayList<String>();
		dev_id.add("CrossLineDetection");
		title.add(getString(R.string.push_type_crossLine_detection));
		dev_id.add("CrossRegionDetection");
		title.add(getString(R.string.push_type_crossregion_detection));
		dev_id.add("LeftDetection");
		title.add(getString(R.string.push_type_left_detection));
		dev_id.add("TakenAwayDetection");
		title.add(getString(R.string.push_type_takenaway_detection));
		dev_id.add("VideoAbnormalDetection&SceneChange");
		title.add(getString(R.string.push_type_scenechange));
		dev_id.add("QueueNumDetection");
		title.add(getString(R.string.push_type_queue_num));
		dev_id.add("QueueStayDetection");
		title.add(getString(R.string.push_type_queue_stay));
		fillPushItems(intelligentItems, title, dev_id);
	}

    private void initSbaItems() {
        sbaItems = new ArrayList<>();
        ArrayList<String> dev_id = new ArrayList<>();
        ArrayList<String> title = new ArrayList<>();
        dev_id.add("TumbleDetection");
        title.add(getString(R.string.sba_tumble));
        dev_id.add("StayDetection");
        title.add(getString(R.string.sba_stay));
        dev_id.add("FightDetection");
        title.add(getString(R.string.sba_fight));
        dev_id.add("DistanceDetection");
        title.add(getString(R.string.sba_distance));
        dev_id.add("ManNumDetection");
        title.add(getString(R.string.sba_man_num));
        fillPushItems(sbaItems, title, dev_id);
    }

	private void initThermalItems() {
		thermalItems = new ArrayList<PushItem>();
		ArrayList<String> dev_id = new ArrayList<String>();
		ArrayList<String> title = new ArrayList<String>();
		dev_id.add("HeatImagingTemper");
		title.add(getString(R.string.push_type_temperature));
		dev_id.add("BetweenRulesTemperDiffAlarm");
		title.add(getString(R.string.push_type_difference_in_temperature));
		dev_id.add("FireWarning");
		title.add(getString(R.string.push_type_firewaring));
		dev_id.add("HotSpotWarning");
		title.add(getString(R.string.push_type_hotspot_warning));
		dev_id.add("ColdSpotWarning");
		title.add(getString(R.string.push_type_coldspot_warning));
		dev_id.add("FaceOverHeating");
		title.add(getString(R.string.push_type_fever_warning));
		dev_id.add("SmokingDetect");
		title.add(getString(R.string.Smoking_alarm));
		dev_id.add("PhoneCallDetect");
		title.add(getString(R.string.Phonecall_alarm));
		fillPushItems(thermalItems, title, dev_id);
	}
	
	private void initNetAlarmItems() {
		netAlarmItems = new ArrayList<PushItem>();
		ArrayList<String> dev_id = new ArrayList<String>();
		ArrayList<String> title = new ArrayList<String>();
		// The AlarmNet group only exists when the device reports alarm inputs; NetMonitorAbort is
		// always added.
		if(alarmInCount > 0) {
			dev_id.add("AlarmNet");
			title.add(getString(R.string.push_type_net_alarm));
		}
		dev_id.add("NetMonitorAbort");
		title.add(getString(R.string.push_type_pic_outline));
		fillPushItems(netAlarmItems, title, dev_id);
	}
	
	/**
	 * Two fixed leaves on the first channel with num 0. Their order is relied on by
	 * markSubscribedItems, and collectSelection sends them without channel lists.
	 */
	private void initLowPowerItems() {
		lowPowerItems = new ArrayList<PushItem>();
		PushItem item = new PushItem();
		item.setName(getString(R.string.push_type_low_power_alarm_kind));
		item.setEventType("BatteryLowPower");
		item.setId(channels.get(0).getId());
		item.setNum(0);
		PushItem item2 = new PushItem();
		item2.setName(getString(R.string.Solar_alarm));
		item2.setEventType("SCADADevAlarm");
		item2.setId(channels.get(0).getId());
		item2.setNum(0);
		lowPowerItems.add(item);
		lowPowerItems.add(item2);
	}

	private void initSolarItems() {
		solarItems = new ArrayList<PushItem>();
		PushItem item = new PushItem();
		item.setName(getString(R.string.Solar_alarm));
		item.setEventType("SCADADevAlarm");
		item.setId(channels.get(0).getId());
		item.setNum(0);
		solarItems.add(item);
	}
	
	/**
	 * Three channel groups plus a simulate group with id 0x0f and no event type. collectSelection
	 * recognises the missing event type and reads the simulate group's own children.
	 */
	private void initSensorItems() {
		sensorItems = new ArrayList<PushItem>();
		ArrayList<String> dev_id = new ArrayList<String>();
		ArrayList<String> title = new ArrayList<String>();
		dev_id.add("AlarmBoxAlarm");
		title.add(getString(R.string.push_type_alarm_box));
		dev_id.add("AlarmIPC");
		title.add(getString(R.string.push_type_pic_outside));
		dev_id.add("CoaxialAlarmLocal");
		title.add(getString(R.string.push_type_part_switch));
		fillPushItems(sensorItems, title, dev_id);
		
		ArrayList<PushItem> simulateItems = new ArrayList<PushItem>();
		ArrayList<String> simulateTitle = new ArrayList<String>();
		ArrayList<String> simulateDev_id = new ArrayList<String>();
		simulateDev_id.add("CoaxialHighTemperatureAlarm");
		simulateTitle.add(getString(R.string.push_type_high_temperature));
		simulateDev_id.add("CoaxialLowTemperatureAlarm");
		simulateTitle.add(getString(R.string.push_type_low_temperature));
		simulateDev_id.add("CoaxialHighHumidityAlarm");
		simulateTitle.add(getString(R.string.push_type_high_humidity));
		simulateDev_id.add("CoaxialLowHumidityAlarm");
		simulateTitle.add(getString(R.string.push_type_low_humidity));
		fillPushItems(simulateItems, simulateTitle, simulateDev_id);
		PushItem item = new PushItem();
		item.setName(getString(R.string.push_type_simulate));
		item.setId(0x0f);
		item.setChildren(simulateItems);
		sensorItems.add(item);
	}
	
	/**
	 * Worker-thread load that logs in, reads the channel list, builds each capability-gated
	 * category list, assembles pushItems and restores saved selections. Category lists must exist
	 * before buildPushItems attaches them, and markSubscribedItems must follow it. The dialog and
	 * login are released even when login fails.
	 */
	private void loadChannelsAndItems() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginHandle lh = loginDevice();
				if(lh.handle!=0L) {
					if(deviceId>=1000000){
						String SN = AppSession.getUserService().getUsername(3);
						DeviceEntity deviceEntity = DeviceDao.getInstance(PushConfigActivity.this,SN).getDeviceById(deviceId- 1000000);
						// For cloud ids the channels are read by the device's serial number from
						// the local ChannelDao and converted one by one.
						List<ChannelEntity> channelEntities = ChannelDao.getInstance(PushConfigActivity.this,SN).getChannelListBySN(deviceEntity.getSN());
						channels = new ArrayList<>();
						for(ChannelEntity entity : channelEntities) {
							channels.add(entity.toChannel());
						}
					}else {
						channels = ChannelManager.instance().getChannelsByDeviceId(deviceId);
					}
					initLeHeadMotionItems();
					if (supportedCapabilities.contains("NetworkAlarm")) {
						initNetAlarmItems();
					}
					if(supportedCapabilities.contains("LowPowerAlarm")) {
						initLowPowerItems();
					}
					if(supportedCapabilities.contains("SolarAlarm")) {
						initSolarItems();
					}
					if (supportedCapabilities.contains("SensorAlarm")) {
						initSensorItems();
					}
					if(supportedCapabilities.contains("CamMasking")) {
						initVideoBlindItems();
					}
					if(supportedCapabilities.contains("Video_Loss")) {
						initVideoLossItems();
					}
					if(supportedCapabilities.contains("FaceDetect")) {
						initFaceItems();
					}
					initAlarmLocalItems();
					initNoAnswerCallItems();
					if(supportedCapabilities.contains("HddAlarm")) {
						initHddItems();
					}
					initHeatImagingItems();
					initFireWarningItems();
					if(supportedCapabilities.contains("Defocus")) {
						initVideoUnFocusItems();
					}
					if (supportedCapabilities.contains("AudioDetect")) {
						initAudioAnomalyItems();
					}
					if (supportedCapabilities.contains("VoltageTest")) {
						initVoltageItems();
					}
					if (supportedCapabilities.contains("IVS")) {
						initIvsItems();
					}
					if (supportedCapabilities.contains("ThermalImage")) {
						initThermalItems();
					}
                    if (supportedCapabilities.contains("SBA")) {
                        initSbaItems();
                    }
					buildPushItems();
					markSubscribedItems();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// selectedPushType was set by markSubscribedItems on the worker thread
							// just before this UI update.
							pushTypeText.setText(displayTypes[selectedPushType]);
							pushTypeItems.get(selectedPushType).selected = true;
							enableImage.setSelected(true);
							switchOpenLayout.setVisibility(View.VISIBLE);
							titleSaveButton.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					});
				}
				// Runs whether or not login succeeded, so the wait dialog opened by the enable
				// switch always closes.
				dismissProgressDialog();
				LoginManager.instance().release(String.valueOf(deviceId));
			}
		}).start();
	}
	
	/**
	 * Rebuilds pushItems in display order from the category lists. The row ids set here are what
	 * the rest of the screen switches on: 5 disk, 14 sensor, 17 low power, 3 local alarm input, 2
	 * face.
	 */
	private void buildPushItems() {
		pushItems = new ArrayList<>();
		if (supportedCapabilities.contains("IVS")) {
			PushItem item = new PushItem();
			item.setName(getResources().getString(R.string.push_type_intelligent));
			item.setId(10);
			item.setChildren(intelligentItems);
			pushItems.add(item);
		}
        if (supportedCapabilities.contains("SBA")) {
            PushItem item = new PushItem();
            item.setName(getResources().getString(R.string.stereo_behavior_analysis));
            item.setId(18);
            item.setChildren(sbaItems);
            pushItems.add(item);
        }
		if (supportedCapabilities.contains("ThermalImage")) {
			PushItem item = new PushItem();
			item.setName(getResources().getString(R.string.push_type_thermal_imaging));
			item.setId(11);
			item.setChildren(thermalItems);
			pushItems.add(item);
		}
		// The motion row is added unconditionally, with id 0 and the first push type name.
		PushItem pushItemlehead = new PushItem();
		pushItemlehead.setName(pushTypeNames[0]);
		pushItemlehead.setId(0);
		pushItemlehead.setChildren(leHeadMotionItems);
		pushItems.add(pushItemlehead);
		
		if(supportedCapabilities.contains("CamMasking")) {
			PushItem pushItemcovert = new PushItem();
			pushItemcovert.setName(pushTypeNames[1]);
			pushItemcovert.setEventType("VideoBlind");
			pushItemcovert.setId(1);
			pushItemcovert.setChildren(videoBlindItems);
			pushItems.add(pushItemcovert);
		}
		if(supportedCapabilities.contains("Defocus")) {
			PushItem pushItemcovert = new PushItem();
			pushItemcovert.setName(pushTypeNames[8]);
			pushItemcovert.setEventType("VideoUnFocus");
			pushItemcovert.setId(8);
			pushItemcovert.setChildren(videoUnFocusItems);
			pushItems.add(pushItemcovert);
		}
		
		if(supportedCapabilities.contains("FaceDetect")) {
			PushItem pushItemface = new PushItem();
			pushItemface.setName(getResources().getString(R.string.push_type_face_alarm));
			pushItemface.setEventType("FaceComparision::FaceDetection");
			pushItemface.setId(2);
			pushItemface.setChildren(faceItems);
			pushItems.add(pushItemface);
		}
		if (supportedCapabilities.contains("AudioDetect")) {
			PushItem audioItem = new PushItem();
			audioItem.setName(pushTypeNames[9]);
			audioItem.setEventType("AudioAnomaly");
			audioItem.setId(9);
			audioItem.setChildren(audioAnomalyItems);
			pushItems.add(audioItem);
		}
		// The local alarm input row appears only when the intent reported inputs.
		if(alarmInCount >  0) {
			PushItem pushItem2 = new PushItem();
			pushItem2.setName(pushTypeNames[3]);
			pushItem2.setEventType("AlarmLocal");
			pushItem2.setId(3);//报警输入
			pushItem2.setChildren(alarmLocalItems);
			pushItems.add(pushItem2);
		}
		if(supportsNoAnswerCall) {
			PushItem pushItem2 = new PushItem();
			pushItem2.setName(pushTypeNames[4]);
			pushItem2.setEventType("NoAnswerCall");
			pushItem2.setId(4);//Call no anwsered alarm
			pushItem2.setChildren(noAnswerCallItems);
			pushItems.add(pushItem2);
		}
		
		if(supportedCapabilities.contains("HddAlarm")) {
			PushItem pushItem2 = new PushItem();
			pushItem2.setName(getResources().getString(R.string.push_type_disk_alarm));
			pushItem2.setEventType("HDD Alarm");
			pushItem2.setId(5);//硬盘报警
			pushItem2.setChildren(hddItems);
			pushItems.add(pushItem2);
		}
		
		if (supportedCapabilities.contains("VoltageTest")) {
			PushItem pushItem2 = new PushItem();
			pushItem2.setName(getString(R.string.push_type_voltage_detection));
			pushItem2.setId(12);
			pushItem2.setChildren(voltageItems);
			pushItems.add(pushItem2);
		}
		if (supportedCapabilities.contains("NetworkAlarm")) {//网络报警类型
			PushItem pushItem2 = new PushItem();
			pushItem2.setName(getString(R.string.push_type_net_alarm_kind));
			pushItem2.setId(13);
			pushItem2.setChildren(netAlarmItems);
			pushItems.add(pushItem2);
		}
		if(supportedCapabilities.contains("LowPowerAlarm")) {
			PushItem pushItem2 = new PushItem();
			pushItem2.setName(getString(R.string.push_type_low_power_alarm_title));
			pushItem2.setId(17);
			pushItem2.setEventType("BatteryLowPower");
			pushItem2.setChildren(lowPowerItems);
			pushItems.add(pushItem2);
		}
		if (supportedCapabilities.contains("SensorAlarm")) {
			PushItem pushItem2 = new PushItem();
			pushItem2.setName(getString(R.string.push_type_sensor_alarm_kind));
			pushItem2.setId(14);
			pushItem2.setChildren(sensorItems);
			pushItems.add(pushItem2);
		}
		if (supportedCapabilities.contains("Video_Loss")) {
			PushItem pushItem2 = new PushItem();
			pushItem2.setName(getString(R.string.push_type_alarm_offline));
			pushItem2.setEventType("VideoLoss");
			pushItem2.setId(19);
			pushItem2.setChildren(videoLossItems);
			pushItems.add(pushItem2);
		}
	}
	
	/**
	 * Reads the outer pushItems field on each call, so a rebuilt list shows after
	 * notifyDataSetChanged without making a new adapter.
	 */
	private class PushItemAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public PushItemAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public PushItem getPushItem(int position) {
			return pushItems.get(position);
		}
		
		@Override
		public int getCount() {
			// pushItems can be empty before loading finishes; the null check covers a list that
			// was never assigned.
			return pushItems == null ? 0 : pushItems.size();
		}

		@Override
		public Object getItem(int position) {
			return getPushItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PushItemAdapter.ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.device_item, null);
				viewHolder = new PushItemAdapter.ViewHolder();
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
				viewHolder.description = (TextView) convertView.findViewById(R.id.device_item_desc);
				viewHolder.state = (TextView) convertView.findViewById(R.id.device_state);
				viewHolder.arrow = (ImageView) convertView.findViewById(R.id.device_arrow);
				viewHolder.line = convertView.findViewById(R.id.line);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PushItemAdapter.ViewHolder) convertView.getTag();
			}
			PushItem item = pushItems.get(position);
			// Every field is reset on each bind because recycled rows keep the text and visibility
			// of a previous item.
			viewHolder.line.setVisibility(View.GONE);
			viewHolder.icon.setVisibility(View.GONE);
			viewHolder.state.setVisibility(View.VISIBLE);
			viewHolder.state.setText("");
			viewHolder.arrow.setVisibility(View.VISIBLE);
			viewHolder.arrow.setImageResource(R.drawable.devicemanager_arrow_select);
			viewHolder.description.setText(item.getName());
			ArrayList<String> selectedItems = new ArrayList<String>();
			for(PushItem item2 : item.getChildren()) {
				if(item2.isSelected()) {
					selectedItems.add(item2.getName());
				}
			}
			// Joins the names of selected direct children with two spaces and no trailing
			// separator; for example A, B and C become "A  B  C".
			if(selectedItems.size() > 0) {
				StringBuffer text = new StringBuffer();
				for (int i = 0; i < selectedItems.size(); i++) {
					text.append(selectedItems.get(i));
					if (i == selectedItems.size() - 1){
						break;
					}
					text.append("  ");
				}
				viewHolder.state.setText(text.toString());
			}
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView description, state;
			ImageView arrow;
			View line;
		}
	}

	/**
	 * The save button starts invisible and is shown once the item list has loaded or a direct VTO
	 * has been switched on.
	 */
	private void initTitleBar(View view) {
		View titleView = view.findViewById(R.id.title_layout);
		TextView titleName = (TextView)titleView.findViewById(R.id.title_center);
		titleName.setText(deviceInfo.getName());
		ImageView backButton = (ImageView)titleView.findViewById(R.id.title_left_image);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.title_btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushConfigActivity.this.finish();
				overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			}
		});
		titleSaveButton = (ImageView)titleView.findViewById(R.id.title_right_image);
		titleSaveButton.setVisibility(View.INVISIBLE);
		titleSaveButton.setBackgroundResource(R.drawable.title_save_btn);
		titleSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DirectoryUtils.isFastDoubleClick()) {
					return;
				}
				boolean modified = false;
				final HashMap<String, ArrayList<Integer>> selectMap = collectSelection();
				for (Map.Entry<String, ArrayList<Integer>> entry : selectMap.entrySet()) {
					LogHelper.i("info", entry.getKey()+"-"+entry.getValue(), null);
					// The combined face key is replaced by two keys, FaceComparision and
					// FaceDetection, both mapped to the same channel list.
					if (entry.getKey().equals("FaceComparision::FaceDetection")) {
						modified = true;
						break;
					}
				}
				if (modified) {
					selectMap.put("FaceComparision", selectMap.get("FaceComparision::FaceDetection"));
					selectMap.put("FaceDetection", selectMap.get("FaceComparision::FaceDetection"));
					selectMap.remove("FaceComparision::FaceDetection");
				}
				// An empty map cannot be saved for ordinary devices; a direct VTO sends
				// PushManager's own VTO alarm map instead.
				if(selectMap.size() == 0 && !isDirectVto) {
					showToastById(R.string.push_no_data,0);
					return;
				}
				showProgressDialog(PushConfigActivity.this.getString(R.string.common_msg_wait), false);
				pushThread = new Thread(new Runnable() {
					@Override
					public void run() {
						// The token captured at init may have been missing; without one the
						// subscribe call is skipped and the user is told it failed.
						if(pushToken == null || pushToken.equals("")) {
							pushToken = FirebaseInstanceId.getInstance().getToken();
							if(pushToken == null || pushToken.equals("")) {
								showToastById(R.string.push_subscribe_failed, 0);
								dismissProgressDialog();
								return;
							}
						}
						boolean success = false;
						LoginHandle loginHandle = loginDevice();
						if(loginHandle.handle == 0L) {//登录失败
							dismissProgressDialog();
						} else {
							// A device without a UUID gets a random one, persisted through
							// DeviceManager so later subscriptions reuse the same value.
							if(deviceInfo.getUuid() == null || "".equals(deviceInfo.getUuid())) {
								deviceInfo.setUuid(UUID.randomUUID().toString().trim());
								DeviceManager.instance().updateDevice(deviceInfo);
							}
							if(isDirectVto) {
								success = PushManager.instance().subscribeVto(loginHandle.handle, pushToken, packageName, 500654080l, PushManager.instance().getVtoAlarmMap(),deviceInfo.getUuid(), deviceInfo.getName(), 1);
							} else {
								success = PushManager.instance().subscribe(loginHandle.handle, pushToken, 500654080l, selectMap, deviceInfo.getUuid(), deviceInfo.getName());
							}
							if(success) {//推送设置成功
								ArrayList<Integer> deviceIds = new ArrayList<>();
								deviceIds.add(deviceId);
								// Local records are cleared and rebuilt from the current
								// selection, so AlarmSubscriptions reflects exactly what was just
								// sent.
								AlarmSubscriptions.instance().deleteSubscriptions(deviceId);
								if(isDirectVto) {
									// A direct VTO gets a single CallNoAnswered record on its
									// first channel with remote type 2. The expiry is the current
									// time plus the same duration passed to the device.
									long expireTime = 500654080l + System.currentTimeMillis();
									List channelList = ChannelManager.instance().getChannelList(deviceId);
									int defaultChannelId = ((ChannelInfo) channelList.get(0)).getId();
									PushSubscription object = new PushSubscription(defaultChannelId, deviceId, deviceInfo.getUuid(), "CallNoAnswered", 2, expireTime);
									AlarmSubscriptions.instance().addSubscription(object);
								} else {
									// Walks up to three levels of the tree and writes one record
									// per selected leaf, using the leaf id as channel id and the
									// current remote type. A combined face leaf becomes one
									// FaceComparision and one FaceDetection record.
									for(PushItem pushItem : pushItems) {
										for(PushItem item : pushItem.getChildren()) {
											if(item.isGroup()) {
												for(PushItem item2 : item.getChildren()) {
													if(item2.isGroup()) {
														for(PushItem item3 : item2.getChildren()) {
															if(item3.isSelected()) {
																long expireTime = 500654080l + System.currentTimeMillis();
																if (item3.getEventType().equals("FaceComparision::FaceDetection")) {
																	PushSubscription object = new PushSubscription(item3.getId(), deviceId, deviceInfo.getUuid(), "FaceComparision", indexToRemoteType(selectedPushType),expireTime);
																	AlarmSubscriptions.instance().addSubscription(object);
																	object = new PushSubscription(item3.getId(), deviceId, deviceInfo.getUuid(), "FaceDetection", indexToRemoteType(selectedPushType),expireTime);
																	AlarmSubscriptions.instance().addSubscription(object);
																} else {
																	PushSubscription object = new PushSubscription(item3.getId(), deviceId, deviceInfo.getUuid(), item3.getEventType(), indexToRemoteType(selectedPushType),expireTime);
																	AlarmSubscriptions.instance().addSubscription(object);
																}
															}
														}
													} else if(item2.isSelected()) {
														long expireTime = 500654080l + System.currentTimeMillis();
														if (item2.getEventType().equals("FaceComparision::FaceDetection")) {
															PushSubscription object = new PushSubscription(item2.getId(), deviceId, deviceInfo.getUuid(), "FaceComparision", indexToRemoteType(selectedPushType),expireTime);
															AlarmSubscriptions.instance().addSubscription(object);
															object = new PushSubscription(item2.getId(), deviceId, deviceInfo.getUuid(), "FaceDetection", indexToRemoteType(selectedPushType),expireTime);
															AlarmSubscriptions.instance().addSubscription(object);
														} else {
															PushSubscription object = new PushSubscription(item2.getId(), deviceId, deviceInfo.getUuid(), item2.getEventType(), indexToRemoteType(selectedPushType),expireTime);
															AlarmSubscriptions.instance().addSubscription(object);
														}
													}

												}
											} else if(item.isSelected()) {
												long expireTime = 500654080l + System.currentTimeMillis();
												if (item.getEventType().equals("FaceComparision::FaceDetection")) {
													PushSubscription object = new PushSubscription(item.getId(), deviceId, deviceInfo.getUuid(), "FaceComparision", indexToRemoteType(selectedPushType),expireTime);
													AlarmSubscriptions.instance().addSubscription(object);
													object = new PushSubscription(item.getId(), deviceId, deviceInfo.getUuid(), "FaceDetection", indexToRemoteType(selectedPushType),expireTime);
													AlarmSubscriptions.instance().addSubscription(object);
												} else {
													PushSubscription object = new PushSubscription(item.getId(), deviceId, deviceInfo.getUuid(), item.getEventType(), indexToRemoteType(selectedPushType),expireTime);
													AlarmSubscriptions.instance().addSubscription(object);
												}
											}
										}
									}
								}
								showToastById(R.string.push_push_success,20000);
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putInt("deviceId", deviceId);
								intent.putExtras(bundle);
								// Result code 129 with the device id tells the caller that push
								// was saved for this device.
								setResult(129, intent);
								PushConfigActivity.this.finish();
							} else {
								showToastById(R.string.push_push_failed,0);
							}
							// Reached only after a successful login, so the handle released here
							// exists.
							LoginManager.instance().release(String.valueOf(deviceId));//推送登录成功后释放登录句柄
							dismissProgressDialog();
						}
					}
				});
				pushThread.start();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Results are applied by indexing pushItems, so an empty list is first rebuilt from the
		// category lists.
		if (pushItems == null || pushItems.size() == 0) {
			buildPushItems();
		}
		if(requestCode == 118 && resultCode == RESULT_OK) {//获取spinneritems
			ArrayList<Integer> selectedIndexes = (ArrayList<Integer>)data.getIntegerArrayListExtra("item_selected_ids");
			// For the face row, compares the positions selected before with the returned positions
			// and warns once if any previously selected channel was dropped, including when
			// everything was cleared.
			if ("FaceComparision::FaceDetection".equals(pushItems.get(selection.getPosition()).getEventType())) {
				ArrayList<PushItem> subItems = pushItems.get(selection.getPosition()).getChildren();
				ArrayList<Integer> selectIndexes = new ArrayList<>();
				for (int i=0; i<subItems.size(); i++) {
					if (subItems.get(i).isSelected()) {
						selectIndexes.add(i);
					}
				}
				if (selectIndexes.size() > 0 && selectedIndexes.size() == 0) {
					showPromptDialog(R.string.push_cancel_face_fever_prompt,R.string.common_confirm);
				} else {
					for (int j=0; j<selectIndexes.size(); j++) {
						if (!selectedIndexes.contains(selectIndexes.get(j))) {
							showPromptDialog(R.string.push_cancel_face_fever_prompt,R.string.common_confirm);
							break;
						}
					}
				}
			}
			switch (selection.getKind()) {
			case 0:
				// The push-type spinner is single-select, so the first returned position is the
				// chosen display index.
				int selectedPos = selectedIndexes.get(0);
				for(SpinnerItem item : pushTypeItems) {
					item.selected = false;
				}
				pushTypeItems.get(selectedPos).selected = true;
				pushTypeText.setText(displayTypes[selectedPos]);
				selectedPushType = selectedPos;
				break;
			case 1:
				ArrayList<PushItem> items = pushItems.get(selection.getPosition()).getChildren();
				applySelection(items, selectedIndexes);
				break;
			default:
				break;
			}
		} else if (requestCode == 148 && resultCode == RESULT_OK) {//获取PushItems
			// The row's children are replaced with the list returned by PushSelectActivity, which
			// is why the adapter must redraw afterwards.
			ArrayList<PushItem> items = (ArrayList<PushItem>) data.getSerializableExtra("data");
			pushItems.get(selection.getPosition()).setChildren(items);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Deselects every leaf and then selects the returned positions. An AlarmLocal list also has
	 * its positions saved in PushSettingsStore, where restoreSelection reads them. The list must
	 * not be empty, since its first leaf decides the AlarmLocal check.
	 */
	private void applySelection(ArrayList<PushItem> items,
			ArrayList<Integer> selectedIndexes) {
		for(PushItem item : items) {
			item.setSelected(false);
		}
		for(int index : selectedIndexes) {
			items.get(index).setSelected(true);
		}
		if ("AlarmLocal".equals(items.get(0).getEventType())) {
			PushSettingsStore.saveAlarmLocalSelection(PushConfigActivity.this, deviceInfo.getName(), selectedIndexes);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
    public void onAlarmBoxChannelsLoaded(int ret, SparseArray<Integer> channelCount) {
		dismissProgressDialog();
    	PushItem pushItem = pushItems.get(selection.getPosition());
    	if (ret == 0) {
    		alarmBoxChannels = new ArrayList<>();
    		alarmBoxChannelCount = new ArrayList<>();
    		for (int i=0; i<channelCount.size(); i++) {
    			alarmBoxChannels.add(channelCount.keyAt(i));
    			alarmBoxChannelCount.add(channelCount.valueAt(i));
    		}
    		if (alarmBoxChannels.size() == 0) {
    			if (pushItem.getId() == 14) {
        			int pos = -1;
        			// Keeps the last matching index, so at most one AlarmBoxAlarm group is removed
        			// per callback.
        			for (int i=0;i<pushItem.getChildren().size();i++) {
        				if ("AlarmBoxAlarm".equals(pushItem.getChildren().get(i).getEventType())) {
        					pos = i;
        				}
        			}
        			if (pos != -1) {
        				pushItem.getChildren().remove(pos);
        			}
        		}
    		} else {
    			// Saved per device name, and read back by collectSelection to expand a selected
    			// box into its channel range.
    			PushSettingsStore.saveAlarmBoxChannelCounts(deviceInfo.getName(), this, alarmBoxChannelCount);
    		}
    		startSelectActivity(pushItem.getChildren(), pushItem.getName(), 0);
    	} else {
    		if (pushItem.getId() == 14) {
    			int pos = -1;
    			for (int i=0;i<pushItem.getChildren().size();i++) {
    				if ("AlarmBoxAlarm".equals(pushItem.getChildren().get(i).getEventType())) {
    					pos = i;
    				}
    			}
    			if (pos != -1) {
    				pushItem.getChildren().remove(pos);
    			}
    		}
			startSelectActivity(pushItem.getChildren(), pushItem.getName(), 0);
    	}
    }
}
