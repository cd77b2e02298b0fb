package com.mm.android.messagemodule.dao;

import android.text.TextUtils;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.listcache.CachedListRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ChannelLatestMessageCache extends CachedListRepository<UniChannelLatestMessageInfo, UniChannelLatestMessageInfo> {
    @Override
    public boolean acceptItem(UniChannelLatestMessageInfo item, boolean isExisting) {
        int unReadCount;
        for (UniChannelLatestMessageInfo cached : getItems()) {
            if (cached.getUuid().equalsIgnoreCase(item.getUuid())) {
                if (isExisting) {
                    unReadCount = cached.getUnReadCount() == 0 ? 0 : cached.getUnReadCount();
                    if (unReadCount != 0 && unReadCount > item.getUnReadCount()) {
                        item.setUnReadCount(unReadCount);
                    }

                    if (TextUtils.isEmpty(item.getThumbUrl())) {
                        item.setThumbUrl(cached.getThumbUrl());
                    }

                    items.remove(cached);
                }
                return true;
            }
        }
        return false;
    }

    //region latest messages的处理逻辑与alarm不同，当相关deviceSn或channel被删除时，相关消息需要清除

    @Override
    public Observable observeItems() {
        List<UniChannelLatestMessageInfo> removedList = new ArrayList<>();
        for (UniChannelLatestMessageInfo infoItem : items) {
            if (!ProviderLocator.getDeviceCacheProvider().isChildExist(infoItem.getUuid())) {
                removedList.add(infoItem);
            }
        }
        items.removeAll(removedList);
        return super.observeItems();
    }

    public void removeByUuid(String uuid) {
        for (UniChannelLatestMessageInfo infoItem : getItems()) {
            if (infoItem.getUuid().equalsIgnoreCase(uuid)) {
                items.remove(infoItem);
                break;
            }
        }
    }

    //endregion

    public void markRead(String uuid) {
        for (UniChannelLatestMessageInfo infoItem : getItems()) {
            if (infoItem.getUuid().equalsIgnoreCase(uuid)) {
                infoItem.setUnReadCount(0);
                break;
            }
        }
    }

    public int updateUnReadCount(String uuid, int count) {
        for (UniChannelLatestMessageInfo infoItem : getItems()) {
            if (infoItem.getUuid().equalsIgnoreCase(uuid)) {
                // 未传入unReadCount数量，则默认为++1
                if (count == -1) {
                    count = infoItem.getUnReadCount() + 1;
                }
                infoItem.setUnReadCount(count);
                return count;
            }
        }
        return 0;
    }
}
