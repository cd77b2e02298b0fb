/*
 * Country or region picker shown either on first launch or, when the "type" extra is "Change", to
 * change an earlier choice. Country rows arrive through showCountries, which stores them, records
 * the position of each header row and fills the list adapter. initData proposes a country from the
 * SIM or device locale and restores a cached first choice. Taps on a row, the recommended country
 * or a search result set selectedName and selectedValue and enable the complete button. Complete
 * either saves through the presenter after a confirm dialog, or on first launch stores the choice,
 * sets relay info and loads the OEM config before finishing.
 */
package com.mm.android.direct.gdmssphone.view;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.Component.NameSolution.NameSolution;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.commonmodule.widget.CountryLetterListView;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.adapter.CountryListAdapter;
import com.mm.android.direct.gdmssphone.contract.CountrySelectContract;
import com.mm.android.direct.gdmssphone.presenter.CountrySelectPresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.buss.commonmodule.login.LoginModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <pre>
 * title : 国家地区选择界面
 * </pre>
 */
public class SplashCountrySelectActivity<T extends CountrySelectContract.Presenter>
        extends BaseMvpActivity<T>
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        CountryLetterListView.OnTouchingLetterChangedListener, CountrySelectContract.CountrySelectView
{

    private ImageView leftImage;

    private TextView completeView;

    /**
     * Upper-case ISO country code from the SIM, or from the device locale when the SIM gives none.
     * It is used by the recommended row.
     */
    private String localCountryCode;

    private String localCountryName;

    private TextView recommendView;

    private ListView cityList;

    private CountryLetterListView letterListView;

    protected CountryListAdapter adapter;

    protected CountrySelectContract.Presenter countryPresenter;

    /**
     * Maps each header row's name to its position in allCountries so that scrollToTitle can jump
     * to it.
     */
    private HashMap<String, Integer> letterIndex;

    /**
     * Display name of the chosen country. While it is empty, the complete button stays disabled.
     */
    private String selectedName = "";

    private String selectedValue = "";

    /**
     * Each row is a map with "name" and "value" keys, and header rows carry the value "title".
     */
    private List<Map<String, String>> allCountries;

    /**
     * Rows matching the current search text. While searching, the position passed to onItemClick
     * indexes this list.
     */
    private List<Map<String, String>> searchResults;

    /**
     * True while the search bar is open. The text watcher and onItemClick use searchResults only
     * in this state.
     */
    private boolean searching = false;

    /**
     * "Change" means the screen was opened to change an existing choice. Any other value,
     * including null, is treated as first launch.
     */
    private String type = "";

    private View titleView;

    private View normalSearchView;

    private View searchBarView;

    private EditText searchEdit;

    private View searchCancelView;

    @Override
    protected void initPresenter()
    {
        setContentView(R.layout.splash_country_select);
    }

    @Override
    protected void initView()
    {
        titleView = findViewById(R.id.splash_country_select_title);
        leftImage = (ImageView) findViewById(R.id.splash_title_left_image);
        leftImage.setOnClickListener(this);
        completeView = (TextView) findViewById(R.id.splash_country_select_complete);
        // setOnClickListener makes the view clickable, so the clickable state below has to be set
        // after it.
        completeView.setOnClickListener(this);
        if (!"".equals(selectedName))
        {
            completeView.setClickable(true);
            completeView.setAlpha(1);
        }
        else
        {
            completeView.setClickable(false);
            completeView.setAlpha(0.33f);
        }

        findViewById(R.id.city_recommend_layout).setOnClickListener(this);
        cityList = (ListView) findViewById(R.id.city_list);
        letterListView = (CountryLetterListView) findViewById(R.id.cityLetterListView);
        letterListView.setOnTouchingLetterChangedListener(this);
        cityList.setOnItemClickListener(this);
        normalSearchView = findViewById(R.id.device_search_normal);
        normalSearchView.setOnClickListener(this);
        searchBarView = findViewById(R.id.device_search_search);
        searchCancelView = findViewById(R.id.device_search_cancel);
        searchCancelView.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.device_search_search_edit);
        searchEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Empty text shows an empty list. Otherwise rows are kept by a case-insensitive
                // prefix match on the name, and header rows are dropped, so typing "ch" keeps the
                // rows whose names start with "Ch" but skips a matching header.
                if (searching)
                {
                    if ("".equals(s.toString()))
                    {
                        adapter.setItems(new ArrayList<Map<String, String>>());
                    }
                    else
                    {
                        if (searchResults != null)
                        {
                            searchResults.clear();
                        }
                        else
                        {
                            searchResults = new ArrayList<Map<String, String>>();
                        }
                        for (Map<String, String> countryItem : allCountries)
                        {
                            if (countryItem.get("name").toLowerCase().startsWith(s.toString().toLowerCase()))
                            {
                                if (!"title".equals(countryItem.get("value").toLowerCase()))
                                {
                                    searchResults.add(countryItem);
                                }
                            }
                        }
                        adapter.setItems(searchResults);
                        // Scrolls back to the first result after each change.
                        cityList.setSelection(0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        recommendView = (TextView) findViewById(R.id.city_recommend);
        if (type == null || !type.equals("Change"))
        {
            new CommonAlertDialog.Builder(this).setMessage(R.string.splash_country_tips).setCancelable(false)
                    .setConfirmButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener()
                    {

                        @Override
                        public void onClick(CommonAlertDialog dialog, int whichButton)
                        {
                            dialog.dismiss();
                        }
                    });
        }

    }

    @Override
    protected void initListener()
    {
        countryPresenter = new CountrySelectPresenter<>(this);
    }

    @Override
    protected void initData()
    {
        // The adapter used further down is created in showCountries, so it must exist before
        // initData reaches setSelected.
        countryPresenter.loadCountries();

        type = getIntent().getStringExtra("type");

        if (type != null && type.equals("Change"))
        {
            leftImage.setVisibility(View.VISIBLE);
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country comes first and is upper-cased, so a SIM reporting "fr" gives "FR". An
        // empty value falls back to the default locale's country.
        String countryIso = telephonyManager.getSimCountryIso().toUpperCase();
        String locale = countryIso;
        if (countryIso.length() == 0)
        {
            Locale localLocale = Locale.getDefault();
            String country = localLocale.getCountry();
            locale = country;
        }

        localCountryCode = locale;
        localCountryName = countryPresenter.getCountryName(locale);

        recommendView.setText(localCountryName);

        // A non-empty cached code restores the earlier choice and marks it in the list.
        String cacheCountry = PreferenceHelper.getFirstSelectCountry(this);

        if (!"".equals(cacheCountry))
        {
            selectedValue = cacheCountry;
            selectedName = countryPresenter.getCountryName(cacheCountry);
            adapter.setSelected(selectedName);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCountries(List<Map<String, String>> allCountries)
    {
        if (this.allCountries == null)
        {
            this.allCountries = new ArrayList<Map<String, String>>();
        }

        this.allCountries = allCountries;

        if (letterIndex == null)
        {
            letterIndex = new HashMap<String, Integer>();
        }

        // Records the index of each header row. With headers at positions 0 and 5, their names map
        // to 0 and 5.
        for (int i = 0; i < allCountries.size(); i++)
        {
            if (allCountries.get(i).get("value").equals("title"))
            {
                letterIndex.put(allCountries.get(i).get("name"), i);
            }
        }

        // The adapter is created on the first delivery and reused afterwards. Both paths set the
        // items and reattach the adapter to the list.
        if (adapter == null)
        {
            createAdapter();
            adapter.setItems(allCountries);
            cityList.setAdapter(adapter);
        }
        else
        {
            adapter.setItems(allCountries);
            cityList.setAdapter(adapter);
        }
    }

    @Override
    public void scrollToTitle(String title)
    {
        // Unknown titles are ignored, so touching a letter with no header leaves the list where it
        // is.
        if (letterIndex.get(title) != null)
        {
            int index = letterIndex.get(title);
            cityList.setSelection(index);
        }
    }

    protected void createAdapter()
    {
        adapter = new CountryListAdapter(this, R.layout.splash_country_item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On first launch every key is consumed, so Back cannot leave before a country is chosen.
        // In Change mode, keys behave normally.
        if (type != null && type.equals("Change"))
        {
            return super.onKeyDown(keyCode, event);
        }
        else
        {
            return true;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.splash_title_left_image:
                finish();
                break;
            case R.id.device_search_normal:
            {
                // Opening search copies all rows into searchResults but shows an empty list until
                // text is typed.
                searching = true;
                searchBarView.setVisibility(View.VISIBLE);
                normalSearchView.setVisibility(View.GONE);
                searchCancelView.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                showSoftInput();
                if (searchResults != null)
                {
                    searchResults.clear();
                }
                else
                {
                    searchResults = new ArrayList<Map<String, String>>();
                }
                searchResults.addAll(allCountries);
                adapter.setItems(new ArrayList<Map<String, String>>());
                titleView.setVisibility(View.GONE);
            }
            break;
            case R.id.device_search_cancel:
                resetSearch();
                break;
            case R.id.city_recommend_layout:
            {
                // Picks the locale-based country. The loop keeps the last row whose name matches,
                // and index stays -1 if none does.
                selectedName = localCountryName;
                selectedValue = localCountryCode;
                int index = -1;
                for (int i = 0; i < allCountries.size(); i++)
                {
                    if (allCountries.get(i).get("name").equals(selectedName))
                    {
                        index = i;
                    }
                }
                adapter.setSelected(selectedName);
                adapter.setItems(allCountries);
                cityList.requestFocusFromTouch();
                cityList.setSelection(index);
                // Closes an open search so that the full list stays shown.
                if (searching)
                {
                    resetSearch();
                }

                completeView.setClickable(true);
                completeView.setAlpha(1);
            }
            break;
            case R.id.splash_country_select_complete:
            {
                // Change mode asks for confirmation and saves through the presenter only on
                // confirm; cancel just closes the dialog.
                if (type != null && type.equals("Change"))
                {
                    new CommonAlertDialog.Builder(this).setMessage(R.string.splash_country_tips)
                            .setCancelable(false).setConfirmButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener()
                    {

                        @Override
                        public void onClick(CommonAlertDialog dialog, int whichButton)
                        {
                            countryPresenter.saveCountry(selectedValue);
                            finish();
                        }
                    }).setCancelButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener()
                    {

                        @Override
                        public void onClick(CommonAlertDialog dialog, int whichButton)
                        {
                            dialog.cancel();
                        }
                    }).show();
                }
                else
                {
                    // On first launch, the code is stored locally, relay info is set for the
                    // default host with that code, and the OEM config is reloaded before closing.
                    hideKeyboard();
                    PreferenceHelper.saveFirstSelectCountry(this, selectedValue);
                    NameSolution.instance().setTcpRelayInfo(LoginModule.defaultHost, selectedValue);
                    CommonHelper2.initOemConfig(this);
                    finish();
                }
            }
            break;
            default:
                break;
        }
    }

    private void resetSearch()
    {
        // searching is cleared before the text is emptied, so the watcher ignores that change
        // instead of setting an empty list.
        searching = false;
        searchBarView.setVisibility(View.GONE);
        normalSearchView.setVisibility(View.VISIBLE);
        searchCancelView.setVisibility(View.GONE);
        searchEdit.setText("");
        hideKeyboard();
        adapter.setItems(allCountries);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // While searching, position refers to searchResults. The chosen row is then found in the
        // full list, marked and scrolled to before the search closes.
        if (searching && searchResults.size() > 0)
        {
            selectedName = searchResults.get(position).get("name");
            selectedValue = searchResults.get(position).get("value");
            int index = -1;
            for (int i = 0; i < allCountries.size(); i++)
            {
                if (allCountries.get(i).get("name").equals(selectedName))
                {
                    index = i;
                }
            }
            adapter.setSelected(selectedName);
            adapter.setItems(allCountries);
            cityList.requestFocusFromTouch();
            cityList.setSelection(index);
            resetSearch();
        }
        else
        {
            // Header rows cannot be selected. The complete button below is enabled only once a
            // country has been chosen.
            if (!allCountries.get(position).get("value").equals("title"))
            {
                selectedName = allCountries.get(position).get("name");
                selectedValue = allCountries.get(position).get("value");
                adapter.setSelected(selectedName);
                adapter.setItems(allCountries);
            }
        }
        // Enables the complete button once a name is set. Header taps leave it as it was.
        if (!"".equals(selectedName))
        {
            completeView.setClickable(true);
            completeView.setAlpha(1);
        }
    }
}
