/*
 * Task that queries the logged-in device's user-management capabilities through the SDK. doTask
 * stores the output only when the call succeeds and returns a result code. onPostExecute passes
 * that code and output to the listener.
 */
package com.mm.buss.pwdspecifiaction;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_USER_MNG_GETCAPS;
import com.company.NetSDK.NET_OUT_USER_MNG_GETCAPS;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

public class GetPwdSpecificationTask extends BaseTask{
    private GetPwdSpecificationListener mListener;
    private NET_OUT_USER_MNG_GETCAPS mOutUserMng;
    public GetPwdSpecificationTask(Device device, GetPwdSpecificationListener listener){
        // mLoginDevice is not declared here; it comes from BaseTask.
        mLoginDevice = device;
        this.mListener = listener;
    }
    @Override
    protected Integer doTask(LoginHandle mLoginHandle, String... params) {
        int ret = 0;
        NET_IN_USER_MNG_GETCAPS in = new NET_IN_USER_MNG_GETCAPS();
        NET_OUT_USER_MNG_GETCAPS out = new NET_OUT_USER_MNG_GETCAPS();
        // 9: interface type of the user management capabilities
        boolean bRet = INetSDK.GetDevCaps(mLoginHandle.handle, 9, in, out, 5000);
        if (bRet) {
            // Stays null if the call fails, so the listener must handle null.
            mOutUserMng = out;
            // The fixed value 20000 replaces an SDK error code on success.
            ret = 20000;
            return ret;
        }
        // On failure, the SDK's last error code is passed on as the result.
        ret = INetSDK.GetLastError();
        return ret;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (mListener != null) {
            mListener.onGetPwdSpecificationResult(integer, mOutUserMng);
        }
    }
}
