/*
 * Declares the country view and presenter under the names loadCountryList and logout. The
 * presenter extends CountrySelectContract.Presenter and implements loadCountries and saveCountry
 * by default, so an implementer supplies only its own names, and callers using the other contract
 * reach them. getCountryName has the same signature in both contracts, so it needs no bridge.
 */
package com.mm.android.direct.gdmssphone.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.List;
import java.util.Map;

/**
 * Country selection as CountrySelectPresenter sees it. The screen's own contract,
 * {@link com.mm.android.direct.gdmssphone.contract.CountrySelectContract}, names the same calls
 * differently; the defaults below join the two.
 */
public interface CountryContract {

    interface CountrySelectView extends MvpView {
        Context getContext();

        void showCountryList(List<Map<String, String>> countries);
    }

    interface CountrySelectContract extends com.mm.android.direct.gdmssphone.contract.CountrySelectContract.Presenter {
        void loadCountryList();

        String getCountryName(String countryCode);

        /** Stores the chosen country and resets what belonged to the previous one. */
        void logout(String country);

        @Override
        default void loadCountries() {
            loadCountryList();
        }

        @Override
        default void saveCountry(String country) {
            logout(country);
        }
    }
}
