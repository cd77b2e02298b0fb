/*
 * Shows a prompt in the message module asking the user to sign in. onCreate clears the
 * keep-screen-on flag and reads the "from" argument, and the view hides its included section and
 * wires the login text. Tapping that text registers the terminal with the current auth and app
 * version, saves the stored login name and password again, and opens the user login screen with
 * "from" passed on.
 */
package com.mm.android.messagemodule.phone;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;
import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class MessageLoginFragment extends BaseMvpFragment implements View.OnClickListener {

    /**
     * Defaults to 5 when there are no arguments. If arguments exist without a "from" key, getInt
     * returns 0 instead.
     */
    private int fromSource = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the flag only when the fragment is already attached to an activity.
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isUiReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MessageModuleResources.layout.message_module_request_login_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    private void isUiReady() {
        fromSource = getArguments() != null ? getArguments().getInt("from") : 5;
    }

    private void initViews(View view) {
        hideInclude(view);
        view.findViewById(MessageModuleResources.id.request_login_tv).setOnClickListener(this);

    }


    private void hideInclude(View view) {
        View includeView = view.findViewById(MessageModuleResources.id.include);
        includeView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MessageModuleResources.id.request_login_tv) {
            String auth = ProviderLocator.getAppProvider().getAuth();
            String appVersion = getAppVersion(getActivity());
            // Only the auth token and app version come from this device. The other arguments are
            // fixed literals.
            ProviderLocator.getSaasProvider().registerTerminal(auth, "phone", "", "", "", appVersion, 1);

            // Saves again the name and password that are read back from the same provider.
            ProviderLocator.getAppProvider().saveLoginInfo(ProviderLocator.getAppProvider().getLoginName(), ProviderLocator.getAppProvider().getLoginPassword());

            // greenChannel skips the router's interceptors. getActivity() must be non-null here,
            // because its application context is used to navigate.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").withInt("from", fromSource).greenChannel().navigation(getActivity().getApplicationContext());
        }
    }

    /**
     * Returns the installed versionName, or "2.60" when the package lookup fails.
     */
    public String getAppVersion(Context context) {
        String version = "2.60";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return version;
    }
}
