/*
 * Reads country entries from an XML resource as one map per item element and handles the logout
 * done when the country changes. That logout saves the chosen country, resets name-resolution and
 * cached state, and removes all devices. When no cloud account is required but an account is
 * stored, it also clears that account and, on a background thread, strips group channels, deletes
 * device push messages and logs out the cloud session. getCountryList and getCountryName each open
 * and close their own parser, so the only state they share is the context.
 */
package com.mm.android.direct.gdmssphone.model;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.nosaas.oem.OEMMoudle;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Component.NameSolution.NameSolution;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.account.CloudAccountHelper;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.utility.PreferenceHelper;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.messagemodule.common.PushMessageManager;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.FlagCache;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;
import com.mm.db.PushItemStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

public class CountrySelectModel implements SelectModelBase {
    private Context context;

    public CountrySelectModel(Context context) {
        this.context = context;
    }

    @Override
    public List<Map<String, String>> getCountryList() {
        // Entries keep document order, and each map holds the item's name attribute under "name"
        // and its text under "value". If parsing throws, the items read so far are still returned.
        List<Map<String, String>> mCountries = new ArrayList<Map<String, String>>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.countries);
        try {
            if (parser != null) {
                // getEventType reports the current event without advancing, so the loop moves
                // forward only through next or nextText.
                while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlResourceParser.START_TAG
                            && parser.getName().equals("item")) {
                        Map<String, String> country = new HashMap<String, String>();
                        country.put("name",
                                parser.getAttributeValue(null, "name"));
                        // nextText leaves the parser on the item's end tag, so the name attribute
                        // has to be read first, while the parser still sits on the start tag.
                        country.put("value", parser.nextText());
                        mCountries.add(country);
                    }
                    // This also runs after an item has been read, stepping past the end tag that
                    // nextText stopped on.
                    parser.next();
                }
            }
        } catch (XmlPullParserException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }

        return mCountries;
    }

    /**
     * Looks up the country name for the given country code.
     */
    @Override
    public String getCountryName(String countryCode) {
        String countryName = "";
        XmlResourceParser parser = context.getResources().getXml(R.xml.countries);
        try {
            if (parser != null) {
                while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlResourceParser.START_TAG
                            && parser.getName().equals("item")) {
                        countryName = parser
                                .getAttributeValue(null, "name");
                        String value = parser.nextText();
                        // The match is exact and case-sensitive, and the first matching item wins.
                        // A null countryCode never matches. The return happens inside try, and
                        // finally still closes the parser.
                        if (value.equals(countryCode)) {
                            return countryName;
                        }
                    }
                    parser.next();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }

        // Reached when no item matches or parsing fails. countryName is deliberately not returned
        // here, so the name of the last non-matching item never leaks out.
        return "";
    }

    /**
     * logout calls this on a worker thread. Groups and devices are looked up for the user name
     * from the custom account provider. The cloud account is logged out only after every group and
     * device has been processed.
     */
    public void clearLogoutData() {
        GroupInfo groupInfo;
        List<GroupInfo> groupInfos = GroupDao.getInstance().getAllGroups(context,
                ProviderLocator.getAccountCustomProvider().getUsername(3));
        for (GroupInfo info : groupInfos) {
            groupInfo = info;
            Map<Integer, String> channelMap = groupInfo.getChannelMap();
            Set<Integer> keySet = channelMap.keySet();

            // Removal is deferred to a second loop because changing a map while iterating its key
            // set fails for the standard java.util maps.
            ArrayList<Integer> deleteChannels = new ArrayList<Integer>();
            for (Integer channelId : keySet) {
                int id = channelId.intValue();
                // The test is strictly greater, so id 1000000 stays and 1000001 is removed.
                if (id > 1000000) {
                    deleteChannels.add(id);
                }
            }

            for (Integer channelId : deleteChannels) {
                channelMap.remove(channelId);
            }

            // The pruned map is set back and each group is written with update, so the removal is
            // persisted once per group.
            groupInfo.setChannelMap(channelMap);
            GroupDao.getInstance().update(groupInfo);
        }

        LogHelper.i("blue", "onHandleLogout delete message", null);
        List<DeviceEntity> deviceList = DeviceDao.getInstance(context,
                ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceList();
        for (DeviceEntity entity : deviceList) {
            PushMessageManager.getInstance(context).deleteDeviceMessages(entity.toDevice().getId());

            // Push items are deleted under the entity id plus 1000000, while messages above use
            // the id of the converted device. For example, entity id 5 deletes push items for
            // 1000005.
            PushItemStore.getInstance().deleteByDeviceId(entity.getId() + 1000000);
        }

        LogHelper.i("blue", "onHandleLogout logout", null);
        CloudAccountHelper.logout(context);
    }

    @Override
    public void logout(final String country) {

        // The new country is saved before the policies and flag cache are reset, and before
        // setTcpRelayInfo receives it.
        PreferenceHelper.saveFirstSelectCountry(context, country);
        NameSolution.instance().resetAllPolicy();
        FlagCache.getInstance().clear();

        NameSolution.instance().setTcpRelayInfo(LoginModule.tcpRelayType, country);
        LoginModule.getInstance().removeAllDevices();

        String username = ProviderLocator.getAccountProvider().getAccount();

        // Without a cloud account, drop the stored account and its local data
        if (!OEMMoudle.instance().isNeedCloudAccount() && !TextUtils.isEmpty(username)) {
            // The account is cleared synchronously, before the cleanup thread starts.
            // clearLogoutData reads its user name from the separate custom account provider.
            ProviderLocator.getAccountProvider().setAccount("", "");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogHelper.i("blue", "onHandleLogout delete group", null);
                    clearLogoutData();
                }
            }).start();
        }

        // This runs right after the cleanup thread is started, so it does not wait for that
        // cleanup to finish.
        CommonHelper2.initOemConfig(context);
    }
}
