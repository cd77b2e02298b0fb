/*
 * Shows a screen where the user types a password for a scanned QR code string. newInstance stores
 * that string in the arguments under "resultString", and initData hands the whole Bundle to the
 * presenter. When the right title button is pressed, the presenter runs confirm and reads the
 * typed text back through getPassword. It can then call closePage, which finishes the host
 * activity, whereas the left title button only pops this fragment off the back stack.
 */
package com.mm.android.deviceaddphone.p_qrcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.deviceaddbase.contract.ImportQRCodeDePwdContract;
import com.mm.android.deviceaddphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.CharacterFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class ImportQRCodeDePwdFragment<T extends ImportQRCodeDePwdContract.Presenter> extends BaseMvpFragment<T> implements View.OnClickListener,
        ImportQRCodeDePwdContract.View {

    private ClearPasswordEditText passwordText;

    public static Fragment newInstance(String qrcodeString) {

        Bundle bundle = new Bundle();

        bundle.putString("resultString", qrcodeString);

        Fragment fragment = new ImportQRCodeDePwdFragment();

        fragment.setArguments(bundle);

        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.device_manager_devicecard_depwd_phone, container, false);

        return view;

    }

    @Override
    protected void initView(View view) {

        view.findViewById(R.id.title_left_image).setOnClickListener(this);

        view.findViewById(R.id.title_right_text).setOnClickListener(this);

        passwordText = (ClearPasswordEditText) view.findViewById(R.id.password_new_text);

        // The filters run in array order: CharacterFilter is built with a single space, then
        // LengthFilter caps the field at 32 characters, so pasted text longer than 32 is cut to
        // its first 32.
        passwordText.setFilters(new InputFilter[]{new CharacterFilter(" "), new InputFilter
                .LengthFilter(32)});

    }

    @Override
    protected void initPresenter() {

        // The concrete presenter is cast to T unchecked; newInstance creates the fragment as a raw
        // type, so no runtime check against T takes place.
        this.presenter = (T) new com.mm.android.deviceaddbase.presenter.ImportQRCodeDePwdPresenter(this);

    }

    @Override
    protected void initData() {

        presenter.handleArguments(getArguments());

    }

    @Override
    public void onClick(View v) {

        int i = v.getId();

        if (i == R.id.title_left_image) {

            getFragmentManager().popBackStack();

        } else if (i == R.id.title_right_text) {

            presenter.confirm();

        }

    }

    @Override
    public String getPassword() {

        // trim drops leading and trailing whitespace, so input made only of spaces reaches the
        // presenter as an empty string.
        return passwordText.getText().toString().trim();

    }

    @Override
    public void closePage() {

        getActivity().finish();

    }

}
