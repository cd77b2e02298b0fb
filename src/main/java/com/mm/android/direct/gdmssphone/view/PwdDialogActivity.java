/*
 * Shows one small dialog-style screen whose behaviour is chosen by the integer "type" extra:
 * checking a stored password, entering a device name, an e-map name or a preset point number, or
 * renaming a device channel or a group. setupByType sets up the fields and attaches the confirm
 * and cancel handlers for the chosen type. Name checks and saves go through the presenter, which
 * reports back through onCancel, onConfirm and onResult, while the password and preset-point paths
 * set the activity result and finish directly. setupByType reads nameEdit and dialogPresenter, so
 * initView and initListener must have run before initData.
 */
package com.mm.android.direct.gdmssphone.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.commonmodule.event.IntentEvent;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.contract.PwdDialogContract;
import com.mm.android.direct.gdmssphone.presenter.DialogPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.logic.utility.Aes256Utiles;
import com.mm.logic.utility.PasswordCipher;

public class PwdDialogActivity<T extends PwdDialogContract.Presenter> extends BaseMvpActivity
        implements PwdDialogContract.View2
{

    /**
     * Name field used by every type except 1, which hides it and shows the separate password field
     * instead.
     */
    private ClearPasswordEditText nameEdit;

    private View confirmView, cancelView;

    /**
     * 1:输入密码 2:修改设备名称 3:输入电子地图名称 4:输入预置点 5/6:修改分组名称
     */
    private int dialogType;

    /**
     * Caller tag from the "from" extra. The value "isPad" makes the password dialog post
     * modify_password events on confirm and cancel.
     */
    private String source;

    protected PwdDialogContract.Presenter dialogPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().pwdDialogActivity = this;
    }

    @Override
    protected void initPresenter()
    {
        // On tablets the dialog theme has to be applied before setContentView so that the inflated
        // layout picks it up.
        if(ProviderLocator.getDmssCompatibleProvider().isPad()){
            setTheme(R.style.Theme_Dialog_ex_pad_title);
        }
        setContentView(R.layout.group_name);
    }

    @Override
    protected void initView()
    {
        nameEdit = (ClearPasswordEditText) findViewById(R.id.groupname_edit);
        nameEdit.setNeedEye(false);
        confirmView = findViewById(R.id.group_confirm);
        cancelView = findViewById(R.id.group_cancel);
        // Tablet styling gives a dark background, separator colours and light text for both edit
        // fields. The local nameEdit below looks up the same groupname_edit view that the field
        // holds.
        if(ProviderLocator.getDmssCompatibleProvider().isPad()){
            findViewById(R.id.root).setBackgroundResource(R.drawable.alert_dialog_corner_bg_black);
            findViewById(R.id.line).setBackgroundColor(Color.argb(255,64,78,94));
            findViewById(R.id.line_horizontal).setBackgroundColor(Color.argb(255,64,78,94));
            ClearPasswordEditText enterPwdEdit = (ClearPasswordEditText) findViewById(R.id.enter_password_edit);
            enterPwdEdit.setBackgroundColor(Color.argb(255,34,42,51));
            enterPwdEdit.setTextColor(Color.argb(255,255,255,255));
            setTitleColor(Color.argb(255,255,255,255));
            ClearPasswordEditText nameEdit = (ClearPasswordEditText) findViewById(R.id.groupname_edit);
            nameEdit.setBackgroundColor(Color.argb(255,34,42,51));
            nameEdit.setTextColor(Color.argb(255,255,255,255));
            setTitleColor(Color.argb(255,255,255,255));
        }
    }

    @Override
    protected void initListener()
    {
        // The presenter is built here because the listeners that setupByType attaches in initData
        // call it.
        dialogPresenter = new DialogPresenter<>(this);
    }

    @Override
    protected void initData()
    {
        source = getIntent().getStringExtra("from");
        dialogType = getIntent().getIntExtra("type", 0);
        // A missing "type" extra gives 0, which matches no branch in setupByType, so no confirm or
        // cancel handlers are attached.
        setupByType(dialogType);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While the password check is shown, every key event is consumed, so Back cannot close it
        // and only the confirm or cancel button ends it.
        return dialogType == 1 ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCancel()
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onConfirm()
    {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onResult(Intent intent)
    {
        // A null intent is ignored and the dialog stays open.
        if (intent != null)
        {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * <pre>
     * 根据不同种类初始化
     * </pre>
     */
    protected void setupByType(int type)
    {
        // Types 5 and 6 share one name dialog, prefilled with the "groupName" extra. On confirm,
        // type 5 renames a device channel and type 6 renames a group.
        if (type == 5
                || type == 6)
        {
            setTitle(getString(R.string.common_name_input));
            final String groupName = getIntent().getStringExtra(
                    "groupName");
            // channel_id defaults to -1 on this path, while type 2 uses a default of 0.
            final int channelId = getIntent().getIntExtra("channel_id", -1);
            nameEdit.setText(groupName);
            nameEdit.addTextChangedListener(new TextWatcher()
            {

                @Override
                public void onTextChanged(CharSequence s, int start,
                        int before, int count)
                {
                    // The text is passed through the presenter's filter. If anything was removed,
                    // writing the filtered text back fires this watcher again and a toast reports
                    // the rejected characters. The cursor is then put back at the end.
                    String str = nameEdit.getText().toString();
                    str = dialogPresenter.filterName(str);
                    if (!nameEdit.getText().toString().equals(str))
                    {
                        nameEdit.setText(str);
                        Toast.makeText(PwdDialogActivity.this, R.string.common_msg_illeagl_unicode,
                                Toast.LENGTH_LONG).show();
                    }
                    nameEdit.setSelection(nameEdit.length());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {

                }
            });
            confirmView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    String groupName = nameEdit.getText().toString();
                    groupName = groupName.trim();
                    // The original name from the intent is passed so that keeping the same name is
                    // accepted without the duplicate check.
                    if (!validateGroupName(PwdDialogActivity.this.getIntent().getStringExtra("groupName"),groupName)){
                        return;
                    }
                    if (type == 5)
                    {
                        dialogPresenter.renameDevice(groupName,channelId);
                    }else{
                        dialogPresenter.renameGroup(PwdDialogActivity.this.getIntent().getStringExtra("groupName"), groupName);
                    }
                    hideKeyboard();
                    Intent data = new Intent();
                    data.putExtra("groupName",groupName);
                    // The new name goes back in a "groupName" extra, and the intent is handed to
                    // the presenter instead of finishing here.
                    dialogPresenter.finishWithResult(data);


                }
            });
            cancelView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    hideKeyboard();
                    dialogPresenter.cancel();
                }
            });
		}
		else if (type == 4)
		{
			setTitle(getString(R.string.preview_preset_point_input));
			// The numeric input type only limits the keyboard; the range check on confirm still
			// applies.
			nameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			confirmView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					int index = -1;
					// An empty or non-numeric field throws NumberFormatException and shows the
					// same range toast as an out-of-range value.
					try
					{
						index = Integer.parseInt(nameEdit.getText().toString()
								.trim());
					}
					catch (Exception e)
					{
						showToastResWithDuration(R.string.preview_preset_point_range,Toast.LENGTH_SHORT);
						return;
					}
					// The accepted range is 1 to 127 inclusive: "0" and "128" are rejected, while
					// "5" returns point = 5.
					if (index < 1 || index > 127)
					{
						showToastResWithDuration(R.string.preview_preset_point_range,Toast.LENGTH_SHORT);
						return;
					}
					hideKeyboard();
					Intent i = new Intent();
					i.putExtra("point", index);
					setResult(RESULT_OK, i);
					finish();
				}
			});
			cancelView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					hideKeyboard();
					setResult(RESULT_CANCELED);
					finish();
				}
			});
		}
		else if (type == 2)
		{
			setTitle(R.string.common_name_input);
			final int deviceId = getIntent().getIntExtra("deviceId", 0);
			final int channelId = getIntent().getIntExtra("channel_id", 0);
			confirmView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
                    // Hiding the keyboard and calling presenter.save() happen only after the name
                    // has passed validation and been handed to saveDevice.
                    if (saveDeviceName(deviceId, channelId)) {
                        PwdDialogActivity.this.hideKeyboard();
                        dialogPresenter.save();
                    }
				}
			});
			cancelView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					hideKeyboard();
					dialogPresenter.cancel();
				}
			});
		}
		else if (type == 1)
		{
			// The password dialog cannot be dismissed by tapping outside it.
			setFinishOnTouchOutside(false);
			nameEdit.setVisibility(View.GONE);
			final ClearPasswordEditText enterPasswordEdit = (ClearPasswordEditText) findViewById(R.id.enter_password_edit);
			enterPasswordEdit.setNeedEye(true);
			enterPasswordEdit.setVisibility(View.VISIBLE);
			setTitle(getString(R.string.RC_account_enter_password));
			// This is the stored value to compare against. With isAes set, it is cipher text that
			// is decrypted before the comparison.
			final String psw = getIntent().getStringExtra("password");
			final boolean isAes = getIntent().getBooleanExtra("isAes", false);
			confirmView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					String editStr = enterPasswordEdit.getText().toString();
					// A plain match with the stored value is accepted first, without any
					// decryption.
					if (editStr.equals(psw))
					{
						if("isPad".equals(PwdDialogActivity.this.source))
						{
							new IntentEvent("modify_password_ok_action", PwdDialogActivity.this.getIntent()).post();
						}
						hideKeyboard();
						// The incoming intent is returned as the result, so the caller gets its
						// own extras back.
						setResult(RESULT_OK, getIntent());
						finish();
						// Below Lollipop, success is also posted as a pwd_protection_right event
						// after finish.
						if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
							new IntentEvent("pwd_protection_right", getIntent()).post();
						}
					}
					else
					{
						// Otherwise compareStr starts as the stored value, and each decryption
						// attempt may replace it. A failed attempt keeps the previous value.
						String compareStr = psw ;
						// For AES input, or on a tablet, the current decrypt is tried first, then
						// the legacy variant for the running SDK level.
						if(isAes){
							try
							{
								compareStr = Aes256Utiles.decrypt("YOUR_AES_KEY",psw);
							}
							catch (Exception e)
							{
								e.printStackTrace();
								try {
									if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
										compareStr = Aes256Utiles.decryptLegacyM("YOUR_AES_KEY", psw);
									} else {
										compareStr = Aes256Utiles.decryptLegacy("YOUR_AES_KEY", psw);
									}
								}catch (Exception e2){
									e2.printStackTrace();
								}
							}
						}else{
							if(ProviderLocator.getDmssCompatibleProvider().isPad()) {
								try
								{
									compareStr = Aes256Utiles.decrypt("YOUR_AES_KEY",psw);
								}
								catch (Exception e)
								{
									e.printStackTrace();
									try {
										if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
											compareStr = Aes256Utiles.decryptLegacyM("YOUR_AES_KEY", psw);
										} else {
											compareStr = Aes256Utiles.decryptLegacy("YOUR_AES_KEY", psw);
										}
									}catch (Exception e2){
										e2.printStackTrace();
									}
								}
							}
						}

						// This block runs after, and may overwrite, any result from the branches
						// above. If it throws, the earlier value is kept.
						try {
							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
								compareStr = Aes256Utiles.decryptM("YOUR_AES_KEY", psw);
							}else{
								// Below M, the typed text is encrypted and compared with the
								// stored value. On a match, compareStr becomes the typed text so
								// the check below succeeds.
								if (psw != null && psw.equals(PasswordCipher.encrypt("YOUR_AES_KEY", editStr))) {
									compareStr = editStr;
								}
							}
						}catch (Exception e){
							e.printStackTrace();
						}

						// These are the same success steps as the plain-match branch. On failure,
						// the wrong-password toast is shown and the dialog stays open.
						if(editStr.equals(compareStr))
						{
							if("isPad".equals(PwdDialogActivity.this.source))
							{
								new IntentEvent("modify_password_ok_action", PwdDialogActivity.this.getIntent()).post();
							}
							hideKeyboard();
							setResult(RESULT_OK, getIntent());
							finish();
							if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
								new IntentEvent("pwd_protection_right", getIntent()).post();
							}
						}
						else
						{
							showToastResWithDuration(R.string.login_psw_error,Toast.LENGTH_SHORT);
						}
					}
				}
			});
			cancelView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if("isPad".equals(PwdDialogActivity.this.source))
					{
						new IntentEvent("modify_password_cancel_action").post();
					}
					hideKeyboard();
					setResult(RESULT_CANCELED);
					finish();
					if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
						new IntentEvent("pwd_protection_cancel", getIntent()).post();
					}
					// When the "flag" extra is set, cancelling removes all devices, finishes every
					// activity and ends the process.
					if (getIntent().getBooleanExtra("flag", false)) {
						LoginModule.getInstance().removeAllDevices();
                        MyApplication.getInstance().finishAllActivities();
						System.exit(0);
					}
				}
			});
		}else if (type == 3)
		{
			setTitle(getString(R.string.common_name_input));
			final String name = getIntent().getStringExtra(
					"name");
			// A missing "name" extra leaves the field empty, so any non-empty name then needs the
			// availability check.
			if (name != null)
			{
				nameEdit.setText(name);
			}
			nameEdit.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count)
				{
					String str = nameEdit.getText().toString();
                    str = dialogPresenter.filterName(str);
					if (!nameEdit.getText().toString().equals(str))
					{
						nameEdit.setText(str);
						Toast.makeText(PwdDialogActivity.this, R.string.common_msg_illeagl_unicode,
								Toast.LENGTH_LONG).show();
					}
					nameEdit.setSelection(nameEdit.length());
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after)
				{
					
				}
				
				@Override
				public void afterTextChanged(Editable s)
				{
					
				}
			});
			confirmView.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
					String groupName = nameEdit.getText().toString();
					groupName = groupName.trim();
					// trim() never returns null, so only the empty check matters: blank or
					// all-space input shows the empty-name toast.
					if (groupName != null && groupName.length() != 0)
					{
						// Keeping the original name skips the availability check. The accepted
						// name goes back as "emapName".
						if (!groupName.equals(name) && !dialogPresenter.isNameAvailable(groupName))
						{
							showToastResWithDuration(R.string.common_name_exist,Toast.LENGTH_SHORT);
							return;
						}
						hideKeyboard();
						Intent intent = new Intent();
						intent.putExtra("emapName", groupName);
						dialogPresenter.finishWithResult(intent);
						
					}
					else
					{
						showToastResWithDuration(R.string.common_name_null,Toast.LENGTH_SHORT);
					}
				}
			});
			cancelView.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					hideKeyboard();
					dialogPresenter.cancel();
				}
			});
			
		}
		// Moves the cursor to the end of any prefilled name, whatever the type.
		String name = nameEdit.getText().toString();
		nameEdit.setSelection(name.length());
	}

    /**
     * Returns true only after validation passed and the trimmed name was sent to
     * presenter.saveDevice. On false, the user has already seen a toast.
     */
    private boolean saveDeviceName(int deviceId,int channelId) {
        String groupName = nameEdit.getText().toString().trim();
        if (!validateDeviceName(groupName, deviceId,channelId)){
            return false;
        }
        dialogPresenter.saveDevice(groupName,deviceId,channelId);
        return true;
    }

    /**
     * Checks run in order: empty, then invalid according to the presenter, then taken for this
     * device. Each failure shows its own toast and returns false.
     */
    private boolean validateDeviceName(String groupName, int deviceId,int channelId){
        if (groupName != null && groupName.length() != 0)
        {
            if (!dialogPresenter.isValidName(groupName))
            {
                showToastResWithDuration(R.string.common_name_invalid,Toast.LENGTH_SHORT);
            }    // 名称合法性
            else
            {
                if (dialogPresenter.isDeviceNameAvailable(deviceId, groupName))
                {
                    return true;
                }    // 检查名称重复性
                else
                {
                    showToastResWithDuration(R.string.common_name_exist,Toast.LENGTH_SHORT);
                }
            }
        }
        else
        {
            showToastResWithDuration(R.string.common_name_null,Toast.LENGTH_SHORT);
        }
        return false;
    }

    /**
     * Same order as validateDeviceName, except that a name equal to origin passes without the
     * availability check, so renaming "Lobby" to "Lobby" returns true.
     */
    private boolean validateGroupName(String origin,String groupName){
        if (groupName != null && groupName.length() != 0)
        {
            if (!dialogPresenter.isValidName(groupName))
            {
                showToastResWithDuration(R.string.common_name_invalid,Toast.LENGTH_SHORT);
            }  // 名称合法性
            else
            {
                if ((groupName.equals(origin)) || dialogPresenter.isGroupNameAvailable(groupName))
                {
                    return true;
                }    //是原组名或者名称没有重复
                else
                {
                    showToastResWithDuration(R.string.common_name_exist,Toast.LENGTH_SHORT);
                }
            }
        }
        else
        {
            showToastResWithDuration(R.string.common_name_null,Toast.LENGTH_SHORT);
        }
        return false;
    }
}
