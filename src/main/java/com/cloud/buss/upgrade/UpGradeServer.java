/*
 * Wraps the component API calls that need device credentials or a serial list. Each credential
 * call decrypts the stored device password with the secret key from ProviderLocator, then passes
 * user name, password and serial. queryDeviceVersion fills a caller-supplied list and returns a
 * code. queryDeviceStatues parses status and progress, while the other status query and
 * startUpgrade pass the raw reply or the listener through.
 */
package com.cloud.buss.upgrade;

import android.util.Log;

import com.cloud.db.entity.DeviceEntity;
import com.cloud.params.DeviceVersion;
import com.cloud.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4IpApi.IAppListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpGradeServer {

    private static UpGradeServer mInstance;

    public static UpGradeServer instance() {
        if (null == mInstance) {
            mInstance = new UpGradeServer();
        }

        return mInstance;
    }

    /**
     * Builds {"DeviceSN": [...]} with one array entry per serial, so two serials give a two-entry
     * array. JsonUtil fills deviceVersions from the reply and supplies the returned code. A
     * JSONException while building the request returns 60004.
     */
    public int queryDeviceVersion(List<String> sns, List<DeviceVersion> deviceVersions) {

        try {
            JSONObject jsnObjt = new JSONObject();
            JSONArray jsnAray = new JSONArray();
            for (String sn : sns) {
                jsnAray.put(sn);
            }
            jsnObjt.putOpt("DeviceSN", jsnAray);

            String ret = Easy4IpComponentApi.instance().getDeviceVersion(jsnObjt.toString());
            Log.i("info", "ret:" + ret);
            // An empty or null reply carries nothing to parse, so the API's own error code is
            // returned instead.
            if (null == ret || ret.length() == 0) {
                return Easy4IpComponentApi.instance().GetErrorCode();
            }

            return JsonUtil.parseJSONToDeviceVersion(ret, deviceVersions);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return 60004;
        }

    }

    /**
     * Returns null for a null entity; otherwise the result is {Status, Progress} from the reply's
     * "Upgrade" object. Progress is read as an int and turned into text, so Progress 45 yields
     * "45" and a missing field yields "0". If the code is not 20000 or "Upgrade" is absent, both
     * slots stay null.
     */
    public String[] queryDeviceStatues(DeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return null;
        }
        String[] upgrade = new String[2];

        
        String ret = Easy4IpComponentApi.instance().QueryDeviceUpgradeProgress( deviceEntity.getUserName(),
                Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getKeyProvider().getSecretKey(), deviceEntity.getPassWord()), deviceEntity.getSN());

        int code = JsonUtil.parseJSONToResult(ret);
        if (code == 20000) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(ret);
                JSONObject object = jsonObject.optJSONObject("Upgrade");
                if (object != null) {
                    upgrade[0] = object.optString("Status", "");
                    upgrade[1] = String.valueOf(object.optInt("Progress", 0));
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        
        return upgrade;
    }
    
    /**
     * Decrypts the password with AesDecrypt rather than AesDecrypt256, adds a fixed string
     * argument, and returns the reply unparsed.
     */
    public String queryDeviceStatuesAmcrest(DeviceEntity deviceEntity) {
    	if(deviceEntity == null) return null;
    	
    	String ret= Easy4IpComponentApi.instance().QueryDeviceUpgradeProgressEX(deviceEntity.getUserName(),
                Easy4IpComponentApi.instance().AesDecrypt(ProviderLocator.getKeyProvider().getSecretKey(), deviceEntity.getPassWord()), deviceEntity.getSN(), "UPGRADE_APP_KEY_PLACEHOLDER");
    	
    	return ret;
    }

    /**
     * deviceEntity must be non-null, since its fields are read without a check; the listener goes
     * straight to the API.
     */
    public void startUpgrade(DeviceEntity deviceEntity, String url, IAppListener listener) {
       Easy4IpComponentApi.instance().startUpgrade(deviceEntity.getUserName(),
                Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getKeyProvider().getSecretKey(), deviceEntity.getPassWord()), deviceEntity.getSN(), url, listener);
    }

}
