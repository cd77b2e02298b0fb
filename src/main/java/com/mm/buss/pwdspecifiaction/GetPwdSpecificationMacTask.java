/*
 * Background task that asks the SDK for the password specification of the device identified by a
 * MAC string, then reports on the UI thread. doInBackground fills the input struct, calls the SDK,
 * and keeps the output only on success. onPostExecute hands the code and that output to the
 * listener.
 */
package com.mm.buss.pwdspecifiaction;

import android.os.AsyncTask;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_PWD_SPECI;
import com.company.NetSDK.NET_OUT_PWD_SPECI;

public class GetPwdSpecificationMacTask extends AsyncTask<String,String,Integer> {
    private GetPwdSpecificationMacListener mListener;
    private String mMacAdress;
    private NET_OUT_PWD_SPECI outPwdSpeci;

    public GetPwdSpecificationMacTask(String macAdress,GetPwdSpecificationMacListener listener){
        this.mMacAdress = macAdress;
        this.mListener = listener;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        Log.i("info", "GetPwdSpecificationMacTask work =" + mMacAdress);
        NET_IN_PWD_SPECI in = new NET_IN_PWD_SPECI();
        // Precondition: the MAC must be non-null and its default-charset bytes must fit in szMac,
        // or this line throws.
        System.arraycopy(mMacAdress.getBytes(), 0, in.szMac, 0, mMacAdress.getBytes().length);
        int ret = 0;
        NET_OUT_PWD_SPECI out = new NET_OUT_PWD_SPECI();
        boolean bRet = INetSDK.GetPwdSpecification(in, out, 10000, null);
        Log.i("info", "bRet=" + bRet);
        if (bRet) {
            // Kept only when the call succeeds, so on failure the listener gets null.
            outPwdSpeci = out;
            // The fixed value 20000 is returned instead of an SDK error code on success.
            ret = 20000;
            return ret;
        }
        ret = INetSDK.GetLastError();
        return ret;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (mListener != null) {
            // Runs on the UI thread after doInBackground, with its return value.
            mListener.onGetPwdSpecificationMacResult(integer, outPwdSpeci);
        }
    }
}
