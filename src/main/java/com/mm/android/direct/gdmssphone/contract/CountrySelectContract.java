/*
 * Names the country screen's presenter and view calls. The view extends
 * CountryContract.CountrySelectView and routes showCountryList to showCountries, so a presenter
 * written against either contract reaches the same screen method.
 */
package com.mm.android.direct.gdmssphone.contract;


import java.util.List;
import java.util.Map;

/**
 * The country selection screen's contract.
 */
public interface CountrySelectContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void loadCountries();

        String getCountryName(String countryCode);

        void saveCountry(String country);
    }

    interface CountrySelectView extends CountryContract.CountrySelectView {
        void showCountries(List<Map<String, String>> countries);

        void scrollToTitle(String title);

        @Override
        default void showCountryList(List<Map<String, String>> countries) {
            showCountries(countries);
        }
    }
}
