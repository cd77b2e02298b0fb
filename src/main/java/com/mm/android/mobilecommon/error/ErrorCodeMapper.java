/*
 * Translates numeric error codes from the platform's services into text a user can read.
 * getErrorStringId turns a code into an Android string resource identifier from
 * AppResources.StringResources with one switch. getErrorMessage passes that identifier to
 * Context.getString to produce the localized message. Both methods are static and share no state,
 * so they can be called in any order. A code without its own case, including a negative one,
 * resolves to the generic failure tip, so getErrorStringId always returns one of the identifiers
 * named in the switch.
 */
package com.mm.android.mobilecommon.error;

import android.content.Context;

import com.mm.android.mobilecommon.AppResources;

/**
 * Declares no fields, and both entry points are static, so callers use the class name directly and
 * never need an instance.
 */
public class ErrorCodeMapper {

	/**
	 * Returns the localized text for an error code, or an empty string when no Context is given.
	 * Callers that display the result should be ready for an empty message. The identifier comes
	 * from getErrorStringId, so an unknown code yields the generic failure text rather than an
	 * exception.
	 */
	public static String getErrorMessage (int errorCode, Context context)
	{	
		// The ternary calls context.getString only on a non-null context, which avoids the
		// NullPointerException a null receiver would raise; getErrorStringId runs only in that
		// branch. For example, getErrorMessage(12, null) returns "" without resolving anything,
		// while getErrorMessage(12, ctx) returns the text of the network-unusual resource.
		return context == null ? "" : context.getString(getErrorStringId(errorCode));
	}
	
	// Maps a server error code to a string resource; unknown codes fall back to the generic failure tip
	public static int getErrorStringId (int errorCode)
	{
		// The generic failure tip is assigned before the switch, so every path out of it,
		// including the empty default branch, leaves a usable identifier. For example, code 10 has
		// no case, so it returns this value unchanged.
		int stringId = AppResources.StringResources.mobile_common_bec_common_failed_tip;
		// Each case assigns one identifier and then breaks, except 9005, so exactly one mapping
		// applies per code. The order of the cases has no effect on the result, which is why 3027,
		// 8003 and 5003 can sit outside numeric order. Java rejects duplicate case labels at
		// compile time, so a code that is already listed must be changed at its existing case
		// rather than added again.
		switch (errorCode){
        // Code 0 is the only code mapped to the success text, so getErrorMessage(0, ctx) returns
        // the OK message instead of a failure tip.
        case 0://'0'  (0x0)  操作成功
        	stringId = AppResources.StringResources.mobile_common_bec_common_ok;
        	break;
        // Codes 1, 2, 5, 7, 8 and 9 set the same generic tip that was assigned before the switch,
        // so their result equals the default. Deleting one of these cases would not change what it
        // returns, while editing one here gives that code its own text.
        case 1://'1'  (0x1)  参数非法
        	stringId = AppResources.StringResources.mobile_common_bec_common_failed_tip;
        	break;
        case 2://'2'  (0x2)  操作失败
        	stringId = AppResources.StringResources.mobile_common_bec_common_failed_tip;
        	break;
        // Code 3 resolves to the authentication-error resource, which is distinct from the
        // auth-expire resource used by code 13 below. The two authentication outcomes therefore
        // show different text.
        case 3://'3'  (0x3)  认证错误
        	stringId = AppResources.StringResources.mobile_common_bec_common_auth_error;
        	break;
        case 4://'4'  (0x4)  接口无权使用
        	stringId = AppResources.StringResources.mobile_common_bec_common_forbidden;
        	break;
        case 5://'5'  (0x5)  找不到数据
        	stringId = AppResources.StringResources.mobile_common_bec_common_failed_tip;
        	break;
        case 6://'6'  (0x6)  条件不满足
        	stringId = AppResources.StringResources.mobile_common_bec_common_precondition_failed;
        	break;
        case 7://'7'  (0x7)  对外失败提示
        	stringId = AppResources.StringResources.mobile_common_bec_common_failed_tip;
        	break;
        case 8://'8'  (0x8)  未找到服务
        	stringId = AppResources.StringResources.mobile_common_bec_common_failed_tip;
        	break;
        case 9://'9'  (0x9)  联网业务操作失败，底层提示错误，不用主动处理  精简接口支持
        	stringId = AppResources.StringResources.mobile_common_bec_common_failed_tip;
        	break;
        case 11://'11'  (0xB)  请求超时
        	stringId = AppResources.StringResources.mobile_common_bec_common_timeout;
        	break;
        case 12://'12'  (0xC)  网络异常
        	stringId = AppResources.StringResources.mobile_common_bec_common_network_unusual;
        	break;
        case 13://'13'  (0xD)  登录的authToken过期，要重新登录  精简接口支持
        	stringId = AppResources.StringResources.mobile_common_bec_common_auth_expire;
        	break;
        // The 2001 to 2030 block mostly uses resources with a user prefix. Gaps such as 2012 to
        // 2014, 2016, 2017 and 2026 have no case and return the generic tip.
        case 2001://'2001'  (0x7D1) 用户名已经存在,需要修改
			stringId = AppResources.StringResources.mobile_common_bec_user_name_exist;
        	break;
        case 2002://'2002'  (0x7D2) 手机号已经已经存在,需要修改
			stringId = AppResources.StringResources.mobile_common_bec_user_phone_exist;
        	break;
        case 2003://'2003'  (0x7D3) 验证错误
			stringId = AppResources.StringResources.mobile_common_bec_user_valid_error;
        	break;
        case 2004://'2004'  (0x7D4) 验证码发送失败
			stringId = AppResources.StringResources.mobile_common_bec_user_valid_send_failed;
        	break;
        case 2005://'2005'  (0x7D5) 保存头像失败
			stringId = AppResources.StringResources.mobile_common_bec_user_save_icon_failed;
        	break;
        case 2006://'2006'  (0x7D6) 第三方帐号验证失败
			stringId = AppResources.StringResources.mobile_common_bec_user_third_account_valid_failed;
        	break;
        case 2007://'2007'  (0x7D7) 第三方帐号已绑定其他帐号
			stringId = AppResources.StringResources.mobile_common_bec_user_third_account_bind_others;
        	break;
        case 2008://'2008'  (0x7D8) 用户帐号已经被冻结
			stringId = AppResources.StringResources.mobile_common_bec_user_freeze;
        	break;
        case 2009://'2009'  (0x7D9) 第三方帐号没有绑定
			stringId = AppResources.StringResources.mobile_common_bec_user_third_account_not_bind;
        	break;
        case 2010://'2010'  (0x7DA) 密码错误
			stringId = AppResources.StringResources.mobile_common_bec_common_password_error;
        	break;
        case 2011://'2011'  (0x7DB) 获取验证码太频繁
			stringId = AppResources.StringResources.mobile_common_bec_user_get_valid_code_too_many;
        	break;
        case 2015://'2015'  (0x7DF) 帐号错误
			stringId = AppResources.StringResources.mobile_common_bec_common_account_error;
        	break;
        case 2018://'2018'  (0x7E2) 无效的手机号
			stringId = AppResources.StringResources.mobile_common_bec_user_invalid_phone;
        	break;
        case 2019://'2019'  (0x7E3) 验证码发送失败
			stringId = AppResources.StringResources.mobile_common_bec_user_send_validation_over_ten_times;
        	break;
        // 2020 sits among the user codes but maps to a device-manager resource rather than a user
        // one.
        case 2020://'2020'  (0x7E4) 需要先配置wifi
			stringId = AppResources.StringResources.mobile_common_bec_dev_manager_cam_wifi_null;
        	break;
        case 2021://'2021'  (0x7E5) 手机号或邮箱错误
			stringId = AppResources.StringResources.mobile_common_bec_user_invalid_account;
        	break;
        case 2022://'2022'  (0x7E6) 验证码错误
			stringId = AppResources.StringResources.mobile_common_bec_user_invalid_valid_code;
        	break;
        case 2023://'2023'  (0x7E7) 第三方帐号不一致
			stringId = AppResources.StringResources.mobile_common_bec_user_invalid_unbind_third_account_not_the_same;
        	break;
        case 2024://'2024'  (0x7E8) 验证码错误次数超过限制，验证码失效
			stringId = AppResources.StringResources.mobile_common_bec_user_valid_is_limit;
        	break;
        case 2025://'2025'  (0x7E9) 验证码过期
			stringId = AppResources.StringResources.mobile_common_bec_user_valid_is_expired;
        	break;
        case 2027://'2027'  (0x7EB) 单点登录错误
			stringId = AppResources.StringResources.mobile_common_bec_user_single_sign_error;
        	break;
		// 2028 is written out but resolves to the same generic tip as the default. 2029 and 2030
		// split request-frequency limits into separate per-IP and per-user resources.
		case 2028:
			stringId = AppResources.StringResources.mobile_common_bec_common_failed_tip;
			break;
		case 2029:
			stringId = AppResources.StringResources.mobile_common_bec_request_frequency_limit_of_ip;
			break;
		case 2030:
			stringId = AppResources.StringResources.mobile_common_bec_request_frequency_limit_of_user;
			break;
        // Device codes 3001 to 3046 map mostly onto distinct resources. Values in between such as
        // 3010, 3011, 3030 to 3032 and 3036 have no case and return the generic tip.
        case 3001://'3001'  (0xBB9) 设备不存在
			stringId = AppResources.StringResources.mobile_common_bec_device_not_exist;
        	break;
        case 3002://'3002'  (0xBBA) 注册码错误
			stringId = AppResources.StringResources.mobile_common_bec_device_regcode_error;
        	break;
        case 3003://'3003'  (0xBBB) 自己添加自己
			stringId = AppResources.StringResources.mobile_common_bec_device_add_by_yourself;
        	break;
        case 3004://'3004'  (0xBBC) 设备和项目不匹配
			stringId = AppResources.StringResources.mobile_common_bec_device_project_not_match;
        	break;
        case 3005://'3005'  (0xBBD) 设备没有添加
			stringId = AppResources.StringResources.mobile_common_bec_device_not_added;
        	break;
        case 3006://'3006'  (0xBBE) 其它用户已经添加
			stringId = AppResources.StringResources.mobile_common_bec_device_add_by_other;
        	break;
        case 3007://'3007'  (0xBBF) 分享信息错误
			stringId = AppResources.StringResources.mobile_common_bec_device_share_info_error;
        	break;
        case 3008://'3008'  (0xBC0) 设备通道或者编码通道被更新过
			stringId = AppResources.StringResources.mobile_common_bec_device_update_channel_fail;
        	break;
        case 3009://'3009'  (0xBC1) 设备离线服务不可用
			stringId = AppResources.StringResources.mobile_common_bec_device_offline;
        	break;
        case 3012://'3012'  (0xBC4) 非本平台用户
			stringId = AppResources.StringResources.mobile_common_bec_user_get_user_not_lorreno_user;
        	break;
        case 3013://'3013'  (0xBC5) 云存储录像未建立
        	stringId = AppResources.StringResources.mobile_common_bec_media_play_cloud_build_not_complete;
        	break;
        case 3014://'3014'  (0xBC6) 设备不支持在线情况下编辑设备名称
			stringId = AppResources.StringResources.mobile_common_bec_media_play_camera_version_not_support;
        	break;
        case 3015://'3015'  (0xBC7)
			stringId = AppResources.StringResources.mobile_common_bec_live_share_update_end_time_failed;
        	break;
        case 3027://'3027'  (0xBD3) 设备共享时长超过上线
        	stringId = AppResources.StringResources.mobile_common_bec_live_share_expire_time_invalid;
        	break;
        case 3016:// ('3016' (0xBC8)) 设备已经被删除
			stringId = AppResources.StringResources.mobile_common_bec_device_has_deleted;
			break;
        case 3017:// ('3017' (0xBC9)) 共享设备数量已达上限
			stringId = AppResources.StringResources.mobile_common_bec_device_share_more_than_limit;
			break;
        case 3018:// ('3018' (0xBCA)) 添加设备相关验证失败
			stringId = AppResources.StringResources.mobile_common_bec_add_device_valid_error;
			break;
        case 3019:// ('3019' (0xBCB)) 配网添加失败;需告警
			stringId = AppResources.StringResources.mobile_common_bec_add_bind_device_error_tip;
			break;
        case 3020:// ('3020' (0xBCC)) 设备存储卡不存在
			stringId = AppResources.StringResources.mobile_common_bec_device_cloud_storage_card_not_exist;
			break;
        case 3021:// ('3021' (0xBCD)) 存储卡已经充值
			stringId = AppResources.StringResources.mobile_common_bec_device_cloud_storage_card_charge_already;
			break;
        case 3022:// ('3022' (0xBCE)) 存储卡已经过期
			stringId = AppResources.StringResources.mobile_common_bec_device_cloud_storage_card_expired;
			break;
        case 3023:// ('3023' (0xBCF)) 升级地址未设置
			stringId = AppResources.StringResources.mobile_common_bec_device_upgrade_address_error;
			break;
        case 3024:// ('3024' (0xBD0)) 不存在升级策略
			stringId = AppResources.StringResources.mobile_common_bec_device_upgrade_not;
			break;
		// 8003 is the only code in the 8000 range with a case, so nearby values such as 8001 or
		// 8002 return the generic tip.
		case 8003:// ('8003' (0x1F43)) AP离线
			stringId = AppResources.StringResources.mobile_common_bec_ap_device_offline;
			break;
        case 3025:// ('3025' (0xBD1)) AP设备联动数量达到上限
			stringId = AppResources.StringResources.mobile_common_bec_ap_linkage_limit;
			break;
        case 3026:// ('3026' (0xBD2)) 设备通道联动数量达到上限
			stringId = AppResources.StringResources.mobile_common_bec_device_linkage_limit;
			break;
        case 3028:// ('3028' (0xBD4)) 设备实体不存在
			stringId = AppResources.StringResources.mobile_common_bec_device_no_link;
			break;
        case 3029:// ('3029' (0xBD5)) 不存在默认存储
			stringId = AppResources.StringResources.mobile_common_bec_cloud_storage_no_default;
			break;
        case 3033:// ('3033' (0xBD9)) 无权限解锁告警
			stringId = AppResources.StringResources.mobile_common_bec_device_unlock_no_more;
			break;
        case 3034:// ('3034' (0xBDA)) 无权限实拍快照
			stringId = AppResources.StringResources.mobile_common_bec_dev_manager_snapkey_no_more;
			break;
        case 3035:// ('3035' (0xBDB)) 超限次实拍快数
			stringId = AppResources.StringResources.mobile_common_bec_dev_manager_snapkey_times_over_limit;
			break;
        case 3037:// ('3037' (0xBDD)) 报警配置和此绑定设备相关，禁止删除
			stringId = AppResources.StringResources.mobile_common_bec_report_for_bind_device_not_delete;
			break;
        case 3038:// ('3038' (0xBDE)) 指定报警名称重复
			stringId = AppResources.StringResources.mobile_common_bec_report_rename_not_duplicate;
			break;
        case 3039:// ('3039' (0xBDF)) 第三方支付方式不支持
			stringId = AppResources.StringResources.mobile_common_bec_report_third_pay_type_not_support;
			break;
        case 3040:// ('3040' (0xBE0)) 指定策略名称重复
			stringId = AppResources.StringResources.mobile_common_bec_report_strategy_not_duplicate_get;
			break;
        case 3041:// ('3041' (0xBE1)) 指定安防布撤防策略不存在
			stringId = AppResources.StringResources.mobile_common_bec_report_strategy_not_exist;
			break;
        case 3042:// ('3042' (0xBE2)) 指定操作秘钥错误
			stringId = AppResources.StringResources.mobile_common_bec_report_not_match;
			break;
        case 3043:// ('3043' (0xBE3)) 设备报警配置中被引用，禁止删除
			stringId = AppResources.StringResources.mobile_common_bec_report_for_open_strategy_not_delete;
			break;
        case 3044:// ('3044' (0xBE4)) 无权清除指定名称的报警
			stringId = AppResources.StringResources.mobile_common_bec_report_name_not_match;
			break;
        case 3045:// ('3045' (0xBE5)) 不存在指定报警任务
			stringId = AppResources.StringResources.mobile_common_bec_report_not_exist;
			break;
        case 3046:// ('3046' (0xBE6)) 非布撤防设备参数配置，禁止删除
			stringId = AppResources.StringResources.mobile_common_bec_report_device_unbind_table;
			break;
		// 5003 is listed before 5001, and 5002 has no case, so it resolves to the generic tip.
		case 5003:// ('5003' (0x138b)) 分享视频次数超过上限
			stringId = AppResources.StringResources.mobile_common_bec_record_share_limit;
			break;
		case 5001:// ('5001' (0x1389)) 分享视频在云端不存在
			stringId = AppResources.StringResources.mobile_common_bec_record_cloud_storage_not_found;
			break;
        // 4002 has no case, so only 4001 and 4003 produce message-specific text in this range.
        case 4001:// ('4001' (0xFA1)) 页数过大
			stringId = AppResources.StringResources.mobile_common_bec_message_page_size_too_big;
			break;
        case 4003:// ('4003' (0xFA3)) 无报警消息
			stringId = AppResources.StringResources.mobile_common_bec_message_no_more;
			break;
        // The 14xxx codes are spaced by hundreds (14200, 14300, 14600, 14700), so only these exact
        // values match. For instance, 14201 or 14400 returns the generic tip.
        case 14200:// ('14200' (0x3778)) 已经分享过此设备了
			stringId = AppResources.StringResources.mobile_common_bec_live_share_exist;
			break;
        case 14300:// ('14300' (0x37DC))
			stringId = AppResources.StringResources.mobile_common_bec_device_custom_encryption;
			break;
        case 14600:// ('14600' (0x3908)) 关联人脸数量超过上限
			stringId = AppResources.StringResources.mobile_common_bec_add_family_face_limit;
			break;
        case 14700:// ('14700' (0x396c)) 没有此种存储介质
			stringId = AppResources.StringResources.mobile_common_bec_no_such_medium_error;
			break;
		// 22004 reuses the frozen-user resource of 2008, so both codes show identical text.
		case 22004:// ('22004' (0x55f4) )
			stringId = AppResources.StringResources.mobile_common_bec_user_freeze;
			break;

		// The 23xxx block runs downward from 23015 to 23002 and then upward from 23016. Several
		// codes here share one resource: 23009, 23010, 23011 and 23017 all return the save-icon
		// failure text, 23013 and 23014 share the third-email-bind text, and 23002 and 23003 share
		// the email-exists text. Editing one of these shared resources changes the text for every
		// code that uses it.
		case 23015:// ('23015' (0x59e7) ) 用户手机已存在
			stringId = AppResources.StringResources.mobile_common_bec_third_phone_exist;
        	break;
		case 23014:// ('23014' (0x59e6) ) 用户邮箱已存在，不允许修改
			stringId = AppResources.StringResources.mobile_common_bec_third_email_bind;
        	break;
		case 23013:// ('23013' (0x59e5) ) 邮箱已绑定帐号
			stringId = AppResources.StringResources.mobile_common_bec_third_email_bind;
        	break;
		case 23012:// ('23012' (0x59e4) ) 第三方帐号没有绑定
			stringId = AppResources.StringResources.mobile_common_bec_third_not_bind_account;
        	break;
		case 23011:// ('23011' (0x59e3))保存云服务图标失败
			stringId = AppResources.StringResources.mobile_common_bec_account_save_icon_fail;
        	break;
		case 23010:// ('23010' (0x59e2)) 上传用户头像失败
			stringId = AppResources.StringResources.mobile_common_bec_account_save_icon_fail;
        	break;
		case 23009:// ('23009' (0x59e1)) 保存头像失败
			stringId = AppResources.StringResources.mobile_common_bec_account_save_icon_fail;
        	break;
		case 23008:// ('23008' (0x59e0)) 邮箱已绑定帐号
			stringId = AppResources.StringResources.mobile_common_bec_account_email_bind;
        	break;
		case 23007:// ('23007' (0x59df))  手机号已绑定帐号
			stringId = AppResources.StringResources.mobile_common_bec_account_phone_bind;
        	break;
		case 23006:// ('23006' (0x59de)) 密码格式错误
			stringId = AppResources.StringResources.mobile_common_bec_account_password_error;
        	break;
		case 23005:// ('23005' (0x59dd)) 邮箱格式错误
			stringId = AppResources.StringResources.mobile_common_bec_account_email_error;
			break;
		case 23004:// ('23004' (0x59dc)) 手机号格式错误
			stringId = AppResources.StringResources.mobile_common_bec_account_phone_error;
			break;
		case 23003:// ('23003' (0x59db)) 邮箱已存在
			stringId = AppResources.StringResources.mobile_common_bec_account_email_exist;
			break;
		case 23002:// ('23002' (0x59da)) 邮箱已存在，不允许修改
			stringId = AppResources.StringResources.mobile_common_bec_account_email_exist;
			break;
		// 23016 resolves to a third-email-exists resource that differs from the
		// account-email-exists resource used by 23002 and 23003. Codes with similar meanings can
		// therefore show different wording.
		case 23016:// ('23016' (0x59e8) ) 用户邮箱已存在
			stringId = AppResources.StringResources.mobile_common_bec_third_email_exist;
        	break;
		case 23017:// ('23017' (0x59e9) ) 保存第三方用户头像失败
			stringId = AppResources.StringResources.mobile_common_bec_account_save_icon_fail;
        	break;
		case 23018:// ('23018' (0x59ea) ) 第三方用户已存在
			stringId = AppResources.StringResources.mobile_common_bec_third_exist;
        	break;

		// Several 23xxx codes reuse resources from the 2000 block: 23019 matches 2023, 23021
		// matches 2022, 23022 matches 2024 and 23024 matches 2004.
		case 23019:// ('23019' (0x59eb))第三方帐号不一致
			stringId = AppResources.StringResources.mobile_common_bec_user_invalid_unbind_third_account_not_the_same;
			break;

		case 23020:// ('23020' (0x59ec)) 图片验证码错误
			stringId = AppResources.StringResources.mobile_common_media_play_common_image_valid_error;
			break;
		case 23021:// ('23021' (0x59ed)) 验证码错误
			stringId = AppResources.StringResources.mobile_common_bec_user_invalid_valid_code;
			break;
		case 23022:// ('23022' (0x59ee)) 验证码错误次数超过限制，验证码失效
			stringId = AppResources.StringResources.mobile_common_bec_user_valid_is_limit;
			break;
		// 23023 uses a common too-often resource rather than the user too-many resource that 2011
		// uses, so the two rate-limit codes can show different text.
		case 23023:// ('23023' (0x59ef)) 获取验证码太频繁
			stringId = AppResources.StringResources.mobile_common_bec_common_get_valid_code_too_often;
			break;
		case 23024:// ('23024'  (0x59f0) ) 验证码发送失败太多
			stringId = AppResources.StringResources.mobile_common_bec_user_valid_send_failed;
			break;
		case 23025:// ('23025' (0x59f1)) 请求频繁超出上限
			stringId = AppResources.StringResources.mobile_common_bec_common_send_valid_upper_limit;
			break;
		// 23026 and 23027 both resolve to the email-is-none resource.
		case 23026:// 邮箱为空
			stringId = AppResources.StringResources.mobile_common_bec_account_email_is_none;
			break;
        case 23027:// 用户邮箱为空
			stringId = AppResources.StringResources.mobile_common_bec_account_email_is_none;
        	break;
		case 23028:// 单账号账号不存在或data不一致
			stringId = AppResources.StringResources.mobile_common_bec_account_single_account;
        	break;
		// Among the friend codes 9001 to 9010, only 9001, 9004, 9005, 9008, 9009 and 9010 have
		// cases. 9002, 9003, 9006 and 9007 return the generic tip.
		case 9001://'9001'  (0x2329) 用户信息不存在
			stringId = AppResources.StringResources.mobile_common_bec_friend_no_found;
        	break;
		// 9005 has no statements of its own and falls through to the assignment under 9009, so
		// both return the already-added text. Inserting another case between them, or a break
		// after 9005, would end that sharing.
		case 9005://'9005'  (0x232D) 用户已经是好友
		case 9009://'9009'  (0x2331) 用户已经是好友
			stringId = AppResources.StringResources.mobile_common_bec_friend_already_added;
        	break;
		case 9004://'9004'  (0x232C) 添加好友保存失败
			stringId = AppResources.StringResources.mobile_common_bec_friend_save_friend_failed;
        	break;
		case 9008://'9008'  (0x2330) 用户已经不存在
			stringId = AppResources.StringResources.mobile_common_bec_friend_add_not_exists;
        	break;
        case 9010://'9010'  (0x2332) 请求非法
        	stringId = AppResources.StringResources.mobile_common_bec_friend_add_invalidate_refuse;
        	break;

        // Discovery codes 10001 to 10006 each map to a distinct resource, with no gaps in that
        // range.
        case 10001:// ('10001' (0x2711)) 没有初始化直播广场页面
			stringId = AppResources.StringResources.mobile_common_bec_discovery_live_activity_un_init_error;
			break;
        case 10002:// ('10002' (0x2712)) 没有生成直播广场Activity
			stringId = AppResources.StringResources.mobile_common_bec_discovery_live_activity_not_exist;
			break;
        case 10003:// ('10003' (0x2713))
			stringId = AppResources.StringResources.mobile_common_bec_discovery_live_activity_no_more;
			break;
		case 10004:// ('10004' (0x2714)) 指定评论不存在
			stringId = AppResources.StringResources.mobile_common_bec_discovery_live_detail_comment_not_comment_info;
			break;
        case 10005:// ('10005' (0x2715)) 评论数量达到上限
			stringId = AppResources.StringResources.mobile_common_bec_discovery_live_detail_comment_no_more;
			break;
        case 10006:// ('10006' (0x2716)) 直播源已下线、不存在
			stringId = AppResources.StringResources.mobile_common_bec_discovery_live_activity_source_not_exist;
			break;

        // 12004 has no case, so of 12001 to 12006 it alone returns the generic tip.
        case 12001:// ('12001' (0x2EE1)) json格式错误
			stringId = AppResources.StringResources.mobile_common_bec_request_params_format_error;
			break;
        case 12002:// ('12002' (0x2EE2)) 请求方式不支持
			stringId = AppResources.StringResources.mobile_common_bec_request_method_not_support_error;
			break;
        case 12003:// ('12003' (0x2EE3)) 非法的请求content-type
			stringId = AppResources.StringResources.mobile_common_bec_request_illegal_content_type;
			break;
        case 12005:// ('12005' (0x2EE5)) Content-Length 不存在或者为0
			stringId = AppResources.StringResources.mobile_common_bec_request_content_length_not_exist;
			break;
        case 12006:// ('12006' (0x2EE6)) 没有绑定相关的设备或者通道
			stringId = AppResources.StringResources.mobile_common_bec_device_not_bind_or_channel_not_exist;
			break;
        // 100001 is the largest code handled. Its account-freeze resource is separate from the
        // user-freeze resource shared by 2008 and 22004.
        case 100001:// ('100001' (0x186A1)) 用户帐户被冻结（不是由于密码错误次数过多被锁定）
			stringId = AppResources.StringResources.mobile_common_bec_common_account_freeze;
			break;
		// The empty default keeps the generic tip set before the switch, so any unlisted value,
		// including a negative code or one above 100001, resolves to it.
		default:
			break;
		}
		
		// The result is a resource identifier, not text. Callers that need the message go through
		// getErrorMessage or resolve the identifier against a Context themselves.
		return stringId;
	}
	
}
