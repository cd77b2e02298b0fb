/*
 * Shows a list of devices whose alarm push notifications can be turned on or off, mixing header
 * rows, account-bound cloud devices and devices stored locally. onCreate picks the mode from the
 * "type" intent extra, loadDeviceList fills deviceItems, and PushDeviceAdapter renders that same
 * list, so each rebuild of deviceItems is followed by notifyDataSetChanged. Type-0 rows open a
 * configuration screen, in most cases after logging in to the device on a worker thread, while
 * type 1, 2 and 3 rows show a switch that subscribes or unsubscribes directly through
 * PushAlarmManager. Cloud devices are told apart from local ones by adding 1000000 to their
 * database id, and their switch runs an asynchronous chain sendPushId, onSendPushIdResult,
 * setChannelAbility, setChannelAbilityStatusResult that shares selectedDevice. Results from the
 * configuration screens come back through onActivityResult, which reloads the list.
 */
package com.mm.android.messagemodule.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.buss.ability.DeviceAbilityTaskServer;
import com.cloud.buss.ability.SetChannelListAbilityStatusTask;
import com.cloud.buss.task.SendPushIdTask;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.nosaas.oem.OEMMoudle;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.common.AlarmSettings;
import com.mm.android.messagemodule.common.PushAlarmManager;
import com.mm.android.mobilecommon.dialog.ChooseAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.widget.PullToRefreshListView;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;
import com.mm.db.PushItemStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity that also acts as the listener for the push-id upload task and the channel-ability
 * task, so those results arrive through onSendPushIdResult and setChannelAbilityStatusResult
 * below.
 */
@SuppressLint("UseValueOf")
public class DevicePushActivity extends BaseMvpActivity implements SetChannelListAbilityStatusTask.SetChannelAbilityStatusListener, SendPushIdTask.SendPushIdListener {

	/**
	 * Rows in display order, each keyed by its sequence: -1 and -2 are header rows, values of
	 * 1000000 and above are cloud devices (database id plus 1000000), other values are local
	 * device ids. Rebuilt only on the main thread, but also read by the alarm-box worker thread.
	 */
	private List<AlarmSettings> deviceItems;
	private PushDeviceAdapter pushAdapter;
	private ProgressDialog progressDialog8;
	private String uid;
	/**
	 * Cloud device whose switch was last tapped; set in onDoorToggle and read later by
	 * setChannelAbility and setChannelAbilityStatusResult, so a second tap before the result
	 * arrives replaces the device those callbacks work on.
	 */
	private DeviceEntity selectedDevice;
	private ChooseAlertDialog repushDialog;
	private int retryCount = 0;
	/**
	 * Created during construction on the main thread, so the runnables posted to it from worker
	 * threads run on the UI thread.
	 */
	private Handler handler = new Handler();
	private ImageView titleRightImage = null;
	/**
	 * True when cloud devices of the account are listed; decided by pushType in onCreate.
	 */
	private boolean pushEnabled = true;
	/**
	 * True when locally stored devices are listed; loadDeviceList also forces it on when the OEM
	 * build needs no cloud account, and it stays on for the rest of the activity.
	 */
	private boolean localMode = true;
	/**
	 * Value of the "type" intent extra; 0 (also the default when the extra is missing) means the
	 * local list, any other value the cloud list.
	 */
	private int pushType;

	/**
	 * Builds the list before the views exist, because initTitleAndList creates the adapter that
	 * reads deviceItems right away. The repush prompt is posted 200 ms later and only when it has
	 * not been confirmed yet and at least one local device is stored.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.message_module_device_manager);
		// Example: type 0 gives pushEnabled false and localMode true; type 1 gives pushEnabled
		// true and localMode false.
		pushType = getIntent().getIntExtra("type", 0);
		if (pushType == 0) {
			pushEnabled = false;
			localMode = true;
		} else {
			pushEnabled = true;
			localMode = false;
		}
		loadDeviceList();
		// Must run after setContentView, since it returns the root of the layout that was just
		// inflated.
		View rootView = findContentView(this);
		initTitleAndList(rootView);
		if (!ProviderLocator.getAppProvider().isRepushConfirmed(getBaseContext())) {
			if (DeviceDbManager.getInstance().countDevices() != 0)
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						showRepushDialog();
					}
				}, 200);
		}
	}

	/**
	 * Returns the first child of the platform content frame, which is the root view inflated by
	 * setContentView.
	 */
	public View findContentView(Activity activity) {
		ViewGroup contentFrame = (ViewGroup) activity
				.findViewById(android.R.id.content);
		return contentFrame.getChildAt(0);
	}

	/**
	 * Dismisses any prompt still showing before building a new one, so only one instance is on
	 * screen. Confirming records the choice through the app provider so onCreate stops asking;
	 * cancelling closes the whole activity. The dialog is not cancelable, so one of the two
	 * buttons must be pressed.
	 */
	private void showRepushDialog() {
		if (repushDialog != null && repushDialog.isShowing()) {
			repushDialog.dismiss();
			repushDialog = null;
		}
		repushDialog = new ChooseAlertDialog.Builder(DevicePushActivity.this)
				.setCancelable(false)
				.setTitle(R.string.alarm_repush_content_other)
				.setPositiveButton(R.string.common_confirm, new ChooseAlertDialog.OnButtonClickListener() {

					@Override
					public void onClick(ChooseAlertDialog dialog, int id) {
						dialog.dismiss();
						ProviderLocator.getAppProvider().confirmRepush(getBaseContext());

					}
				})
				.setNegativeButton(R.string.common_cancel, new ChooseAlertDialog.OnButtonClickListener() {

					@Override
					public void onClick(ChooseAlertDialog dialog, int id) {
						dialog.dismiss();
						finish();
					}
				})
				.setMessage(R.string.alarm_repush_content_other)
				.setCheckable(true)
				.setChecked(true)
				.setCheckBox(R.string.alarm_repush_tag,
						new ChooseAlertDialog.OnCheckChangedListener() {

							@Override
							public void onCheckChanged(ChooseAlertDialog dialog,
													   boolean isChecked) {

							}
						}).show();
	}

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
	 * Rebuilds deviceItems in place rather than creating a new list, because the adapter reads
	 * this same field. Order: cloud header (-1), cloud devices, local header (-2), then local
	 * devices grouped by type 0, 1, 2 and 3. Example: pushType 1, cloud account needed, cloud
	 * device id 7 on platform 2, not shared, subscription "1" gives rows [-1, 1000007 with alarm
	 * on] and no local rows.
	 */
	private void loadDeviceList() {
		if (deviceItems == null) {
			deviceItems = new ArrayList<AlarmSettings>();
		} else {
			deviceItems.clear();
		}
		List<Integer> indexList = new ArrayList<Integer>();
		// The cloud header is added only in cloud mode, and only for builds that use a cloud
		// account.
		if (OEMMoudle.instance().isNeedCloudAccount() && pushType != 0) {
			AlarmSettings  item2 = new AlarmSettings();
			item2.setSequence(-1);// 云账号标识
			deviceItems.add(item2);
		}

		// Cloud devices are listed only when a user token exists; with an empty token the cloud
		// list stays empty but the header above still appears.
		if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUserToken()) && pushEnabled) {
			DeviceDao deviceDao = DeviceDao.getInstance(DevicePushActivity.this, ProviderLocator.getAccountCustomProvider().getUsername(3));
			List<DeviceEntity> deviceList = deviceDao.getALLPreviewDeviceList();
			for (DeviceEntity device : deviceList) {
				// Only platform-2 devices that are not shared in are listed; each gets the device
				// type as its count, which later chooses how the row looks and acts.
				if (device.getDevPlatform() == 2 && device.getIsShared() != 1) {
					AlarmSettings item = new AlarmSettings();
					if ("1".equals(device.getAlarmSunscription())) {
						indexList.add(device.getId() + 1000000);
						item.setAlarmEnabled(true);
					} else {
						item.setAlarmEnabled(false);
					}
					// The 1000000 offset keeps cloud ids apart from local ids; every reader
					// subtracts it again before looking up DeviceDao.
					item.setSequence(device.getId() + 1000000);
					item.setTitle(device.getDeviceName());
					item.setCount(device.toDevice().getType());
					item.setPushEnabled(false);
					item.setDevice(device.toDevice());
					deviceItems.add(item);
				}
			}
		}

		// Without a cloud account there is no header, and local devices are shown in every mode.
		if (OEMMoudle.instance().isNeedCloudAccount()) {
			if (pushType == 0) {
				AlarmSettings item1 = new AlarmSettings();
				item1.setSequence(-2);// 本地设备标识
				deviceItems.add(item1);
			}
		} else {
			localMode = true;
		}

		// A local row counts as subscribed when PushItemStore holds its device id.
		if (localMode) {
			List<Device> localDeviceList = new ArrayList<Device>();
			if (!ProviderLocator.getDmssLocalDataProvider().isDefaultTypeHidden()) {
				List<Device> fastTougList = DeviceDbManager.getInstance()
						.getDevicesByType(0);
				localDeviceList.addAll(fastTougList);
			}

			List<Device> dvrList = DeviceDbManager.getInstance().getDevicesByType(1);
			List<Device> ipcList = DeviceDbManager.getInstance().getDevicesByType(2);
			List<Device> centerList = DeviceDbManager.getInstance().getDevicesByType(3);
			localDeviceList.addAll(dvrList);
			localDeviceList.addAll(ipcList);
			localDeviceList.addAll(centerList);
			for (Device device : localDeviceList) {
				AlarmSettings item = new AlarmSettings();
				if (PushItemStore.getInstance().hasDeviceId(device.getId())) {
					indexList.add(device.getId());
					item.setAlarmEnabled(true);
				} else {
					item.setAlarmEnabled(false);
				}
				item.setSequence(device.getId());
				item.setTitle(device.getDeviceName());
				item.setCount(device.getType());
				item.setPushEnabled(false);
				item.setDevice(device);
				deviceItems.add(item);
			}
		}

	}

	/**
	 * Linear search by sequence; returns the first match, or null when no row has that id.
	 */
	private AlarmSettings findItemById(int id) {
		AlarmSettings item = null;
		for (int i = 0; i < deviceItems.size(); i++) {
			if (deviceItems.get(i).getSequence() == id) {
				item = deviceItems.get(i);
				break;
			}
		}
		return item;
	}

	/**
	 * Wires the title bar and the device list; the pull-to-refresh and search parts of the shared
	 * layout are turned off at the end.
	 */
	private void initTitleAndList(View rootView) {
		ImageView backView = (ImageView) rootView
				.findViewById(R.id.title_left_image);
		backView.setVisibility(View.VISIBLE);
		backView.setBackgroundResource(R.drawable.title_btn_back);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleRightImage = (ImageView) rootView
				.findViewById(R.id.title_right_image);
		titleRightImage.setVisibility(View.INVISIBLE);

		TextView titleCenter = (TextView) rootView
				.findViewById(R.id.title_center);
		titleCenter.setText(R.string.alarmbox_alarm_check);

		View titleRightImage2 = rootView
				.findViewById(R.id.title_rightex_image2);
		titleRightImage2.setVisibility(View.GONE);

		// The adapter is built without items; it overrides getCount and getView to read
		// deviceItems directly.
		pushAdapter = new PushDeviceAdapter(
				DevicePushActivity.this, R.layout.message_module_device_push_item);

		PullToRefreshListView pullListView = (PullToRefreshListView) rootView
				.findViewById(R.id.device_listview);
		pullListView.setAdapter(pushAdapter);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				final TextView tv = (TextView) view
						.findViewById(R.id.device_push_desc);
				// The row's hint holds its sequence, set in getView, so the id is read from the
				// tapped view instead of from deviceItems.
				final int deviceId = Integer.parseInt(tv.getHint().toString());
				// Header rows carry -1 or -2 and do nothing on tap.
				if (deviceId >= 0) {
					// Platform-2 cloud devices of type 0 open the cloud configuration screen at
					// once, with handle 0 and no alarm-input count and without a login; other
					// types return. Cloud devices on other platforms fall through to the login
					// path below.
					if (deviceId >= 1000000) {// 云存储
						DeviceDao deviceDao = DeviceDao.getInstance(DevicePushActivity.this, ProviderLocator.getAccountCustomProvider().getUsername(3));
						DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
						int devPlatform = deviceEntity.getDevPlatform();
						if (devPlatform == 2) {
							// deviceItems is indexed with position - 1 here, while getView uses
							// position directly.
							if (!(deviceItems.get(position - 1).getCount() == 0)) {
								return;
							} else {
								startPushSettings(0, 0, deviceId);
								return;
							}
						}
					}
					// Only type-0 rows open a configuration screen; the other types are handled by
					// their switch.
					if (!(deviceItems.get(position - 1).getCount() == 0)) {
						return;
					}

					progressDialog8 = ProgressDialog
							.show(DevicePushActivity.this,
									getString(R.string.common_msg_wait),
									getString(R.string.common_msg_connecting));
					progressDialog8.setCancelable(false);
					// Logging in and querying the device block, so they run on a worker thread
					// while the non-cancelable progress dialog stays up. A handle of 0 means the
					// login failed and loginDevice already reported the error, so no screen is
					// opened.
					new Thread() {
						public void run() {
							long handle = loginDevice(deviceId, false);

							if (handle != 0) {
								Integer alarmInCount = new Integer(0);
								boolean res = INetSDK.QueryIOControlState(handle, 1, null, alarmInCount, 5000);
								// When the query fails the count is reset to 0 and the
								// configuration screen still opens.
								if (!res) {
									alarmInCount = 0;
								}

								startPushSettings(handle, alarmInCount, deviceId);
							}

							// The login is released by the device id string whether or not it
							// succeeded, and only after the configuration screen has been started.
							LoginManager.instance().release(String.valueOf(deviceId));

							handler.post(new Runnable() {
								@Override
								public void run() {
									dismissProgress();
								}
							});
						}
					}.start();
				}
			}
		});

		View root = findViewById(R.id.alarm_device_search_layout);
		root.setVisibility(View.GONE);

		SwipeRefreshLayout layout = (SwipeRefreshLayout) findViewById(R.id.devicemanager_refresh_layout);
		layout.setEnabled(false);
	}

	/**
	 * True only for a device that has a VTO and exactly one channel; the result is passed to
	 * PushConfigActivity as "isDirectVTO".
	 */
	private boolean isSingleChannelVto(int id) {
		Device dev = DeviceDbManager.getInstance().getDeviceById3(id);
		return dev.isHasVTO() && dev.getChannelCount() == 1;
	}

	/**
	 * Opens the cloud or local configuration screen with request code 0, so its result returns
	 * through onActivityResult. The cloud branch always sends "isDirectVTO" false.
	 */
	private void startPushSettings(long handle, int alarmInCount, int deviceId) {
		if (deviceId >= 1000000) {
			DeviceDao deviceDao = DeviceDao.getInstance(DevicePushActivity.this, ProviderLocator.getAccountCustomProvider().getUsername(3));
			DeviceEntity dev = deviceDao.getDeviceById(deviceId - 1000000);
			Intent intent = new Intent();
			intent.putExtra("isDirectVTO", false);
			intent.putExtra("name", dev.getDeviceName());
			// The id is looked up without the offset and sent back with it, so the cloud screen
			// receives the same offset id this list uses, for example 1000007.
			intent.putExtra("deviceId", dev.getId() + 1000000);
			intent.putExtra("uid", uid);
			intent.putExtra("alarmInCount", alarmInCount);
			intent.setClass(DevicePushActivity.this, PushCloudConfigActivity.class);
			startActivityForResult(intent, 0);
		} else {
			Device dev = DeviceDbManager.getInstance().getDeviceById3(deviceId);
			Intent intent = new Intent();
			intent.putExtra("isDirectVTO", isSingleChannelVto(dev.getId()));
			intent.putExtra("name", dev.getDeviceName());
			intent.putExtra("deviceId", dev.getId());
			intent.putExtra("uid", uid);
			intent.putExtra("alarmInCount", alarmInCount);
			intent.setClass(DevicePushActivity.this, PushConfigActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Safe to call repeatedly: the field is cleared after dismissing, and a missing or hidden
	 * dialog is skipped.
	 */
	private void dismissProgress() {
		if (progressDialog8 != null && progressDialog8.isShowing()) {
			progressDialog8.dismiss();
			progressDialog8 = null;
		}
	}

	/**
	 * Logs in to a cloud device (offset id, through the push login with the user token) or a local
	 * device and returns the handle, with 0 meaning failure. On failure the error is reported on
	 * the UI thread: with updateItem the row's description gets the last SDK error, otherwise a
	 * toast shows the login error code and the progress dialog is closed. The only caller here
	 * passes false.
	 */
	private long loginDevice(final int deviceId,
							 final boolean updateItem) {
		long handle;
		if (deviceId >= 1000000) {
			DeviceDao deviceDao = DeviceDao.getInstance(DevicePushActivity.this, ProviderLocator.getAccountCustomProvider().getUsername(3));
			DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
			final LoginHandle loginHandle =LoginModule.getInstance().loginPushDevice(deviceEntity,
					ProviderLocator.getAccountProvider().getUserToken());

			handle = loginHandle.handle;
			if (handle == 0) {
				LogHelper.i("info", "login devcie failed:" + deviceId, null);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (updateItem) {
							AlarmSettings item = findItemById(deviceId);
							if (item != null) {
								item.setDescription(ProviderLocator.getAppProvider().getErrorMessage(INetSDK.GetLastError(), DevicePushActivity.this));
							}
						} else {
								showToastWithDuration(ProviderLocator.getAppProvider().getErrorMessage(loginHandle.errorCode, DevicePushActivity.this), Toast.LENGTH_SHORT);
								dismissProgress();
						}
					}
				});
			}
		} else {
			Device device = DeviceDbManager.getInstance().getDeviceById3(deviceId);
			final LoginHandle loginHandle =LoginModule.getInstance().login(device);
			handle = loginHandle.handle;
			if (handle == 0) {
				LogHelper.d("DevicePushFragment", "login devcie failed:" + deviceId, null);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (updateItem) {
							AlarmSettings item = findItemById(deviceId);
							if (item != null) {
								item.setDescription(ProviderLocator.getAppProvider().getErrorMessage(INetSDK.GetLastError(), DevicePushActivity.this));
							}
						} else {
							showToastWithDuration(ProviderLocator.getAppProvider().getErrorMessage(loginHandle.errorCode, DevicePushActivity.this), Toast.LENGTH_SHORT);
							dismissProgress();
						}
					}
				});
			}
		}
		return handle;
	}

	/**
	 * Switch listener for alarm-box rows; the view tag is the row position in deviceItems, and the
	 * requested state is the opposite of the switch's current selection.
	 */
	class AlarmBoxToggleListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onAlarmBoxToggle(!v.isSelected(), (Integer) v.getTag(), v);
		}
	}

	/**
	 * Logs in, pushes or cancels on a worker thread, then closes the progress. The list is
	 * reloaded only on success, so after a failure the switch keeps the state read from the device
	 * record.
	 */
	private void onAlarmBoxToggle(final boolean isOpen, final int position,
								  View toggleBtn) {
		showProgressRes(R.string.common_msg_connecting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isOk;
				AlarmBoxDevice alarmBox = (AlarmBoxDevice) deviceItems.get(position).getDevice();
				LoginHandle loginHandle = LoginModule.getInstance().login(alarmBox);

				// A failed login shows a toast, but the push or cancel call below still runs with
				// handle 0.
				if (loginHandle.handle == 0) {
					showToastWithDuration(ProviderLocator.getAppProvider().getErrorMessage(loginHandle.errorCode, getBaseContext()), Toast.LENGTH_SHORT);
				}

				if (isOpen) {
					isOk = pushAlarmBox(alarmBox, loginHandle.handle);
				} else {
					isOk = cancelAlarmBoxPush(alarmBox, loginHandle.handle);
				}
				hideProgress();
				// On success the row's switch state is rebuilt from the device record that
				// pushAlarmBox or cancelAlarmBoxPush updated.
				if (isOk) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							loadDeviceList();
							pushAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Subscribes the alarm box with all event types from buildAlarmEventMap. An empty push token
	 * returns false without touching the device; otherwise the result is written to the device's
	 * alarm flag and stored in the database, whether it succeeded or failed.
	 */
	public boolean pushAlarmBox(AlarmBoxDevice sbox, long handle) {
		String token = ProviderLocator.getAppProvider().getPushToken(getBaseContext());
		if (TextUtils.isEmpty(token)) {
			return false;
		} else {
			HashMap<String, ArrayList<Integer>> alarmEventList = buildAlarmEventMap();
			boolean isPushOk = PushAlarmManager.getInstance()
					.pushAlarmCfg(handle, token, getPackageName().replace("",
							"_") + "_alarmbox", 500654080L, alarmEventList, sbox.getUid(), sbox.getDeviceName(), 2);

			if (isPushOk) {
				sbox.setAlarm(true);
				DeviceDbManager.getInstance().updateDevice(sbox);
				showToastResWithDuration(R.string.push_push_success, 20000);
			} else {
				sbox.setAlarm(false);
				DeviceDbManager.getInstance().updateDevice(sbox);
				showToastResWithDuration(R.string.push_push_failed, 0);
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the event map for alarm-box pushes: each of the eleven event names maps to indexes 0
	 * through 79. All keys share one list instance, so changing the list through one key changes
	 * it for all.
	 */
	public static HashMap<String, ArrayList<Integer>> buildAlarmEventMap() {
		ArrayList<Integer> allTypes = new ArrayList<Integer>();
		for (int i = 0; i < 80; i++) {
			allTypes.add(i);
		}
		HashMap<String, ArrayList<Integer>> alarmEventList = new HashMap<String, ArrayList<Integer>>();
		if (allTypes.size() > 0) {
			alarmEventList.put("AlarmLocal", allTypes);
			alarmEventList.put("RCEmergencyCall", allTypes);
			alarmEventList.put("WireLessDevLowPower", allTypes);
			alarmEventList.put("SensorAbnormal", allTypes);
			alarmEventList.put("ModuleLost", allTypes);
			alarmEventList.put("PartsSelfCheck", allTypes);
			alarmEventList.put("AreaAlarm", allTypes);
			alarmEventList.put("SystemTamper", allTypes);
			alarmEventList.put("ZoneModuleLost", allTypes);
			alarmEventList.put("ACLoss", allTypes);
			alarmEventList.put("LowSystemBattery", allTypes);
		}
		return alarmEventList;
	}

	/**
	 * Sends an empty event map to unsubscribe the alarm box and releases the login by device id.
	 * Returns false when the push token is empty, with nothing sent, or when the call fails; only
	 * a success clears and stores the alarm flag.
	 */
	public boolean cancelAlarmBoxPush(AlarmBoxDevice sbox, long handle) {
		boolean isOk;
		boolean isSuccess = false;
		String token = ProviderLocator.getAppProvider().getPushToken(getBaseContext());
		if (!TextUtils.isEmpty(token)) {
			isOk = PushAlarmManager.getInstance().pushAlarmCfg(handle, token,
					getPackageName().replace("", "_") + "_alarmbox",
					1000L,
					new HashMap<String, ArrayList<Integer>>(), sbox.getUid(),
					sbox.getDeviceName(), 2);

			LoginManager.instance().release(String.valueOf(sbox.getId()));
			if (!isOk) {
				showToastResWithDuration(R.string.push_cancel_push_failed, 0);
				isSuccess = false;
			} else {
				sbox.setAlarm(false);
				DeviceDbManager.getInstance().updateDevice(sbox);
				showToastResWithDuration(R.string.push_cancel_push, 20000);
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * Uploads the sender id, push token, client id and time-zone offset in the background; this
	 * activity receives the result in onSendPushIdResult.
	 */
	private void sendPushId() {
		new SendPushIdTask(OEMMoudle.instance().getSenderID(), ProviderLocator.getAppProvider().getPushToken(getBaseContext()), ProviderLocator.getAppProvider().getPushClientId(), DateUtils.getDefaultTimeZoneOffset(), this).execute("");
	}

	/**
	 * A result of 1 marks the push id as sent, so later toggles skip the upload, and continues
	 * with setChannelAbility; any other value closes the progress and shows a push failure.
	 */
	@Override
	public void onSendPushIdResult(int err) {
		LogHelper.i("info", "onSendPushIdResult=" + err, null);
		if (err == 1) {
			ProviderLocator.getAppProvider().setPushIdSent(true);
			setChannelAbility();
		} else {
			hideProgress();
			showToastResWithDuration(R.string.push_push_failed, 0);
		}
	}

	/**
	 * Only a result of 20000 takes the success path. On a worker thread each channel's enabled
	 * abilities are stored through ChannelDao, the device subscription becomes "1" if any channel
	 * has one enabled, and the device is saved before the list is reloaded on the main thread.
	 * Example: {0: {motionDetect: true}} stores ["motionDetect"] for channel 0 and sets "1".
	 */
	@Override
	public void setChannelAbilityStatusResult(final int result, String Sn, final HashMap<Integer, HashMap<String, Boolean>> abilityMap) {
		LogHelper.i("info", "setChannelAbilityStatusResult=" + result, null);
		hideProgress();
		if (20000 == result) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					boolean isHaveChecked = false;
					for (Iterator<Map.Entry<Integer, HashMap<String, Boolean>>> iterator = abilityMap.entrySet().iterator(); iterator.hasNext(); ) {
						Map.Entry<Integer, HashMap<String, Boolean>> entry = iterator.next();
						List<String> indexList = new ArrayList<String>();
						Set<Map.Entry<String, Boolean>> totalYunset = entry.getValue().entrySet();
						for (Map.Entry<String, Boolean> entryEach : totalYunset) {
							Boolean yunSwitch = entryEach.getValue();
							// The subscription flag is tracked across every channel, not reset per
							// channel.
							if (yunSwitch) {
								indexList.add(entryEach.getKey());
								isHaveChecked = true;
							}
						}
						ChannelDao.getInstance(DevicePushActivity.this.getBaseContext(), ProviderLocator.getAccountCustomProvider().getUsername(3)).updateChannelAlarm(selectedDevice.getSN(), entry.getKey(), indexList);
					}

					selectedDevice.setAlarmSunscription(isHaveChecked ? "1" : "0");

					final boolean tmpHaveChecked = isHaveChecked;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (tmpHaveChecked) {
								showToastResWithDuration(R.string.push_push_success, 20000);
							} else {
								showToastResWithDuration(R.string.push_cancel_push, 20000);
							}
						}
					});
					DeviceDao.getInstance(DevicePushActivity.this.getBaseContext(), ProviderLocator.getAccountCustomProvider().getUsername(3)).updateDevice(selectedDevice);
					handler.post(new Runnable() {

						@Override
						public void run() {
							loadDeviceList();
							pushAdapter.notifyDataSetChanged();
						}
					});
				}
			}).start();
		} else {
			showToastResWithDuration(R.string.push_push_failed, 0);
		}
	}

	/**
	 * Requests the opposite of the stored state for channel 0's motion detection: subscription "1"
	 * sends false, anything else sends true. Does nothing unless a platform-2 device is selected,
	 * and that case leaves the progress dialog open.
	 */
	private void setChannelAbility () {
		if (selectedDevice != null && selectedDevice.getDevPlatform() == 2) {
			HashMap<Integer, HashMap<String, Boolean>> abilityMap = new HashMap<Integer, HashMap<String, Boolean>>();
			HashMap<String, Boolean> abilityStatus = new HashMap<String, Boolean>();
			abilityStatus.put("motionDetect", !"1".equals(selectedDevice.getAlarmSunscription()));
			abilityMap.put(0, abilityStatus);

			DeviceAbilityTaskServer.instance().setChannelListAblityStatus(DevicePushActivity.this, selectedDevice.getSN(), abilityMap);
		}
	}

	/**
	 * Switch listener for type-1 rows; the view tag is the row's sequence, that is a device id,
	 * unlike the alarm-box listener which uses the position.
	 */
	class DoorToggleListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onDoorToggle(!v.isSelected(), (Integer) v.getTag(), v);
		}
	}

	/**
	 * For cloud devices the requested state is not used: setChannelAbility derives it from the
	 * stored subscription. With no push token the progress closes and nothing happens; the push id
	 * is uploaded first only when it has not been sent yet.
	 */
	private void onDoorToggle(final boolean isOpen, int deviceId, View toggleBtn) {
		// Uses a strict comparison, so offset id exactly 1000000 takes the local branch.
		if (deviceId > 1000000) {
			DeviceDao deviceDao = DeviceDao.getInstance(DevicePushActivity.this.getBaseContext(), ProviderLocator.getAccountCustomProvider().getUsername(3));
			selectedDevice = deviceDao.getDeviceById(deviceId - 1000000);
			if (selectedDevice != null) {
				showProgressWithMessage(getString(R.string.common_msg_wait), false);
				if (TextUtils.isEmpty(ProviderLocator.getAppProvider().getPushToken(getBaseContext()))) {
					hideProgress();
				} else {
					if (!ProviderLocator.getAppProvider().isPushIdSent()) {
						sendPushId();
					} else {
						setChannelAbility();
					}
				}
			}
		} else {
			// Local rows are treated as door devices; on success the subscribe flag becomes 1 or
			// 0, is stored, and the list is reloaded with a toast. On failure the helper has
			// already shown its own toast.
			final DoorDevice door = (DoorDevice) DeviceDbManager.getInstance().getDeviceById3(deviceId);
			if (isOpen) {
				showProgressRes(R.string.common_msg_wait, false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						boolean isOk = pushDoorDevice(door);
						hideProgress();
						if (isOk) {
							door.setSubscribe(1);
							DeviceDbManager.getInstance().updateDevice(door);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									loadDeviceList();
									pushAdapter.notifyDataSetChanged();
									showToastResWithDuration(R.string.push_push_success, 20000);
								}
							});
						}
					}
				}).start();
			} else {
				showProgressRes(R.string.common_msg_wait, false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						boolean isOk = cancelDoorPush(door);
						hideProgress();
						if (isOk) {
							door.setSubscribe(0);
							DeviceDbManager.getInstance().updateDevice(door);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									loadDeviceList();
									pushAdapter.notifyDataSetChanged();
									showToastResWithDuration(R.string.push_cancel_push, 20000);
								}
							});
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Logs in, then subscribes with a map built from the room number when one is set, or with the
	 * default map otherwise. Returns false on a failed login, an empty push token or a failed
	 * call; the login is released only after the push call was made.
	 */
	private boolean pushDoorDevice(Device device) {
		boolean isOk;
		boolean isSuccess = true;
		LoginHandle loginHandle = LoginModule.getInstance().login(device);

		if (loginHandle.handle == 0) {
			showToastWithDuration(ProviderLocator.getAppProvider().getErrorMessage(loginHandle.errorCode, this), Toast.LENGTH_SHORT);
			return false;
		}

		String token = ProviderLocator.getAppProvider().getPushToken(getBaseContext());
		if (TextUtils.isEmpty(token)) {
			isSuccess = false;
		} else {
			// A null or empty room number selects the default alarm map.
			if (((DoorDevice) device).getmRoomNo() != null && !"".equals(((DoorDevice) device).getmRoomNo())) {
				isOk = PushAlarmManager.getInstance().pushAlarmCfg(loginHandle.handle, token, getPackageName(), 500654080L, PushAlarmManager.getInstance().createChannelAlarmMap(((DoorDevice) device).getmRoomNo()), device.getUid(), device.getDeviceName(), 1);
			} else {
				isOk = PushAlarmManager.getInstance().pushAlarmCfg(loginHandle.handle, token, getPackageName(), 500654080L, PushAlarmManager.getInstance().createDefaultAlarmMap(), device.getUid(), device.getDeviceName(), 1);
			}

			LoginManager.instance().release(String.valueOf(device.getId()));

			if (!isOk) {
				isSuccess = false;
				showToastResWithDuration(R.string.push_push_failed, 0);
			}
		}
		return isSuccess;
	}

	/**
	 * Mirrors pushDoorDevice but sends an empty map to unsubscribe; the login is released only
	 * after the call was made.
	 */
	private boolean cancelDoorPush(Device device) {
		boolean isOk;
		LoginHandle loginHandle = LoginModule.getInstance().login(device);

		if (loginHandle.handle == 0) {
			showToastWithDuration(ProviderLocator.getAppProvider().getErrorMessage(loginHandle.errorCode, this), Toast.LENGTH_SHORT);
			return false;
		}

		String token = ProviderLocator.getAppProvider().getPushToken(getBaseContext());
		if (TextUtils.isEmpty(token)) {
			return false;
		} else {
			isOk = PushAlarmManager.getInstance().pushAlarmCfg(loginHandle.handle, token, getPackageName(), 1000L, new HashMap<String, ArrayList<Integer>>(), device.getUid(), device.getDeviceName(), 1);

			LoginManager.instance().release(String.valueOf(device.getId()));

			if (!isOk) {
				showToastResWithDuration(R.string.push_cancel_push_failed, 0);
				return false;
			}
		}
		return true;
	}

	/**
	 * Handles results from the configuration screens started with request code 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.gc();
		// -1 is the platform's RESULT_OK; the other two codes are handled the same way.
		if (resultCode == 130 || resultCode == 129 || resultCode == -1) {// 刷设备
			int tempId = data.getIntExtra("deviceId", -1);
			// The list is rebuilt only when the result carries a device id, but the adapter is
			// notified in every handled case.
			if (tempId != -1) {
				loadDeviceList();
			}

			pushAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Adapter over deviceItems rather than its own storage, so only loadDeviceList changes what it
	 * shows.
	 */
	private class PushDeviceAdapter extends ArrayAdapter<Object> {
		private int itemLayout;
		private LayoutInflater inflater;

		public PushDeviceAdapter(Context context, int layoutId) {
			super(context, layoutId);
			inflater = LayoutInflater.from(context);
			this.itemLayout = layoutId;
		}

		@Override
		public int getCount() {
			return deviceItems == null ? 0 : deviceItems.size();
		}

		/**
		 * Uses the ViewHolder pattern: the holder is stored as the row's tag and reused when the
		 * view is recycled.
		 */
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(itemLayout, null);
				holder.logoView = (ImageView) convertView
						.findViewById(R.id.device_push_logo);
				holder.descView = (TextView) convertView
						.findViewById(R.id.device_push_desc);
				holder.descView.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
				holder.promptView = (TextView) convertView
						.findViewById(R.id.device_push_prompt);
				holder.stateView = (TextView) convertView
						.findViewById(R.id.device_push_state);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.device_push_icon);
				holder.switchView = (ImageView) convertView
						.findViewById(R.id.device_push_switch);
				holder.lineView = convertView.findViewById(R.id.line);
				holder.mainView = convertView.findViewById(R.id.main);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows keep the visibility of their previous use, so the switch, prompt and
			// state views are reset on each call before the row type sets them again.
			holder.switchView.setVisibility(View.GONE);
			holder.promptView.setVisibility(View.GONE);
			holder.stateView.setVisibility(View.VISIBLE);
			AlarmSettings alarminfo = deviceItems.get(position);
			int sequence = alarminfo.getSequence();
			if (sequence == -1) {// 云账号标题
				holder.stateView.setVisibility(View.INVISIBLE);
				holder.logoView.setVisibility(View.GONE);
				// The hint stores the sequence that the item click handler parses back, here -1,
				// which it ignores.
				holder.descView.setHint(String.valueOf(sequence));
				holder.descView.setText(R.string.cloud_device);
				holder.descView.setTextSize(14);
				holder.iconView.setVisibility(View.GONE);
				holder.descView.setTextColor(getResources().getColor(
						R.color.color_common_level2_text));
				holder.mainView
						.setBackgroundResource(R.color.color_common_all_page_bg);
				holder.lineView.setVisibility(View.GONE);
			} else if (sequence == -2) {// 本地设备标题
				holder.stateView.setVisibility(View.INVISIBLE);
				holder.logoView.setVisibility(View.GONE);
				holder.descView.setHint(String.valueOf(sequence));
				holder.descView.setText(R.string.local_device);
				holder.descView.setTextSize(14);
				holder.iconView.setVisibility(View.GONE);
				holder.descView.setTextColor(getResources().getColor(
						R.color.color_common_level2_text));
				holder.mainView
						.setBackgroundResource(R.color.color_common_all_page_bg);
				holder.lineView.setVisibility(View.GONE);
			}
			else {// 设备列表
				holder.lineView.setVisibility(View.GONE);
				holder.logoView.setVisibility(View.VISIBLE);
				String desc = alarminfo.getTitle();
				// Device rows store their sequence the same way, so a tap maps back to the device
				// id.
				holder.descView.setHint(String.valueOf(sequence));
				holder.descView.setTextSize(18);
				holder.descView.setTextColor(getResources().getColor(
						R.color.color_common_main_text));
				holder.descView.setText(desc);
				// Type-0 rows get the tappable background and an arrow, and show a closed-state
				// label when alarms are off.
				if (alarminfo.getCount() == 0) {
					holder.mainView
							.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
					holder.logoView
							.setImageResource(R.drawable.common_list_livepreview_n);

					holder.iconView
							.setImageResource(R.drawable.devicemanager_arrow_select);
					holder.iconView.setVisibility(View.VISIBLE);

					// When alarms are on the state label is hidden and the row's description goes
					// into the prompt view.
					if (!alarminfo.isAlarmEnabled()) {
						holder.stateView.setText(R.string.push_closed);
					} else {
						holder.stateView.setVisibility(View.INVISIBLE);
						if (alarminfo.isAlarmEnabled()) {
							holder.promptView.setText(alarminfo.getDescription());
						} else {
							holder.promptView.setVisibility(View.GONE);
						}
					}
				} else if (alarminfo.getCount() == 1) {
					holder.mainView
							.setBackgroundResource(R.color.color_common_all_page_bg);
					holder.logoView
							.setImageResource(R.drawable.common_list_vto_n);

					holder.iconView.setVisibility(View.GONE);
					holder.stateView.setVisibility(View.INVISIBLE);

					holder.switchView.setVisibility(View.VISIBLE);
					// Tagged with the sequence, which DoorToggleListener reads as a device id.
					holder.switchView.setTag(alarminfo.getSequence());
					holder.switchView
							.setOnClickListener(new DoorToggleListener());
					Device device = alarminfo.getDevice();
					// Door devices use their subscribe flag; other devices of this type use their
					// alarm flag.
					if (device instanceof DoorDevice) {
						if (1 == ((DoorDevice) device).getSubscribe()) {
							holder.switchView.setSelected(true);
						} else {
							holder.switchView.setSelected(false);
						}
					} else {
						if (device.isAlarm()) {
							holder.switchView.setSelected(true);
						} else {
							holder.switchView.setSelected(false);
						}
					}

				} else if (alarminfo.getCount() == 2) { // 报警主机
					holder.mainView
							.setBackgroundResource(R.color.color_common_all_page_bg);
					holder.logoView
							.setImageResource(R.drawable.common_list_alrambox_n);

					holder.iconView.setVisibility(View.GONE);
					holder.stateView.setVisibility(View.INVISIBLE);
					holder.switchView.setVisibility(View.VISIBLE);
					holder.switchView
							.setOnClickListener(new AlarmBoxToggleListener());
					// Tagged with the position, which AlarmBoxToggleListener uses as an index into
					// deviceItems.
					holder.switchView.setTag(position);
					Device device = alarminfo.getDevice();
					if (device instanceof AlarmBoxDevice) {
						if (((AlarmBoxDevice) device).isAlarm()) {
							holder.switchView.setSelected(true);
						} else {
							holder.switchView.setSelected(false);
						}
					}
				}
				else if (alarminfo.getCount() == 3) { // 报警主机
					holder.mainView
							.setBackgroundResource(R.color.color_common_all_page_bg);
					holder.logoView
							.setImageResource(R.drawable.common_list_alrambox_n);

					holder.iconView.setVisibility(View.GONE);
					holder.stateView.setVisibility(View.INVISIBLE);
					holder.switchView.setVisibility(View.VISIBLE);
					holder.switchView
							.setOnClickListener(new AlarmBoxToggleListener());
					holder.switchView.setTag(position);
					Device device = alarminfo.getDevice();
					if (device instanceof AlarmBoxDevice) {
						if (((AlarmBoxDevice) device).isAlarm()) {
							holder.switchView.setSelected(true);
						} else {
							holder.switchView.setSelected(false);
						}
					}
				}
			}
			return convertView;
		}

		/**
		 * Caches the row's child views so getView does not repeat findViewById for recycled rows.
		 */
		class ViewHolder {
			ImageView logoView;
			TextView descView;
			TextView promptView;
			TextView stateView;
			ImageView iconView;
			ImageView switchView;
			View lineView;
			View mainView;
		}
	}

	/**
	 * Closes any progress dialog still showing, so it is not left attached to a destroyed
	 * activity.
	 */
	@Override
	public void onDestroy() {
		 dismissProgress();
		super.onDestroy();
	}
}
