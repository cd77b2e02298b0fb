/*
 * Groups integer error codes into nested constant interfaces: login-module codes offset from a
 * shared base, and fixed service result codes.
 */
package com.cloud.utils;

public class ErrorCode {
	private static final int BASE_ERROR_CODE = 10000;
	/**
	 * Base times two gives 20000, so FACEBOOK_AUTHORIZE_FAILED is 20001 and
	 * GET_FACEBOOK_USER_INFO_ERROR is 20002; changing BASE_ERROR_CODE shifts both.
	 */
	private static final int LOGIN_MODULE_ERROR_CODE = BASE_ERROR_CODE*2;

	public interface LoginModule{
		int FACEBOOK_AUTHORIZE_FAILED = LOGIN_MODULE_ERROR_CODE + 1;
		int GET_FACEBOOK_USER_INFO_ERROR = LOGIN_MODULE_ERROR_CODE + 2;
	}

	public interface ServiceErrorCode{
		/**
		 * Service codes are literal values, not offsets from the base, so they do not move with
		 * BASE_ERROR_CODE; SUCCESS equals the login module base of 20000.
		 */
		int SUCCESS = 20000;

		/**帐号或密码错误*/
		int USER_OR_PASSWORD_ERROR = 40001;
		/**帐号在另一地点登陆*/
		int USER_LOGIN_ELSEWHERE = 40006;
		/**token无效*/
		int TOKEN_INVALID = 40112;
		/**修改账号密码错误*/
		int MODIFY_PASSWORD_ERROR = 40035;
		/**账号被锁定*/
		int ACCOUNT_LOCKED = 40225;
		/**邮箱未注册过*/
		int MAIL_NOT_SIGNED_UP = 40218;
		/**邮箱被注册过*/
		int MAIL_REGISTERED = 40217;
		/**验证码不存在或者过期*/
		int VERIFY_CODE_NOT_EXIT_OR_EXPIRED = 40219;
		/**验证码错误*/
		int VERIFY_CODE_WRONG = 40220;
		/**用户未激活*/
		int USER_NOT_ACTIVIVATED = 50010;
		/**IP在block列表里，登录失败*/
		int IP_IN_BLOCK_LIST = 40050;
		/**设备已经被别人绑定*/
		int DEVICE_BINDING = 40108;
		/**设备已经被自己绑定过*/
		int DEVICE_BOUND_BY_SELF = 40116;
		/**设备序列号或imei不能匹配*/
		int REQUEST_ERROR_DEVICE_SN_OR_IMEI_NOT_MATCH = 13016;
		/**该设备(IMEI/PHONENUMBER) 处于黑名单中 无法注册*/
		int DEVICE_IN_BLACK_LIST = 13045;
		/**该设备类型(deviceVendor=none或unknown注册字段) 处于黑名单中 无法注册*/
		int DEVICE_TYPE_IN_BLACK_LIST = 13046;
		/**设备类型不合法，馈线没该类型厂商的设备，或者设备imei 不符合规范*/
		int REQUEST_ERROR_DEVICE_VENDOR_INVALID = 13043;
	}
}
