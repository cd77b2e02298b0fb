/*
 * Collects the Wi-Fi credentials for smart config. A Step1Presenter is started and asked for the
 * current Wi-Fi info in initData, and it pushes the network name back through showSsid. When next
 * is tapped the presenter's submit runs, and the presenter calls saveWifiInfo when it is ready.
 * That method reads the displayed SSID and the typed password and hands both to the navigator for
 * step 2. The password field limits input length and can toggle between masked and plain text, and
 * the page also links to the system Wi-Fi settings and to a help page.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.contract.Step1Contract;
import com.mm.android.deviceaddbase.presenter.Step1Presenter;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.resources.R;

import java.io.UnsupportedEncodingException;

public class SmartConfigStep1Fragment<T extends Step1Contract.Presenter> extends BaseMvpFragment<T> implements View.OnClickListener,Step1Contract.View {

    public static Fragment newInstance(){
        return new SmartConfigStep1Fragment<>();
    }

    /**
     * Filled by showSsid and read back by saveWifiInfo, so the network name shown on screen is
     * exactly what step 2 receives.
     */
    private TextView ssidText;
    private TextView nextButton;
    /**
     * Its selected state tracks whether the password is currently shown in plain text: selected
     * means visible.
     */
    private ImageView displayPasswordView;
    private ClearPasswordEditText passwordEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smartconfig_step1_phone,container,false);
    }


    @Override
    protected void initView(View view) {
        ImageView navImage = (ImageView) view.findViewById(R.id.title_left_image);
        navImage.setBackgroundResource(R.drawable.title_btn_back);
        navImage.setOnClickListener(this);
        TextView title = (TextView)view.findViewById(R.id.title_center);
        title.setText(R.string.device_add_title);
        navImage = (ImageView) view.findViewById(R.id.title_right_image);
        navImage.setVisibility(View.VISIBLE);
        navImage.setOnClickListener(this);
        navImage.setBackgroundResource(R.drawable.common_nav_more_selector);

        ssidText = (TextView) view.findViewById(R.id.ssid);
        nextButton = (TextView) view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        displayPasswordView = (ImageView)view.findViewById(R.id.display_password);
        displayPasswordView.setOnClickListener(this);
        passwordEdit = (ClearPasswordEditText) view.findViewById(R.id.wifi_pwd);
        // The check adds the UTF-8 byte length of the whole current text to the character count of
        // the incoming text, and rejects the insertion completely instead of truncating it. For
        // example, 60 bytes already present plus 5 typed characters gives 65, which is over 64, so
        // "" is returned and nothing is inserted. With 60 plus 4, the sum is exactly 64 and the
        // input is kept.
        InputFilter inputFilter = new InputFilter() {//已输入内容按UTF-8字节计，与新输入字符数之和不超过64
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    int destLength = dest.toString().getBytes("utf-8").length;
                    int sourceLength = source.toString().length();
                    int sumLength = destLength+sourceLength;
                    if( sumLength> 64){
                        return "";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If the encoding is ever unavailable, every insertion is refused.
                    return "";
                }
                return source;
            }
        };
        // setFilters replaces the widget's filter array, so this byte-length filter is the only
        // one applied.
        passwordEdit.setFilters(new InputFilter[]{inputFilter});
        passwordEdit.setNeedEye(true);
        view.findViewById(R.id.smartconfig_step1_go_set_wifi).setOnClickListener(this);
        view.findViewById(R.id.smartconfig_step1_help).setOnClickListener(this);

    }

    @Override
    protected void initPresenter() {
        presenter = (T) new Step1Presenter<>(this, getActivity());
    }

    @Override
    protected void initData() {
        // Order matters here: the presenter is started before it is asked to load Wi-Fi info, and
        // that load ends in a showSsid callback.
        presenter.start(getActivity());
        presenter.loadWifiInfo();
    }

    @Override
    public void onDestroyView() {
        presenter.stop(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            AddDeviceNavigator.backFromSmartConfigStep1(getFragmentManager());

        } else if (id == R.id.title_right_image) {
            PopWindowFactory factory = new PopWindowFactory();
            factory.showPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);

        } else if (id == R.id.next) {
            presenter.submit();

        }else if (id  == R.id.display_password){
            // The caret position is saved first, because swapping the transformation method on a
            // text field moves the selection.
            int startIndex = passwordEdit.getSelectionStart();
            if(displayPasswordView.isSelected()){
                displayPasswordView.setSelected(false);
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                displayPasswordView.setSelected(true);
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Puts the caret back where it was before the toggle, so switching visibility does not
            // jump the cursor.
            Selection.setSelection(passwordEdit.getText(),startIndex);
        }else if(id == R.id.smartconfig_step1_go_set_wifi){
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 99);
        }else if(id == R.id.smartconfig_step1_help){
            AddDeviceNavigator.goSmartConfigStep1Tip(this);
        }
    }

    @Override
    public void showSsid(final String ssid) {
        // showSsid may be called from a non-main thread, so the text update is posted to the UI
        // thread; it is skipped when the fragment is no longer attached to an activity.
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ssidText.setText(ssid);
                }
            });
        }

    }

    @Override
    public void saveWifiInfo() {
        // Only the SSID is trimmed; the password is passed exactly as typed, so leading or
        // trailing spaces stay part of it.
        String ssid = this.ssidText.getText().toString().trim();
        String password = this.passwordEdit.getText().toString();
        AddDeviceNavigator.goSmartConfigStep2(this,ssid,password);
    }


}
