/*
 * Edits one area of a wired alarm device: its display name and its arming mode. onCreate reads the
 * area's DataBean and the Device from the intent, fills the name field and shows the current mode
 * from WiredAlarmManager.armModeInfo. Mode buttons send a one-area set request on a worker thread,
 * which posts to handler either a refresh that redraws the buttons from armModeInfo or a failure
 * toast. The name is validated and stored in SharedPreferences when the user leaves by the title
 * back icon or the system back key.
 */
package com.mm.android.direct.alarm.wired.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.NET_IN_SET_ALARMMODE;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.direct.alarm.wired.WiredAlarmManager;
import com.mm.android.direct.alarm.wired.model.DataBean;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.io.UnsupportedEncodingException;

public class ModifyAreaConfigActivity extends Activity implements OnClickListener{

	private ImageView backImage;
	private EditText nameEditText;
	private TextView armingStateText;
	private Button totalButton;
	private Button p1Button;
	private Button p2Button;
	private Button disarmButton;

	private Device device;
	/**
	 * getPosition() is 0-based, while the device request and the stored name key both use position
	 * + 1.
	 */
	private DataBean areaData;  //选中数据对象
	private final int refreshWhat = 222;
	private final int failWhat = 333;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case refreshWhat:
				updateArmingUi();
				break;
			case failWhat:
				Toast.makeText(ModifyAreaConfigActivity.this, 
						R.string.setareaconfig_failed, Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_modify_area_config);
		// Without extras, areaData stays null, so initViews skips filling in the name and the
		// mode.
		if(getIntent().getExtras()!=null){
			this.areaData = (DataBean) getIntent().getExtras().getSerializable("dataBean");
			this.device = (Device) getIntent().getExtras().getSerializable("alarmBoxInfo");
		}
		initViews();
		
	}

	public void setupTitleBar() {
		backImage = (ImageView) findViewById(R.id.title_left_image);
		backImage.setBackgroundResource(R.drawable.title_manage_back_btn);
		// The title back icon does not simply close: it runs the same save as onBackPressed.
		backImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAreaName();
			}
		});
		ImageView rightImage = (ImageView)findViewById(R.id.title_right_image);
		rightImage.setVisibility(View.INVISIBLE);
		TextView titleText = (TextView) findViewById(R.id.title_center);
		if(areaData!=null){
			if(areaData.getParentAreaName()!=null){
				titleText.setText(areaData.getParentAreaName());
			}
		}
	}

	private void saveAreaName(){
		String name = nameEditText.getText().toString().trim();
		// Emptiness and special characters are checked on the trimmed name, but the untrimmed text
		// is what gets stored.
		if(name.equals("")){
			Toast.makeText(ModifyAreaConfigActivity.this, R.string.error_name_is_null, Toast.LENGTH_SHORT).show();
		}else{
			if(!CommonHelper2.hasNoSpecialChars(nameEditText.getText().toString().trim())){
				showToast(R.string.common_name_invalid);
				nameEditText.requestFocus();
			}else{
				// Names are kept in one preferences file per device IP, with one key per 1-based
				// area; for position 0 the key is WIRED_ALARM_DEVICE_AREA_1. commit writes
				// synchronously, so the name is stored before RESULT_OK is set.
				String id = "WIRED_ALARM_DEVICE_AREA_"+device.getIp();
				SharedPreferences sp = ModifyAreaConfigActivity.this.getSharedPreferences(id, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("WIRED_ALARM_DEVICE_AREA_"+(areaData.getPosition()+1), nameEditText.getText().toString());
				edit.commit();
				setResult(RESULT_OK);
				finish();
			}

		}
	}

	private void showToast(int resId){
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	//得到布防状态的文字
	private String getArmingText(int state){
		String armingText = "";
		switch (state) {
		case 1:
			armingText = getResources().getString(R.string.arming_total);
			break;
		case 2:
			armingText = getResources().getString(R.string.arming_P1);
			break;
		case 3:
			armingText = getResources().getString(R.string.arming_P2);
			break;
		case 4:
			armingText = getResources().getString(R.string.arming_P);
			break;
		case 5:
			armingText = getResources().getString(R.string.arming_total);
			break;
		case 6:
			armingText = getResources().getString(R.string.arming_disarm);
			break;
		default:
			break;
		}
		return armingText;
	}
	public void initViews() {
		setupTitleBar();	
		nameEditText = (EditText) findViewById(R.id.area_name_et);
		armingStateText = (TextView) findViewById(R.id.arming_state_tv);
		totalButton = (Button) findViewById(R.id.total_btn);
		p1Button = (Button) findViewById(R.id.p1_btn);
		p2Button = (Button) findViewById(R.id.p2_btn);
		disarmButton = (Button) findViewById(R.id.disarm_btn);
		
		if(areaData!=null){
			nameEditText.setText(areaData.getParentAreaName());
			// The label first comes from the DataBean's parent state, and updateArmingUi then
			// overwrites it from the shared armModeInfo when that state is 1 to 6.
			armingStateText.setText(getArmingText(areaData.getParentArmingState()));
			updateArmingUi();
		}
		//限制名称编辑框长度
		nameEditText.addTextChangedListener(new AreaNameByteWatcher(nameEditText, null, 64));
		totalButton.setOnClickListener(this);
		p1Button.setOnClickListener(this);
		p2Button.setOnClickListener(this);
		disarmButton.setOnClickListener(this);
	}

	//具体防区撤防/布防
	private void armArea(final int action){
		// The set and query calls run off the main thread; their results reach the UI only through
		// handler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
					NET_IN_SET_ALARMMODE msgBody = new NET_IN_SET_ALARMMODE();
					//防区个数  防区号
					msgBody.nAreaNum = 1;
					msgBody.emArmType = action;
					//密码
					DeviceDbManager db = DeviceDbManager.getInstance();
					// The password saved for this device in DeviceDbManager is copied byte for
					// byte into szPwd.
					String pwd = db.getDevicePassword(device.getId());
					byte[] pwdByte = pwd.getBytes();
					System.arraycopy(pwdByte, 0, msgBody.szPwd, 0, pwdByte.length);
					// Device areas are numbered from 1, so position 0 is sent as area 1.
					msgBody.arrAreas[0] = areaData.getPosition()+1;
					boolean isSet = WiredAlarmManager.getInstance().setAlarmMode(msgBody);
					if (isSet) {
						// After a successful set the mode is queried again, and a refresh is
						// posted only if that query succeeds. A set that succeeds followed by a
						// failed query posts nothing, so the buttons keep their old selection.
						boolean res = WiredAlarmManager.getInstance().queryAlarmMode();
						if (res) {
							notifyArmSuccess();
						}
					} else {
						notifyArmFailure();
					}
				
			}
		}).start();
	}
	
	//通知成功消息
	private void notifyArmSuccess() {
		Message message = handler.obtainMessage();
		message.what = refreshWhat;
		handler.sendMessage(message);
	}

	//更新界面
	private void updateArmingUi(){
		// Reads the state from the static WiredAlarmManager.armModeInfo at the 0-based position.
		// State 4 selects both P1 and P2, states 1 and 5 both select total, and any unknown value
		// leaves the UI as it is.
		int state = WiredAlarmManager.armModeInfo.stuArmMode[areaData.getPosition()].emArmState;
		switch (state) {
        case 1:
			armingStateText.setText(R.string.arming_total);
			totalButton.setSelected(true);
			p1Button.setSelected(false);
			p2Button.setSelected(false);
			disarmButton.setSelected(false);
			break;
		case 2:
			armingStateText.setText(R.string.arming_P1);
			totalButton.setSelected(false);
			p1Button.setSelected(true);
			p2Button.setSelected(false);
			disarmButton.setSelected(false);
			break;
		case 3:
			armingStateText.setText(R.string.arming_P2);
			totalButton.setSelected(false);
			p1Button.setSelected(false);
			p2Button.setSelected(true);
			disarmButton.setSelected(false);
			break;
		case 4:
			armingStateText.setText(R.string.arming_P);
			totalButton.setSelected(false);
			p1Button.setSelected(true);
			p2Button.setSelected(true);
			disarmButton.setSelected(false);
			break;
		case 5:
			armingStateText.setText(R.string.arming_total);
			totalButton.setSelected(true);
			p1Button.setSelected(false);
			p2Button.setSelected(false);
			disarmButton.setSelected(false);
			break;
		case 6:
			armingStateText.setText(R.string.arming_disarm);
			totalButton.setSelected(false);
			p1Button.setSelected(false);
			p2Button.setSelected(false);
			disarmButton.setSelected(true);
			break;
		default:
			break;
		}
	}
	//通知失败消息
	private void notifyArmFailure() {
		Message message = handler.obtainMessage();
		message.what = failWhat;
		handler.sendMessage(message);
	}
	@Override
	public void onClick(View v) {
		// Codes sent are 1 total, 2 P1, 3 P2 and 4 disarm; they differ from the state codes read
		// back, where 4 means P and 6 means disarmed. Tapping a button that is already selected
		// sends nothing.
		switch (v.getId()) {
		case R.id.total_btn:
			if(totalButton.isSelected()){

			}else{
				armArea(1);
			}
			break;
		case R.id.p1_btn:
			// While total arming is selected, P1 and P2 only show a tip; total and disarm stay
			// available.
			if(totalButton.isSelected()){
				Toast.makeText(ModifyAreaConfigActivity.this,
						R.string.alarm_disalarm_tip, Toast.LENGTH_SHORT).show();
				return;
			}
			if(p1Button.isSelected()){

			}else{
				armArea(2);
			}
			break;
		case R.id.p2_btn:
			if(totalButton.isSelected()){
				Toast.makeText(ModifyAreaConfigActivity.this,
						R.string.alarm_disalarm_tip, Toast.LENGTH_SHORT).show();
				return;
			}
			if(p2Button.isSelected()){

			}else{
				armArea(3);
			}
			break;
		case R.id.disarm_btn:
			if(disarmButton.isSelected()){

			}else{
				armArea(4);
			}
			break;
		default:
			break;
		}
		
	}
	//限制名称字节长度
	public class AreaNameByteWatcher implements TextWatcher {

		public AreaNameByteWatcher(EditText editText, TextWatcher watcher, int bytes) {
			this.editText = editText;
			this.watcher = watcher;
			// A zero or negative limit becomes 0, which turns the trimming off.
			maxBytes = bytes <= 0 ? 0 : bytes;
		}
		private EditText editText;
		private TextWatcher watcher;
		private int maxBytes;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (watcher != null) {
				watcher.beforeTextChanged(s, start, count, after);
			}
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s != null && count > 0) {
				String lastStr;
				try {

					if (maxBytes > 0) {
						// start2 counts how many inserted characters survive. Example with
						// maxBytes 64: 62 ASCII characters plus a pasted 3-byte character at the
						// end give 65 bytes at start2 1, so start2 drops to 0 and the paste is
						// removed, leaving 62 bytes.
						int start2 = count;
						while (true) {
							lastStr = s.toString().substring(0, start + start2)
									+ s.toString().substring(start + count);
							if (lastStr.getBytes("utf-8").length >= maxBytes) {
								// When start2 is already 0, the loop stops and leaves it at 0.
								if (start2 <= 0) {
									break;
								}
								start2--;
							} else {
								break;
							}
						}
						// setText re-enters this watcher with text that already fits, so the
						// nested call makes no change; the cursor lands just after the kept part
						// of the insertion.
						if (!lastStr.equals(s.toString())) {
							editText.setText(lastStr);
							editText.setSelection(start + start2);
						}
					}
				} catch (UnsupportedEncodingException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}

			if (watcher != null) {
				if (TextUtils.isEmpty(s)) {
					s = "";
				}
				watcher.onTextChanged(s, start, before, count);
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
			if (watcher != null) {
				watcher.afterTextChanged(s);
			}
		}

	} 
	
	@Override
	public void onBackPressed() {
		// Like the title back button: a valid name is saved and the screen closes; if not, the
		// toast is shown and the screen stays.
		saveAreaName();
	}
}
