/*
 * Declares a generic provider that loads an entity of type T by id, or by id and key, reads one
 * channel's info by device id and channel index, and fetches a channel's latest message.
 */
package com.mm.android.channel;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.MessageBundle;
import com.mm.android.mobilecommon.exception.BusinessException;

public abstract interface ChannelDataSource<T> extends BaseProvider
{
  public abstract T loadEntity(String id)
    throws BusinessException;

  public abstract T loadEntityByKey(String id, String key)
    throws BusinessException;

  public abstract UniChannelInfo getChannelInfo(String deviceId, int channelIndex)
    throws BusinessException;

  /**
   * Unlike the three loaders above, this declares no BusinessException, so a failure cannot reach
   * callers as that checked exception.
   */
  public abstract MessageBundle getLatestMessage(String channelId, boolean flag);
}
