/*
 * Provides two helpers for cloud requests: a signed query suffix built from the authorization
 * generated for the current account, and a language code based on the locale. Neither helper keeps
 * state; each call reads the account and the device configuration again.
 */
package com.mm.android.direct.cloud.storage.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudAuthUtils {

    /**
     * Builds the query suffix "&timestamp=..&nonce=..&sign=..". The nonce and sign are
     * URL-encoded, the timestamp is not. Returns an empty string if the JSON is missing a field.
     */
    public static String getAuthParams() {
        // Signs with the account username and password and returns JSON text. Text that is not
        // valid JSON also throws JSONException, so it too leads to the empty suffix.
        String authString = Easy4IpComponentApi.instance().GenerateAuthorization(ProviderLocator.getAccountCustomProvider().getUsername(3), ProviderLocator.getAccountProvider().getPassword());
        try {
            JSONObject json = new JSONObject(authString);
            String timestamp = json.getString("timestamp");
            String nonce = json.getString("nonce");
            String sign = json.getString("sign");

            return "&timestamp="
                    + timestamp
                    + "&nonce="
                    + URLEncoder.encode(nonce, "UTF-8")
                    + "&sign="
                    + URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return "";
    }
    /**
     * Always returns "en" followed by a suffix chosen from the system locale. The language is
     * tested with endsWith in the order below, and the first match wins. For Chinese the country
     * decides: CN gives "enCN" and any other country gives "enTW". Some suffixes differ from the
     * language code: cs gives "enCZ", ja "enJP", vi "enVN", da "enDK", nb "enNO" and sv "enSE".
     * Anything unmatched, English included, gives "enUS". For example, a Brazilian Portuguese
     * locale has language "pt" and yields "enPT".
     */
    public static String getLanguageCode(Context context){
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        Locale local = conf.locale;
        String language = local.getLanguage();
        String country  = local.getCountry();
        String code = "en";
        if (language.endsWith("zh"))
            if (country.equalsIgnoreCase("CN"))
                code += "CN";
            else
                code += "TW";
        else if(language.endsWith("es"))
            code += "ES";
        else if(language.endsWith("ko"))
            code += "KO";
        else if(language.endsWith("vi"))
            code += "VN";
        else if(language.endsWith("pt"))
            code += "PT";
        else if(language.endsWith("nl"))
            code += "NL";
        else if(language.endsWith("bg"))
            code += "BG";
        else if(language.endsWith("cs"))
            code += "CZ";
        else if(language.endsWith("de"))
            code += "DE";
        else if(language.endsWith("ru"))
            code += "RU";
        else if(language.endsWith("sr"))
            code += "SR";
        else if(language.endsWith("it"))
            code += "IT";
        else if(language.endsWith("da"))
            code += "DK";
        else if(language.endsWith("nb"))
            code += "NO";
        else if(language.endsWith("sv"))
            code += "SE";
        else if(language.endsWith("fi"))
            code += "FI";
        else if(language.endsWith("tr"))
            code += "TR";
        else if(language.endsWith("pl"))
            code += "PL";
        else if(language.endsWith("hu"))
            code += "HU";
        else if(language.endsWith("fr"))
            code += "FR";
        else if(language.endsWith("ja"))
            code += "JP";
        else
            code += "US";
        return code;
    }
}
