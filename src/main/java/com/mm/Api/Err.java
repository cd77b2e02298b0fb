/*
 * Turns a native error code from one of three SDKs into one shared code space by adding a fixed
 * base for each SDK. For DPSDK, 0 and 1 become OK and NG instead. An unknown SDK type falls
 * through to NG, which is 0.
 */
package com.mm.Api;

/**
 * SDK中使用的错误码类
 * 目前只支持三个SDK的错误码转译
 * <p>
 * 转译方式：在原始错误码上加上各SDK的基数
 * PlaySDK：10000000
	NetSDK：20000000
	DPSDK：30000000
 *
 */
public class Err {
	
	/**
	 * 失败
	 */
	public static final int NG = 0;
	/**
	 * 成功
	 */
	public static final int OK = 1;
	
	public static final int PLAYSDK = 1;
	public static final int NETSDK = 2;
	public static final int DPSDK = 3;
	
	/**
	 * 获得给定的错误码
	 * @param sdkType 三个中的一个
	 * @param codeNativeSDK SDK中的原始错误码
	 * @return 返回给定的SDK中的原始错误码对应的转译错误码
	 */
	public static int getErr(int sdkType, int codeNativeSDK)
	{
		// NG stays as the result when sdkType matches no case, so getErr(9, 42) returns 0.
		int nRet = NG;
		switch (sdkType) 
		{
		case PLAYSDK:
		{
			nRet = getPlaySDKTranslatedError(codeNativeSDK);
			break;
		}
		case NETSDK:
		{
			nRet = getNetSDKTranslatedError(codeNativeSDK);
			break;
		}
		case DPSDK:
		{
			nRet = getDPSDKTranslatedError(codeNativeSDK);
			break;
		}
		default:
			break;
		}
		return nRet;
	}
	
	//PlaySDK相关
	private static int getPlaySDKTranslatedError(int codeNativeSDK)
	{
		// For example, native code 5 becomes 10000005.
		return 10000000 + codeNativeSDK;
	}
	

	//NetSDK相关
	private static int getNetSDKTranslatedError(int codeNativeSDK)
	{
		return 20000000 + codeNativeSDK;
	}
	
	
	//DPSDK相关：0转为OK，1转为NG，其余加上基数
	private static int getDPSDKTranslatedError(int codeNativeSDK)
	{
		int nRet = OK;
		if (codeNativeSDK == 0 || codeNativeSDK == 1) {
			if (codeNativeSDK != 0) {
				nRet = NG;
			}
		} else {
			// For example, DPSDK code 7 becomes 30000007.
			nRet = 30000000 + codeNativeSDK;
		}
		
		return nRet;
	}
	
}
