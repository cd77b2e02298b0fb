/*
 * Screen for changing a device's password. It reads a device id from the launching intent and
 * looks up the stored Device, and on save it checks the new and confirm fields before passing the
 * old and new passwords to AccountModule. The reply comes back through onModifyPW, which works
 * because onResume registers this activity as AccountModule's callback. On success the new
 * password is stored, the device is reloaded, the fields are cleared and the device is logged out.
 * A progress dialog covers the request and is hidden on every reply, on exit and on destroy.
 */
package com.mm.android.direct.remoteconfig.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.StringUtility;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.PwdStrengthBar;
import com.mm.buss.account.AccountModule;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.io.UnsupportedEncodingException;

public class ModifyPasswordActivity extends BaseActivity
  implements AccountModule.AccountCallBack
{
  private EditText mConfirmEdit;
  private int mDeviceId;
  private Device mLocalDevice;
  private EditText mNewEdit;
  private EditText mOldEdit;
  private PwdStrengthBar newPwdBar;
  private Handler mHandler = new Handler();

  /**
   * Returns true only when the UTF-8 encoding is at most 32 bytes, so characters outside ASCII
   * count for more than one: 11 CJK characters take 33 bytes and fail. If the encoding is
   * unsupported, the result stays false.
   */
  private boolean checkPasswordLen(String password)
  {
    boolean valid = false;
    try
    {
      int byteLength = password.getBytes("utf-8").length;
      if (byteLength <= 32)
        valid = true;
      
    }
    catch (UnsupportedEncodingException e)
    {
    	e.printStackTrace();  
    }
    
    return valid;
  }

  private void clear()
  {
    hindProgressDialog();
  }

  /**
   * Hides any progress dialog before finishing, then plays the back-slide animation, which must be
   * set after finish() to apply to this transition.
   */
  private void exit()
  {
    clear();
    finish();
    overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
  }

  /**
   * Leaves mLocalDevice null when no device has this id, for example the default -1;
   * modifyPassword checks for that case.
   */
  private void getLocalDevice(int deviceId)
  {
    this.mLocalDevice = DeviceManager.instance().getDeviceByID(deviceId);
  }

  private void initUI()
  {
    ((TextView)findViewById(R.id.title_center)).setText(R.string.remote_type_account_pwd_modify);
    ImageView backImage = (ImageView)findViewById(R.id.title_left_image);
    backImage.setBackgroundResource(R.drawable.title_btn_back);
    backImage.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        ModifyPasswordActivity.this.exit();
      }
    });
    ImageView saveImage = (ImageView)findViewById(R.id.title_right_image);
    saveImage.setBackgroundResource(R.drawable.title_save_btn);
    saveImage.setVisibility(View.VISIBLE);
    saveImage.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        ModifyPasswordActivity.this.modifyPassword();
      }
    });
    this.mOldEdit = ((EditText)findViewById(R.id.password_old_text));
    this.mNewEdit = ((EditText)findViewById(R.id.password_new_text));
    this.mConfirmEdit = ((EditText)findViewById(R.id.password_confirm_text));
    this.mConfirmEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View view, boolean hasFocus)
      {
        // Clears any error shown on the confirm field once it loses focus.
        if (!hasFocus)
          ModifyPasswordActivity.this.mConfirmEdit.setError(null);
      }
    });
    this.newPwdBar = ((PwdStrengthBar)findViewById(R.id.device_new_pwd_strength));
    this.mNewEdit.addTextChangedListener(new TextWatcher()
    {
      public void afterTextChanged(Editable s)
      {
        // Strength is recomputed from the whole text after every edit.
        int strength = StringUtility.getPwdStrength(s.toString());
        ModifyPasswordActivity.this.newPwdBar.updateBar(strength);
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }
    });
    
    mNewEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                newPwdBar.setVisibility(View.VISIBLE);
            } else {
                newPwdBar.setVisibility(View.GONE);
            }
        }
    });
    // Starts hidden; the focus listener above shows the bar only while the new-password field is
    // focused.
    newPwdBar.setVisibility(View.GONE);
  }

  /**
   * checkDevPwd compares the trimmed new and confirm texts. Codes 60001, 60002 and 60003 each show
   * their own toast and stop. Any other code goes on to the request. The old password is not
   * checked locally.
   */
  private void modifyPassword()
  {
    String newPassword = mNewEdit.getText().toString().trim();
    int errorCode = StringUtility.checkDevPwd(newPassword, mConfirmEdit.getText().toString().trim());
    if (errorCode == 60001)
      showToast(getResources().getString(R.string.common_msg_pwd_modify_dif_pwd));
    else if (errorCode == 60002)
        showToast(getResources().getString(R.string.device_password_rule));
    else if (errorCode == 60003)
        showToast(getResources().getString(R.string.device_password_rule_length));
    else {
        // Clears any dialog that is still showing before a new one can be opened.
        hindProgressDialog();
        // Without a stored device there is nothing to send to, so a non-cancelable dialog is shown
        // that closes the screen on confirm.
        if (this.mLocalDevice == null) {
            this.showMyDialog(R.string.common_msg_connect_timeout, true);
        } else {
            // The progress dialog is not cancelable, so it stays until onModifyPW hides it.
            showProgressDialog(R.string.common_msg_wait, false);
            AccountModule.instance().modifyPW(mLocalDevice,
            		mOldEdit.getText().toString().trim(), newPassword);
        }
    }

  }

  /**
   * Posts to mHandler, which was created with the activity on the main thread, so the fields are
   * cleared on the UI thread whichever thread the reply came from.
   */
  private void refrashUI()
  {
    this.mHandler.post(new Runnable()
    {
      public void run()
      {
        ModifyPasswordActivity.this.mOldEdit.setText("");
        ModifyPasswordActivity.this.mNewEdit.setText("");
        ModifyPasswordActivity.this.mConfirmEdit.setText("");
      }
    });
  }

  /**
   * Builds the dialog inside runOnUiThread and skips it when the activity is finishing. An
   * exception while showing is printed and ignored.
   */
  private void showMyDialog(final int messageResId, final boolean exitOnConfirm)
  {
    runOnUiThread(new Runnable()
    {
      public void run()
      {
        if (!ModifyPasswordActivity.this.isFinishing())
        try
        {
          new AlertDialog.Builder(ModifyPasswordActivity.this).setTitle(R.string.common_msg_title).setMessage(messageResId).setCancelable(false).setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
            {
              if (exitOnConfirm)
                ModifyPasswordActivity.this.exit();
            }
          }).show();
          return;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
  }

  private void startUP()
  {
    UIUtility.checkInit(this);
    Intent intent = getIntent();
    // Falls back to -1 when the intent carries no deviceId.
    mDeviceId = intent.getIntExtra("deviceId", -1);
    getLocalDevice(this.mDeviceId);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    startUP();
    setContentView(R.layout.modify_password);
    // initUI must run after setContentView, because every findViewById it makes depends on the
    // inflated layout.
    initUI();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("disconnect");
  }

  protected void onDestroy()
  {
    clear();
    super.onDestroy();
  }

  /**
   * Routes the back key through exit so it gets the same cleanup and animation as the title-bar
   * back button.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      exit();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Result 0 means success: the trimmed new-password text is saved to the device record and
   * written through DeviceManager. The device is then re-read, the fields are cleared and the
   * device is logged out by id. Any other result shows an error toast.
   */
  public void onModifyPW(int result)
  {
    hindProgressDialog();
    if (result == 0)
    {
      // The new password must be read here, before refrashUI clears the field.
      this.mLocalDevice.setPassWord(this.mNewEdit.getText().toString().trim());
      DeviceManager.instance().updateDevice(this.mLocalDevice);
      getLocalDevice(this.mDeviceId);
      refrashUI();
      LoginModule.instance().logOut(this.mLocalDevice.getId());
      showToast(R.string.common_msg_pwd_modify_success);
      return;
    }
    // Only this code gets a "no permission" prefix joined to the ErrorHelper text with a comma.
    // Every other failure shows the ErrorHelper text alone.
    if (result == -2147483623)
    {
      showToast(getString(R.string.common_msg_no_permission) + "," + ErrorHelper.getError(result, this));
      return;
    }
    showToast(ErrorHelper.getError(result, this));
  }

  protected void onResume()
  {
    // Registered on each resume so AccountModule replies reach this instance.
    AccountModule.instance().setCallback(this);
    super.onResume();
  }
}
