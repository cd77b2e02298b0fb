/*
 * The data calls a country presenter needs: each country is a string map, and logout takes the
 * country to switch to.
 */
package com.mm.android.direct.gdmssphone.model;

import java.util.List;
import java.util.Map;

/**
 * Model behind the country selection: the bundled country list, a code's display name, and the
 * switch to another country.
 */
public interface SelectModelBase {
    List<Map<String, String>> getCountryList();

    String getCountryName(String countryCode);

    void logout(String country);
}
