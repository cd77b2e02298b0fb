/*
 * Reacts to a refreshed Firebase instance token by registering a push id with the server, then
 * records in CloudPushConfig whether that succeeded. The new token only gates the send and is
 * logged; the value actually sent is built by PushAlarmManager.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.cloud.buss.task.SendPushIdTask;
import com.cloud.nosaas.oem.OEMMoudle;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.config.CloudPushConfig;
import com.mm.android.messagemodule.common.PushAlarmManager;
import com.mm.android.mobilecommon.utils.DateUtils;

public class ReceivePhoneIDService extends FirebaseInstanceIdService implements SendPushIdTask.SendPushIdListener {


	/**
	 * Called when the instance ID token has been changed or updated.
	 */
	@SuppressLint("WrongThread")
	@Override
	public void onTokenRefresh() {
		String registrationId = FirebaseInstanceId.getInstance().getToken();
		LogHelper.i("info", "registrationId=" + registrationId, null);
		//提交PushToken 服务器
		String loginToken = ProviderLocator.getAccountProvider().getLoginToken();
		// Nothing is sent without both a non-empty token and a login token, so the sent flag keeps
		// its earlier value.
		if (registrationId != null && !"".equals(registrationId) && !TextUtils.isEmpty(loginToken)){
			new SendPushIdTask(OEMMoudle.instance().getSenderID(), PushAlarmManager.getInstance().buildPushToken(this), ProviderLocator.getAppProvider().getAppKey(),
					DateUtils.getDefaultTimeZoneOffset(), this).execute("");
		}
	}

	@Override
	public void onSendPushIdResult(int result) {
		// Only result 1 counts as sent; every other value clears the flag.
		if(result == 1){
			CloudPushConfig.setPushIdSent(true);
		}else{
			CloudPushConfig.setPushIdSent(false);
		}
	}
}
