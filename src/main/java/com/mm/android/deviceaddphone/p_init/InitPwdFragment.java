/*
 * Collects a new device password and a contact value, then asks a PwdPresenter to initialise the
 * device described by the DEVICE_NET_INFO_EX given to newInstance. Input on the password field
 * passes through a character filter and a 32-character cap. A strength bar tracks the password
 * text but shows only while the field has focus. The presenter drives the next steps through the
 * view callbacks: it can change the contact field's input type, open the error page or the cloud
 * access page, or end the flow. The back button asks for confirmation, with a different message
 * and exit action in add mode 104.
 */
package com.mm.android.deviceaddphone.p_init;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceadd.R;
import com.mm.android.deviceaddbase.contract.PwdContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddbase.presenter.PwdPresenter;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.CharacterFilter;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.PwdStrengthBar;

public class InitPwdFragment<T extends PwdContract.Presenter> extends BaseMvpFragment<T>
        implements View.OnClickListener, PwdContract.IView {

    private ClearPasswordEditText pwdEdit, contactEdit;
    private TextView sureButton;
    private PwdStrengthBar strengthBar;

    /**
     * The net info object is stored as Serializable under the "devicNetInfo" key and reaches the
     * presenter in initData.
     */
    public static Fragment newInstance(DEVICE_NET_INFO_EX devicNetInfo) {

        Fragment fragment = new InitPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("devicNetInfo", devicNetInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_init_layout_phone, container, false);
    }

    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);

        contactEdit = (ClearPasswordEditText) rootView.findViewById(R.id.device_init_contact);
        sureButton = (TextView) rootView.findViewById(R.id.device_init_sure);
        pwdEdit = (ClearPasswordEditText) rootView.findViewById(R.id.device_init_password);
        pwdEdit.setNeedEye(true);
        strengthBar = (PwdStrengthBar) rootView.findViewById(R.id.device_new_pwd_strength);
        sureButton.setOnClickListener(this);

        // setFilters replaces any filters the field already had. The new set is a CharacterFilter
        // built from a single space plus a length limit, so pasted text is cut off at 32
        // characters.
        pwdEdit.setFilters(new InputFilter[]{
                new CharacterFilter(" "),
                new InputFilter.LengthFilter(32)
        });
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The strength is recomputed from the full text after every edit, deletions
                // included, so the bar follows the current value rather than the last keystroke.
                strengthBar.setStrength(StringUtils2.checkPasswordStrength(s.toString()));
            }
        });

        pwdEdit.setOnFocusChangeEXListener(new ClearPasswordEditText.OnFocusChangeExListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The bar is visible only while the password field holds focus; losing focus hides
                // it again.
                if (hasFocus) {
                    strengthBar.setVisibility(View.VISIBLE);
                } else {
                    strengthBar.setVisibility(View.GONE);
                }
            }
        });
        // The bar starts hidden, and focus is then requested on the password field. From here on,
        // the bar appears only through the focus listener above.
        strengthBar.setVisibility(View.GONE);
        pwdEdit.setFocusable(true);
        pwdEdit.setFocusableInTouchMode(true);
        pwdEdit.requestFocus();
    }

    @Override
    protected void initPresenter() {
        presenter = (T) new PwdPresenter<>(this, getActivity());
    }

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getArguments());
    }

    private void initTitleBar(View view) {
        ImageView leftBtn = view.findViewById(R.id.title_left_image);
        leftBtn.setOnClickListener(this);
        leftBtn.setBackgroundResource(R.drawable.title_btn_back);

        TextView titleTV = (TextView) view.findViewById(R.id.title_center);
        titleTV.setText(R.string.device_add_title);
    }

    @Override
    public void onClick(View v) {
        // Clicks for which isFastDoubleClick returns true are ignored for every button on this
        // page, confirm and back alike.
        if(!DensityUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.device_init_sure) {
                presenter.initDevice(pwdEdit.getText().toString(), contactEdit.getText().toString());
            } else if (v.getId() == R.id.title_left_image) {
                // In add mode 104, confirming the exit only finishes the hosting activity. In
                // other modes exitAddFlow leaves the add flow through the fragment manager. Both
                // cancel listeners have empty bodies.
                if (DeviceAddManager.getAddDeviceInfo().getAddMode() == 104) {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.device_add_exit_net_config);
                    builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            getActivity().finish();
                        }
                    });
                    builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                        }
                    });
                    builder.show();
                } else {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.device_add_exit_tips);
                    builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            AddDeviceNavigator.exitAddFlow(getFragmentManager());
                        }
                    });
                    builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    @Override
    public String getPassword() {
        return pwdEdit.getText().toString();
    }

    @Override
    public String getContact() {
        return contactEdit.getText().toString();
    }

    @Override
    public void setContactInputType(int bindCodeType) {
        // Type 1 keeps the layout's contact settings. Any other value switches the field to phone
        // input: TYPE_CLASS_NUMBER (2) ORed with TYPE_CLASS_PHONE (3) gives 3, the phone class.
        // The field's filter list is also replaced by a single 11-character limit.
        if(bindCodeType != 1){
            contactEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
            contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
    }

    @Override
    public void showError(String pwdError) {
        // The error text from the presenter is passed unchanged to the error page.
        AddDeviceNavigator.goToErrorPage(this, pwdError);
    }

    @Override
    public void isUiReady() {
        AddDeviceNavigator.goToCloudAccessPage(this);
    }

    @Override
    public void registerIntentReceiver() {
        // Same ending as the cloud access step: in add mode 104 the presenter finishes the
        // configuration and the activity returns result 301 and closes; otherwise the add-finished
        // page opens.
        if (DeviceAddManager.getAddDeviceInfo().getAddMode() == 104) {
            presenter.finishConfig();
            getActivity().setResult(301);
            getActivity().finish();
        } else {
            AddDeviceNavigator.goToAddFinished(this);
        }
    }
}
