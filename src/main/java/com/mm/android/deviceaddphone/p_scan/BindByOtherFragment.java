/*
 * Shows a message explaining that a device is bound to another account, using text passed in at
 * creation. newInstance stores the text under "toastStr"; initData hands the arguments Bundle to
 * the presenter, which is expected to call showBindText with the text to display. The only action
 * on the screen is the back button, which pops this fragment off the back stack.
 */
package com.mm.android.deviceaddphone.p_scan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.contract.BindByOtherContract;
import com.mm.android.deviceaddphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class BindByOtherFragment<T extends BindByOtherContract.Presenter> extends
        BaseMvpFragment<T> implements
        View.OnClickListener, BindByOtherContract.View {

    private TextView bindText;

    public static Fragment newInstance(String toastStr) {

        Bundle bundle = new Bundle();

        bundle.putString("toastStr", toastStr);

        Fragment fragment = new BindByOtherFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bind_by_other_layout, container, false);

        return view;
    }

    @Override
    protected void initView(View view) {

        TextView title = (TextView) view.findViewById(R.id.title_center);

        title.setText(R.string.device_add_title);

        ImageView backBtn = (ImageView) view.findViewById(R.id.title_left_image);

        backBtn.setBackgroundResource(R.drawable.title_btn_back);

        backBtn.setOnClickListener(this);

        // Stored so that showBindText can fill it later; it must be set by initView before the
        // presenter calls back.
        bindText = (TextView) view.findViewById(R.id.bind_text);

    }

    @Override
    protected void initPresenter() {

        // The concrete presenter is cast to T unchecked, because newInstance creates the fragment
        // as a raw type.
        this.presenter = (T) new com.mm.android.deviceaddbase.presenter.BindByOtherPresenter(this);

    }

    @Override
    protected void initData() {

        ((BindByOtherContract.Presenter) this.presenter).handleArguments(getArguments());

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.title_left_image) {

            getFragmentManager().popBackStack();

        }

    }

    @Override
    public void showBindText(String toastStr) {

        // Shows the message as given, with no formatting or length limit applied.
        bindText.setText(toastStr);

    }
}
