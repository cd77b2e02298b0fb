/*
 * Builds the settings page in code: a title above a list whose labels come from TITLES and whose
 * targets come from SCREENS, paired by index. Only entries whose class the package manager
 * resolves are added, and a logged-in account appends one more, so the names list and the screens
 * list grow together and keep the same length and order. A tap looks up the target by the clicked
 * position and starts it by class name, always passing the account name under "account".
 */
package com.mm.android.direct.gdmssphone.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.R;

/**
 * The settings page: each entry opens one of the setting screens (local settings, general
 * settings, app password, help, more functions, about, and the more screen: device password
 * reset, feedback, country). The screens are named by class, as the
 * manifest lists them.
 */
public class UniSettingFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String PKG = "com.mm.android.direct.";

    /**
     * Targets of the rows currently shown, index-aligned with the adapter's names and refilled on
     * each onCreateView.
     */
    private final java.util.List<String> screens = new java.util.ArrayList<String>();

    /**
     * Must match SCREENS in length and order, since the loop reads SCREENS[i] for each title
     * index.
     */
    static final int[] TITLES = {
            R.string.common_setting,
            R.string.common_general,
            R.string.local_cfg_pwd_protect,
            R.string.fun_help,
            R.string.me_more_func,
            R.string.help_title_about,
            R.string.fun_more,
    };

    static final String[] SCREENS = {
            PKG + "gdmssphone.setting.UniLocalSettingActivity",
            PKG + "gdmssphone.setting.UniGeneralSettingActivity",
            PKG + "more.view.PasswordSettingActivity",
            PKG + "gdmssphone.setting.UniHelpListActivity",
            PKG + "gdmssphone.setting.UniMoreFuncActivity",
            PKG + "gdmssphone.setting.UniAboutActivity",
            PKG + "more.view.MoreActivity",
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setId(R.id.title_center);
        title.setText(R.string.common_setting);
        title.setTextSize(18);
        // 12 dp converted to pixels; for example, at density 2.0 the padding is 24 px on every
        // side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        page.addView(title);
        // Only the screens this build has (those the manifest lists) are offered.
        screens.clear();
        // screens was just cleared, so a recreated view doesn't append to the old targets; names
        // is new each time, so both lists start empty together.
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < TITLES.length; i++) {
            Intent intent = new Intent().setClassName(getActivity(), SCREENS[i]);
            // resolveActivity returns null when no activity matches the explicit class, so an
            // absent screen is skipped rather than failing later at startActivity.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                names.add(getString(TITLES[i]));
                screens.add(SCREENS[i]);
            }
        }
        // a logged-in cloud account is managed on its account page
        if (ProviderLocator.getAccountProvider().isLoggedIn()) {
            names.add(getString(R.string.user_account_manager));
            screens.add(PKG + "cloud.account.UserAccountInfoActivity");
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        // Height 0 with weight 1 lets the list take all the height left under the title.
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes screens directly, which relies on the adapter showing names in the same
        // order. The account extra is added for every target, whether or not that target reads it.
        startActivity(new Intent().setClassName(getActivity(), screens.get(position))
                .putExtra("account", ProviderLocator.getAccountProvider().getAccountName()));
    }
}
