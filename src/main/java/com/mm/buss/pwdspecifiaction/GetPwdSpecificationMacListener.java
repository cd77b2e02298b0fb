/*
 * Callback contract that receives a result code and the password-specification output.
 */
package com.mm.buss.pwdspecifiaction;

import com.company.NetSDK.NET_OUT_PWD_SPECI;

public interface GetPwdSpecificationMacListener {
    void onGetPwdSpecificationMacResult(int ret, NET_OUT_PWD_SPECI out);
}
