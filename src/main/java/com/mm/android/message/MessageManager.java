/*
 * Declares message operations keyed by channel id, by a long message id, or by device and channel
 * ids. getLatestMessages is the only one that returns data. Every other method returns void, so
 * results cannot come back as return values. Many take a Handler, and the two subscribe calls take
 * an RxJava Subscriber instead.
 */
package com.mm.android.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.message.MessageBundle;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;

import java.util.List;

import rx.Subscriber;

public abstract interface MessageManager extends BaseProvider
{
  public abstract void setUnreadCount(String channelId, int count);

  public abstract void setNotify(boolean notify);

  /**
   * Deletes one message by id with no Handler, while deleteMessages takes a list of ids and a
   * Handler.
   */
  public abstract void deleteMessage(long messageId);

  /**
   * Four Strings in a row: swapped ones still compile, so callers must keep the declared
   * positions.
   */
  public abstract void subscribeMessages(int type, String text1, String text2, String text3, String text4, Subscriber subscriber);

  public abstract void clearMessages();

  public abstract void loadFirstPage(Handler handler);

  public abstract void removeChannel(String channelId);

  public abstract void markRead(int type, List<Long> messageIds);

  public abstract void subscribe2(Subscriber subscriber);

  public abstract List<UniChannelLatestMessageInfo> getLatestMessages(boolean flag1, boolean flag2);

  public abstract void bindHandler(Handler handler);

  public abstract void sendMessages(List<MessageBundle> messages, Handler handler);

  public abstract void loadMessages(int type, String text1, String text2, Handler handler);

  public abstract void removeChannels(List<String> channelIds);

  public abstract void updateLatestMessages(List<UniChannelLatestMessageInfo> messages);

  public abstract void deleteMessages(List<Long> messageIds, Handler handler);

  public abstract void loadNewest(Handler handler);

  public abstract void loadMore(Handler handler);

  public abstract void addLatestMessage(UniChannelLatestMessageInfo message);

  public abstract void loadChannelMessages(String deviceId, String channelId, Handler handler);

  public abstract void refreshChannelMessages(String deviceId, String channelId, Handler handler);

  public abstract void loadMessage(long messageId, Handler handler);

  public abstract void updateMessage(long messageId, Handler handler);

  /**
   * Narrows by device id, channel id and a long time value.
   */
  public abstract void queryMessages(String deviceId, String channelId, long time, Handler handler);

  public abstract void refreshMessages(Handler handler);
}
