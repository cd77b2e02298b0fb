package com.mm.android.account.verify;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mm.android.provider.video.VideoEncryptProvider;

/**
 * Checks a device's cloud encryption password; the result goes to the handler. The router hands
 * it out as the video encryption provider.
 */
public interface EncryptPasswordVerifyProvider extends IProvider, VideoEncryptProvider {
}
