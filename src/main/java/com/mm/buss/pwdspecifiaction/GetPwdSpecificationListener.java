/*
 * Callback contract that receives a result code and the user-management capability output.
 */
package com.mm.buss.pwdspecifiaction;

import com.company.NetSDK.NET_OUT_USER_MNG_GETCAPS;

public interface GetPwdSpecificationListener {
    void onGetPwdSpecificationResult(int ret,NET_OUT_USER_MNG_GETCAPS out);
}
