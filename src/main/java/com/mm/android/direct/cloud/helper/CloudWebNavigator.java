/*
 * Builds addresses of the cloud service's web pages and opens them in CommonWebViewActivity. Each
 * method starts from address() and adds a page path and the language code. The order and detail
 * pages also add the client id, the account username, the auth parameters and the fixed appId and
 * projectId. The URL, a title string resource and display flags go to the activity as intent
 * extras.
 */
package com.mm.android.direct.cloud.helper;

import android.app.Activity;
import android.content.Intent;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.nosaas.oem.OEMMoudle;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.config.CloudConfig;
import com.mm.android.direct.cloud.storage.util.CloudAuthUtils;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.more.CommonWebViewActivity;

public class CloudWebNavigator {
	/** The cloud's web pages, at the address of the cloud config, by https where it says so. */
	private static String address(android.content.Context context) {
		return (CloudConfig.isHttps(context) ? "https://" : "http://") + CloudConfig.getServerInfo().getViewWeb_Addr();
	}

	/**
	 * Opens the order page with HELP and needClose both set to true. The username goes after
	 * whatever parameter prefix CommonHelper2 supplies.
	 */
	public static void openMyOrder(Activity ctx) {
		// 语言
		String lang = CloudAuthUtils.getLanguageCode(ctx);

		String url = address(ctx)
				+ "/Base_dmssbaseapp_viewWeb/orderPage.html?client-id="
				+ OEMMoudle.instance().getClientId() + "&";
		url += CommonHelper2.getUsernameParam() + ProviderLocator.getAccountProvider().getUsername(3) + "&lan="
				+ lang;
		url += CloudAuthUtils.getAuthParams();
		url += "&appId=dmssbaseapp&projectId=Base";

		Intent intent = new Intent(ctx, CommonWebViewActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("HELP",true);
		intent.putExtra("title_center", R.string.cloud_storage_my_order);
		intent.putExtra("needClose", true);
		ctx.startActivity(intent);
	}

	/**
	 * The help page name carries the language code, e.g. "en" gives help_en.html?lan=en. It sends
	 * no user, client or auth parameters, and sets HELP to false.
	 */
	public static void openHelp(Activity ctx) {
		// 语言
		String lang = CloudAuthUtils.getLanguageCode(ctx);

		String url = address(ctx)
				+ "/Base_dmssbaseapp_viewWeb/help_";
		url += lang + ".html?lan=" + lang;

		Intent intent = new Intent(ctx, CommonWebViewActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("HELP",false);
		intent.putExtra("title_center", R.string.fun_help);
		ctx.startActivity(intent);
	}

	public static void openCloudDetails(Activity context, int chnnel,
			String deviceSN) {
		// Looks up the channel by serial number and channel number under the current account. If
		// there is none, the method returns without opening anything.
		ChannelEntity channel = ChannelDao.getInstance(context,
				ProviderLocator.getAccountProvider().getUsername(3)).getChannelBySNAndNum(
				deviceSN, chnnel);
		if (channel == null)
			return;
		int state = channel.getCloudState();

		// 语言
		String lang = CloudAuthUtils.getLanguageCode(context);

		String url = address(context)
				+ "/Base_dmssbaseapp_viewWeb/cloudPage.html?client-id="
				+ OEMMoudle.instance().getClientId() + "&";
		// The state is appended after a literal "0", so a cloud state of 1 is sent as "&state=01".
		url += CommonHelper2.getUsernameParam()
				+  ProviderLocator.getAccountProvider().getUsername(3) + "&device="
				+ channel.getDeviceSN() + "&channel=" + channel.getNum()
				+ "&state=0" + state + "&lan=" + lang;
		url += CloudAuthUtils.getAuthParams();
		url += "&appId=dmssbaseapp&projectId=Base";

		Intent intent = new Intent(context, CommonWebViewActivity.class);
		// The channel's name goes in as WEBTITLE, next to the fixed title_center resource.
		intent.putExtra("WEBTITLE", channel.getName());
		intent.putExtra("URL", url);
		intent.putExtra("HELP",true);
		// 标题
		intent.putExtra("title_center", R.string.cloud_storage_order_details);
		intent.putExtra("needClose", true);
		context.startActivity(intent);
	}
}
