/*
 * Wraps a native decrypter behind a handle: init creates it, decryptData passes buffers to the
 * native call, and release destroys it, with finalize calling release as a fallback.
 */
package com.mm.android.direct.commonmodule.utility;

import com.mm.android.dahua.utility.LogHelper;

/**
 * 解密模块
 */
public class Decrypter
{
	public static native long createDecrypter(int decryptMode);
	public static native int destroyDecrypter(long handle);
	public static native int decryptDataWithoutHead(long handle, byte[] data, int size, String password, byte[] head, int[] resultSize);
	
	public static int RESULT_SUCCESS = 0;
	public static int RESULT_CODE_1 = 1;
	public static int RESULT_CODE_2 = 2;
	public static int RESULT_CODE_3 = 3;
	public static int RESULT_CODE_4 = 4;
	public static int RESULT_CODE_5 = 5;
	public static int RESULT_FAILED = 99;
	
	/**
	 * Zero means no native decrypter exists: before init, after a failed init, or after release.
	 */
	private long handle = 0;
	
	public int init(int decryptMode)
	{
		handle = createDecrypter(decryptMode);
		// Gives -1 when native creation returned a zero handle.
		return 0 == handle ? -1 : 0;
	}
	
	public int decryptData(byte[] data, int size, String password, byte[] head, int[] resultSize)
	{
		// Without a successful init, returns RESULT_FAILED without calling native code; otherwise
		// the native result is returned unchanged.
		if(0 == handle)
		{
			LogHelper.d("decrypter", "decryptDataWithoutHead handle is null", null);
			return RESULT_FAILED;
		}
		int result = decryptDataWithoutHead(handle, data, size, password, head, resultSize);
		if(RESULT_SUCCESS == result)
		{
			LogHelper.d("decrypter", "decryptDataWithoutHead success!", null);
		}
		else
		{
			LogHelper.d("decrypter", "decryptDataWithoutHead fail， ret = " + result, null);
		}
		
		return result;
	}
	
	public void release()
	{
		if(0 != handle)
		{
			LogHelper.d("decrypter", "destroyDecrypter!", null);
			destroyDecrypter(handle);
			// Zeroing the handle makes repeat calls, including the one from finalize, do nothing.
			handle = 0;
		}
	}
	
	@Override 
	protected void finalize()
	{
		release();
	}
}
