/*
 * Lets the user set the first password on a device found by an earlier search, and optionally an
 * email address or phone number; the device arrives as the devicNetInfo extra. onCreate picks the
 * contact type from the device's password-reset bytes and builds the form. The confirm button
 * checks input in one of two ways: locally through StringUtility.checkDevPwd, or, when the
 * fromAlarmBox extra is set, against rules fetched by GetPwdSpecificationMacTask. Both paths end
 * by calling INetSDK.InitDevAccount on a worker thread and reporting through mHandler. On success
 * the activity returns CLOSE_DEVICE_INIT so the screens that started it close too.
 */
package com.mm.android.direct.deviceinit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_PWD_SPECI;
import com.mm.android.direct.alarm.boxmanager.CustomEditText;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.StringUtility;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.PwdStrengthBar;
import com.mm.buss.pwdspecifiaction.GetPwdSpecificationMacListener;
import com.mm.buss.pwdspecifiaction.GetPwdSpecificationMacTask;
import com.mm.logic.R;

public class DeviceInitActivity extends BaseActivity implements
		View.OnClickListener, GetPwdSpecificationMacListener {

	private CustomEditText newPwd;

	private CustomEditText confirmPwd;

	private CustomEditText contact;

	private TextView mSure;

	/**
	 * Message codes the init thread posts to mHandler; INIT_FAILD also carries the SDK error, or
	 * -404 when no device info was passed.
	 */
	private static final int INIT_SUCCESS = 1;
	private static final int INIT_FAILD = 2;

	/**
	 * Result code set on close or success; EditActivity and SelectDevTypeActivity, on seeing it
	 * for request 100, set the same result and finish, so the whole chain closes.
	 */
	public static final int CLOSE_DEVICE_INIT = 40004;

	/**
	 * 1 selects email as the contact channel and any other value a phone number; set in onCreate
	 * and read by initView, the checks and the init thread.
	 */
	private int contactType;

	private DEVICE_NET_INFO_EX devicNetInfo; // 设备信息

	private PwdStrengthBar confirmPwdBar;
	private PwdStrengthBar newPwdBar;

	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.title_center);
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_image);
		ImageView close = (ImageView) findViewById(R.id.title_right_image);
		title.setText(getResources().getString(R.string.add_devices_init));
		backBtn.setVisibility(View.INVISIBLE);
		close.setVisibility(View.VISIBLE);
		close.setBackgroundResource(R.drawable.common_title_close);
		close.setOnClickListener(this);
	}

	private void initView() {
		contact = (CustomEditText) findViewById(R.id.device_init_contact);
		mSure = (TextView) findViewById(R.id.device_init_sure);
		newPwd = (CustomEditText) findViewById(R.id.device_init_password);
		confirmPwd = (CustomEditText) findViewById(R.id.password_confirm);
		confirmPwdBar = (PwdStrengthBar) findViewById(R.id.device_confirm_pwd_strength);
		newPwdBar = (PwdStrengthBar) findViewById(R.id.device_new_pwd_strength);
		mSure.setOnClickListener(this);
        newPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed after every edit, deletions included, so the bar always matches the
				// current text.
				int lvl = StringUtility.getPwdStrength(s.toString());;
				newPwdBar.updateBar(lvl);
			}
		});
        confirmPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int lvl = StringUtility.getPwdStrength(s.toString());;
				confirmPwdBar.updateBar(lvl);
			}
		});
        // Each strength bar is shown only while its own field has focus; both start hidden below.
        newPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					newPwdBar.setVisibility(View.VISIBLE);
				}else{
					newPwdBar.setVisibility(View.GONE);
				}
				
			}
		});
        confirmPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					confirmPwdBar.setVisibility(View.VISIBLE);
				}else{
					confirmPwdBar.setVisibility(View.GONE);
				}
				
			}
		});
        confirmPwdBar.setVisibility(View.GONE);
        newPwdBar.setVisibility(View.GONE);
		// The hint, input type and filter depend on contactType, so initView must run after
		// onCreate has set it.
		if (contactType == 1) {
			contact.setHint(getResources().getString(
					R.string.device_init_email));
		} else {
			contact.setInputType(InputType.TYPE_CLASS_PHONE);
			contact.setHint(getResources().getString(
					R.string.device_init_phone));
			// Phone input is capped at 11 characters; with the length check on confirm, a phone
			// entry must be empty or exactly 11 characters long.
			contact.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					11) });
		}
	}

	@Override
	public void onClick(View v) {
		// Returns early when UIUtility.isFastDoubleClick reports a repeated tap, so a double press
		// does not run the handler twice.
		if (UIUtility.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_right_image:
			setResult(CLOSE_DEVICE_INIT);
			finish();
			break;
		case R.id.device_init_sure:
			hindSoftKeyboard();
			String password = null;
			// Alarm-box devices are checked against rules fetched from the device instead;
			// checking and the init request continue in onGetPwdSpecificationMacResult once the
			// task reports back.
			if (getIntent().getBooleanExtra("fromAlarmBox", false)) {
				showProgressDialog(R.string.common_msg_wait, false);
				getPwdSpecificationMac();
				return;
			}
			// Each of the three codes tested below maps to its own message and stops the request;
			// any other value lets it go on.
			int error = StringUtility.checkDevPwd(newPwd.getText().toString(),confirmPwd.getText().toString());
			if (error == 60001) {
				showToast(getResources().getString(R.string.common_msg_pwd_modify_dif_pwd));
				return;
			}
			if(error == 60002){
				  showToast(getResources().getString(R.string.device_password_rule));
				  return;
			}
			if(error == 60003){
				showToast(getResources().getString(R.string.device_password_rule_length));
				return;
			}

			// An empty contact is allowed; a non-empty one must pass checkEmail when email is the
			// channel.
			if(contact.getText().toString().length()>0&&contactType == 1){
				if(!StringUtility.checkEmail(contact.getText().toString())){
					showToast(getResources().getString(R.string.ddns_invalid_email));
					return;
				}
			}
			// Example: with phone as the channel, 1234567 (7 characters) is rejected here, while
			// an empty field or an 11-character entry passes.
			if ((contactType!= 1)&&((contact.getText().toString().length() < 11)&&(contact.getText().toString().length()>0))) {
				showToast(getResources().getString(
						R.string.device_init_china_tips));
				return;
			}
			showProgressDialog(getResources().getString(
					R.string.device_init_initializing), false);
			// Field values are read here on the UI thread and captured as finals for the worker
			// thread.
			final String cellPhone = contact.getText().toString();
			password = newPwd.getText().toString();
			final String pwd = password;
			// InitDevAccount is a network call made with a 5 * 1000 timeout, so it runs off the UI
			// thread and reports back only through mHandler.
			Thread initThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// With no device info there is nothing to address, so the failure path is
					// taken with -404 in place of an SDK error.
					if (devicNetInfo == null) {
						Message msg = mHandler
								.obtainMessage(INIT_FAILD, -404);
						mHandler.sendMessage(msg);
						return;
					}
					NET_IN_INIT_DEVICE_ACCOUNT inParam = new NET_IN_INIT_DEVICE_ACCOUNT();
					// The request reuses the init status and MAC from the search result, and the
					// user name is always admin.
					inParam.byInitStatus = devicNetInfo.byInitStatus;
					System.arraycopy(devicNetInfo.szMac, 0, inParam.szMac, 0,
							devicNetInfo.szMac.length);
					// Strings are copied as default-charset bytes into the fixed buffers of the
					// input struct.
					System.arraycopy(pwd.getBytes(), 0, inParam.szPwd, 0,
							pwd.getBytes().length);
					String defaultUser = "admin";
					System.arraycopy(defaultUser.getBytes(), 0,
							inParam.szUserName, 0, defaultUser.getBytes().length);
					// The contact goes into szMail or szCellPhone according to contactType, and is
					// left out when empty.
					if (cellPhone.length() != 0) {
						if (contactType == 1) {
							System.arraycopy(cellPhone.getBytes(), 0,
									inParam.szMail, 0, cellPhone.getBytes().length);
						} else {
							System.arraycopy(cellPhone.getBytes(), 0,
									inParam.szCellPhone, 0, cellPhone.getBytes().length);
						}
					}
					NET_OUT_INIT_DEVICE_ACCOUNT outParam = new NET_OUT_INIT_DEVICE_ACCOUNT();
					if (INetSDK.InitDevAccount(inParam, outParam, 5 * 1000, null)) {
						mHandler.obtainMessage(INIT_SUCCESS).sendToTarget();
					} else {
						Message msg = mHandler.obtainMessage(INIT_FAILD,INetSDK.GetLastError());
						mHandler.sendMessage(msg);
					}
				}
			});
			initThread.start();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_init_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		devicNetInfo = (DEVICE_NET_INFO_EX) getIntent().getSerializableExtra(
				"devicNetInfo");
		if (devicNetInfo != null) {
			byte[] pwdReset = StringUtility
					.getByteArray(devicNetInfo.byPwdResetWay);
			// contactType is 1 only when the array has more than two bytes and the second-to-last
			// is 1; for example {0, 0, 1, 0} gives pwdReset[2] == 1, so email is used. A missing
			// extra leaves the default 0.
			if (pwdReset.length > 2 && pwdReset[pwdReset.length - 2] == 1) {
				contactType = 1;
			} else {
				contactType = 0;
			}
		}
		initView();
		initTitle();
	}
	
    /**
     * Starts the asynchronous rule lookup by MAC; with no device info nothing is started.
     */
    private void getPwdSpecificationMac(){
    	if(devicNetInfo != null){
    		// trim strips the trailing zero bytes of the fixed MAC buffer from the string.
    		GetPwdSpecificationMacTask task = new GetPwdSpecificationMacTask(new String( devicNetInfo.szMac).trim(), DeviceInitActivity.this);
    		task.execute("");
    	}
    }

	@Override
	public void onGetPwdSpecificationMacResult(int result,
			NET_OUT_PWD_SPECI outParam) {
		Log.i("info", "resultCode=" + result);
		// The progress dialog shown on confirm is dismissed first, whatever the result.
		hindProgressDialog();
		String password = null;
		password = newPwd.getText().toString();
		String con_password = confirmPwd.getText().toString();
		// On 20000, logged as get rule ok, the password is checked in order: match, Chinese
		// characters, the device's min and max length, then each character.
		if (result == 20000) {
			Log.i("info", "get rule ok");
			Log.i("info", "max=" + outParam.nMaxPwdLen);
			Log.i("info", "min=" + outParam.nMinPwdLen);
			Log.i("info", "charlist=" + new String(outParam.szCharList).trim());
			Log.i("info", "type=" + new String(outParam.szType).trim());
			if (!password.equals(con_password)) {
				showToast(getResources().getString(
						R.string.common_msg_pwd_modify_dif_pwd));
				return;
			}
			if (StringUtility.isChineseStr(password)) {
				showToast(getResources().getString(
						R.string.device_password_rule));
				return;
			}
			// Example: with nMinPwdLen 8 and nMaxPwdLen 32, a 6-character password gets the min
			// message formatted with 8.
			if (password.length() < outParam.nMinPwdLen) {
				showToast(String.format(getResources().getString(R.string.device_pwd_rule_min), 
						       outParam.nMinPwdLen));
				return;
			}
			if (password.length() > outParam.nMaxPwdLen) {
				showToast(String.format(getResources().getString(R.string.device_pwd_rule_max), 
					       outParam.nMaxPwdLen));
				return;
			}
			char[] pwd = password.toCharArray();
			char[] charlist = new String(outParam.szCharList).trim()
					.toCharArray();
			String type = new String(outParam.szType).trim();
			// A character passes if it falls in a class named in type (Lower, Upper, Number,
			// matched by substring) or appears in charlist. Example: type Lower,Number with
			// charlist _ accepts ab_1 but stops at # in ab#.
			for (int i = 0; i < pwd.length; i++) {
				char p = pwd[i];
				if (type.contains("Lower")) {
					if (p >= 'a' && p <= 'z') {
						continue;
					}
				}
				if (type.contains("Upper")) {
					if (p >= 'A' && p <= 'Z') {
						continue;
					}
				}
				if (type.contains("Number")) {
					if (p >= '0' && p <= '9') {
						continue;
					}
				}
				// With an empty charlist, any character outside the enabled classes is rejected at
				// once.
				if (charlist.length == 0) {
					showToast(getResources().getString(
							R.string.device_password_rule));
					return;
				}
				// The scan breaks on the first match; reaching the last entry without one rejects
				// the password.
				int m = 0;
				for (; m < charlist.length; m++) {
					if (pwd[i] != charlist[m]) {
						if (m == charlist.length - 1) {
							showToast(getResources().getString(
									R.string.device_password_rule));
							return;
						}
						continue;
					} else {
						break;
					}
				}

			}
			// Same phone rule as on confirm: a non-empty phone entry needs 11 characters.
			if ((contactType!= 1)&&((contact.getText().toString().length() < 11)&&(contact.getText().toString().length()>0))) {
				showToast(getResources().getString(
						R.string.device_init_china_tips));
				return;
			}
		} else if (result == 0x8000004F) {
			// Result 0x8000004F, logged as NET_UNSUPPORTED, falls back to the same local checks as
			// onClick.
			Log.i("info", "get rule ok-NET_UNSUPPORTED");
			int error = StringUtility.checkDevPwd(password,con_password);
			if (error == 60001) {
				showToast(getResources().getString(R.string.common_msg_pwd_modify_dif_pwd));
				return;
			}
			if(error == 60002){
				  showToast(getResources().getString(R.string.device_password_rule));
				  return;
			}
			if(error == 60003){
				showToast(getResources().getString(R.string.device_password_rule_length));
				return;
			}
			if(contact.getText().toString().length()>0&&contactType == 1){
				if(!StringUtility.checkEmail(contact.getText().toString())){
					showToast(getResources().getString(R.string.ddns_invalid_email));
					return;
				}
			}
			if ((contactType!= 1)&&((contact.getText().toString().length() < 11)&&(contact.getText().toString().length()>0))) {
				showToast(getResources().getString(
						R.string.device_init_china_tips));
				return;
			}
		} else {
			// Any other result shows the failure message and sends nothing to the device.
			Log.i("info", "get rule error");
			 showToast(getResources().getString(
				R.string.device_init_failed));
			return;
		}
		// Reached only after one of the two checked branches; from here the init request matches
		// onClick.
		showProgressDialog(getResources().getString(
				R.string.device_init_initializing), false);
		final String cellPhone = contact.getText().toString();
		password = newPwd.getText().toString();
		final String pwd = password;
		Thread initThread = new Thread(new Runnable() {

			@Override
			public void run() {
				if (devicNetInfo == null) {
					Message msg = mHandler.obtainMessage(INIT_FAILD, -404);
					mHandler.sendMessage(msg);
					return;
				}
				NET_IN_INIT_DEVICE_ACCOUNT inParam = new NET_IN_INIT_DEVICE_ACCOUNT();
				inParam.byInitStatus = devicNetInfo.byInitStatus;
				System.arraycopy(devicNetInfo.szMac, 0, inParam.szMac, 0,
						devicNetInfo.szMac.length);
				System.arraycopy(pwd.getBytes(), 0, inParam.szPwd, 0,
						pwd.getBytes().length);
				String defaultUser = "admin";
				System.arraycopy(defaultUser.getBytes(), 0, inParam.szUserName,
						0, defaultUser.getBytes().length);
				if (cellPhone.length() != 0) {
					if (contactType == 1) {
						System.arraycopy(cellPhone.getBytes(), 0,
								inParam.szMail, 0, cellPhone.getBytes().length);
					} else {
						System.arraycopy(cellPhone.getBytes(), 0,
								inParam.szCellPhone, 0, cellPhone.getBytes().length);
					}
				}
				NET_OUT_INIT_DEVICE_ACCOUNT outParam = new NET_OUT_INIT_DEVICE_ACCOUNT();
				if (INetSDK
						.InitDevAccount(inParam, outParam, 5 * 1000, null)) {
					mHandler.obtainMessage(INIT_SUCCESS).sendToTarget();
				} else {
					Message msg = mHandler.obtainMessage(INIT_FAILD,
							INetSDK.GetLastError());
					mHandler.sendMessage(msg);
				}
			}
		});
		initThread.start();
	}

	/**
	 * Created with the activity on the UI thread, so messages from the worker thread are handled
	 * there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Messages that arrive once the activity is finishing are dropped, so a closing screen
			// shows no toast and sets no result.
			if (DeviceInitActivity.this.isFinishing()) {
				return;
			}
			hindProgressDialog();
			switch (msg.what) {
			case INIT_SUCCESS:
				showToast(getResources().getString(
						R.string.device_init_succeed));
				// Closes this screen and, through CLOSE_DEVICE_INIT, its callers.
				setResult(CLOSE_DEVICE_INIT);
				finish();
				break;
			case INIT_FAILD:
				// On failure the form stays open for another try.
				showToast(getResources().getString(R.string.device_init_failed));
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, leaving the close button and a successful init as the only
		// ways out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
