/*
 * Lets the user type a phone number for an alarm box and writes it to the box's contact list.
 * onCreate reads the device from the launching intent, then sets up the title bar and a
 * byte-limited input field. Tapping the save text packs the number into a 32-byte buffer, logs in
 * and sends it on a worker thread. The worker posts a message to handler, which shows a toast and,
 * on success, returns RESULT_OK and closes the screen.
 */
package com.mm.android.direct.alarm.wired.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.gdmssphone.R;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.Device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;

public class AddContactNameActivity extends Activity implements OnClickListener {
	private Device device;
	private EditText nameEditText;
	/**
	 * Message codes the worker thread uses to report the save result; msg.obj carries the string
	 * resource id to toast.
	 */
	private final int successWhat = 234343;
	private final int failureWhat = 2234343;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case successWhat: {
				
				int resId = (Integer) msg.obj;
				Toast.makeText(AddContactNameActivity.this, resId, Toast.LENGTH_SHORT).show();
				// Only success sets RESULT_OK and closes; on failure the screen stays open so the
				// number can be saved again.
				AddContactNameActivity.this.setResult(RESULT_OK);
				finish();
				break;
			}
			case failureWhat: {
				int resId = (Integer) msg.obj;
				Toast.makeText(AddContactNameActivity.this, resId, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_device_name);
		loadDevice();
		initViews();
	}

	/**
	 * Expects the launching intent to carry extras holding an AlarmBoxDevice under "alarmBoxInfo";
	 * the cast throws for any other Device type.
	 */
	public void loadDevice() {
		Bundle bundle = getIntent().getExtras();
		this.device = (AlarmBoxDevice) bundle.getSerializable("alarmBoxInfo");
	}

	public void initViews() {
		setupTitleBar();
		nameEditText = (EditText) findViewById(R.id.name_text);
		nameEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		// Keeps the UTF-8 size of the field below 33 bytes, so at most 32, which fits the 32-byte
		// buffer built on save.
		nameEditText.addTextChangedListener(new ContactNameByteWatcher(nameEditText, null, 33));
		nameEditText.setFocusable(true);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(nameEditText, 0);
	}

	private void setupTitleBar() {
		ImageView backImage = (ImageView) findViewById(R.id.title_left_image);
		backImage.setBackgroundResource(R.drawable.title_manage_back_btn);
		backImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView saveTextView = (TextView) findViewById(R.id.title_right_text);
		saveTextView.setOnClickListener(this);
		saveTextView.setVisibility(View.VISIBLE);
		saveTextView.setText(R.string.smartconfig_step3);
		TextView titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(R.string.add_phone_number);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text:
			String savePhone = nameEditText.getText().toString().trim();
			// Bytes past the number stay zero, so the device always gets a fixed 32-byte field;
			// for example "12345" fills 5 bytes and leaves 27 zeros.
			final byte[] nameBytes = new byte[32];
			System.arraycopy(savePhone.getBytes(), 0, nameBytes, 0, savePhone.getBytes().length);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Each save opens a login through DeviceLoginHelper and passes its handle to
					// setContactList; the outcome reaches the UI only through handler.
					long loginID = DeviceLoginHelper.getInstance().login(device).handle;
					boolean isSaveOK = AlarmBoxHelper.setContactList(loginID, nameBytes);
					if (isSaveOK) {
						Message message = handler.obtainMessage();
						message.obj = R.string.setcontactlist_success;
						message.what = successWhat;
						handler.sendMessage(message);
					} else {
						Message message = handler.obtainMessage();
						message.obj = R.string.setcontactlist_failed;
						message.what = failureWhat;
						handler.sendMessage(message);
					}
				}
			}).start();
			// The keyboard is hidden at once, without waiting for the save result.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}
	/**
	 * TextWatcher that cuts newly inserted text so the whole field stays under maxBytes UTF-8
	 * bytes, and forwards every callback to the optional wrapped watcher.
	 */
	public class ContactNameByteWatcher implements TextWatcher {

		public ContactNameByteWatcher(EditText editText, TextWatcher watcher, int bytes) {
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
						// start2 is how many of the count inserted characters are kept, and it
						// shrinks by one until the text fits. Example with maxBytes 33: 30 ASCII
						// characters plus 5 pasted at the end give 35, 34 and 33 bytes for start2
						// 5, 4 and 3, then 32 bytes at start2 2, so 2 of the pasted characters
						// stay.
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
						// setText calls this watcher again with the shortened text, which already
						// fits, so that nested call changes nothing and the recursion stops; the
						// cursor goes right after the last kept character.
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
}
