/*
 * Builds a flat list of device nodes, each followed by its channels, so the user can pick the
 * channels of a favorite group; it also expands and collapses that list and saves the picks.
 * loadTree and buildElements both refill the shared elements list and return only the device
 * nodes. loadTree also marks the channels already in the group, and buildElements leaves every
 * mark at 0. toggleExpand copies children from elements into the displayed list, so a build method
 * must run first. saveElements replaces the group's channel map and needs loadTree to have found
 * the group. Cloud ids are offset by 1000000 and appear only when an account password is set.
 */
package com.mm.android.direct.cctv.favorite.model;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.nosaas.oem.OEMMoudle;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FavoriteTreeModel implements TreeModel {

    /**
     * Set only by loadTree, and null when the lookup fails. After buildElements alone it stays
     * null, so saveElements does nothing.
     */
    private GroupInfo group;

    private int groupId;

    /**
     * Empty when the group is not found, so no channel is marked favorite.
     */
    private Map<Integer, String> favoriteMap = null;
    /**
     * Cleared at the start of each loadTree or buildElements call before the tree is rebuilt.
     */
    private ArrayList<ListElement> elements = new ArrayList<>();
    private ArrayList<ListElement> spareElements = new ArrayList<>();

    private Context context;

    public FavoriteTreeModel(Context context) {
        this.context = context;
    }

    /**
     * Fetches the group and uses its channel map to mark favorites. It then adds the cloud devices
     * and their channels, followed by the local devices and their channels. Every device node goes
     * into both elements and the returned list, while channels go only into elements. Cloud device
     * nodes get device type 2 and local ones get type 3.
     */
    @Override
    public List<ListElement> loadTree(int groupId) {
        this.groupId = groupId;
        elements.clear();
        group = GroupDao.getInstance().getGroupById(this.groupId, context, ProviderLocator.getAccountCustomProvider().getUsername(3));

        if (group != null) {
            favoriteMap = group.getChannelMap();
        } else {
            favoriteMap = new HashMap<>();
        }

        List<ListElement> deviceElements = new ArrayList<>();
        if (OEMMoudle.instance().isNeedCloudAccount()) {

        }
        // The cloud section depends only on a non-empty account password, the same test
        // FavoriteGroupChannelModel uses to hide cloud channels.
        if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUserPwd())) {
            List<DeviceEntity> deviceEntities =
                    DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceList();
            for (DeviceEntity deviceEntity : deviceEntities) {
                // cloud ids are offset by 1000000 to keep them apart from local ids
                ListElement element = new ListElement(deviceEntity.getId() +
                        1000000, -1, deviceEntity.getDeviceName(),
                        false, true,
                        -5, null,
                        0, false, 1, 0, -1);
                element.setDeviceType(2);
                elements.add(element);
                deviceElements.add(element);

                List<ChannelEntity> channelEntities = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3))
                        .getChannelListBySN(deviceEntity.getSN());

                List<ListElement> temElements = new ArrayList<>();
                int num = 0;
                for (ChannelEntity channelEntity : channelEntities) {
                    // The lookup uses the offset id because saveElements stores a cloud leaf under
                    // its element id, which already carries the offset.
                    int isFavorite = favoriteMap.containsKey(channelEntity.getId()
                            + 1000000) ? 1 : 0;
                    num = (isFavorite == 1) ? (num + 1) : num;
                    ListElement item = new ListElement(channelEntity.getId()
                            + 1000000, channelEntity.getNum(),
                            channelEntity.getName(), true, false,
                            deviceEntity.getId() + 1000000,
                            deviceEntity.getDeviceName(),
                            1, false, 1, isFavorite, -1);
                    temElements.add(item);
                }
                elements.addAll(temElements);
                // A device node is marked favorite when its favorite channels reach its channel
                // count. With a count of 4, four favorites give 1 and three give 0.
                element.setIsFavorite((num >= deviceEntity.getChannelCount()) ? 1 : 0);
            }
        }

        if (OEMMoudle.instance().isNeedCloudAccount()) {

        }

        // Local devices of type 0 are added after all cloud devices. Their ids are used without an
        // offset.
        List<Device> devices = DeviceDbManager.getInstance().getDevicesByType(0);
        for (Device dev : devices) {
            ListElement element = new ListElement(dev.getId(), -1,
                    dev.getDeviceName(), false, true,
                    -1, null,
                    0, false, 1, 0, -1);
            element.setDeviceType(3);
            deviceElements.add(element);

            elements.add(element);

            List<ChannelInfo> channelInfos = ChannelDbManager.getInstance().getChannelsByDeviceId(dev.getId());

            List<ListElement> temElements = new ArrayList<>();
            int num = 0;
            for (ChannelInfo channelInfo : channelInfos) {
                int isFavorite = favoriteMap.containsKey(channelInfo.getId()) ? 1 : 0;

                num = (isFavorite == 1) ? (num + 1) : num;

                ListElement item = new ListElement(channelInfo.getId(),
                        channelInfo.getNum(), channelInfo.getName(), true, false,
                        dev.getId(), dev.getDeviceName(),
                        1, false, 1, isFavorite, -1);
                item.setPreviewNum(channelInfo.getPreviewNum());
                // Channels whose preview number is not -1 go right after the device node, in query
                // order. The rest are appended after them. For channel A (preview -1) followed by
                // channel B (preview 2), the order is device, B, A.
                int position = channelInfo.getPreviewNum();
                if (position != -1) {
                    item.setPreviewNum(position);
                    elements.add(item);
                } else {
                    temElements.add(item);
                }
            }
            elements.addAll(temElements);
            boolean isGroupFavorite;
            // For a device that supports preview, the count must be strictly greater than the
            // channel count. With a channel count of 4 and four favorites, the node gets 0 if it
            // supports preview and 1 if it does not.
            if (dev.isSupportPreview()) {
                isGroupFavorite = num > dev.getChannelCount();
            } else {
                isGroupFavorite = num >= dev.getChannelCount();
            }
            element.setIsFavorite(isGroupFavorite ? 1 : 0);

        }
        // Only the top-level device nodes are returned. Their channels reach the display through
        // toggleExpand, which reads them from elements.
        return deviceElements;
    }

    @Override
    public List<ListElement> getElements() {
        return elements;
    }

    /**
     * Builds the same order as loadTree but skips the favorite lookup. It does not touch group or
     * favoriteMap, and every channel is marked 0. Because num stays 0, a cloud device node gets 1
     * only when its channel count is 0 or less. A local node gets 1 only when its channel count is
     * 0 or less without preview support, or below 0 with it.
     */
    @Override
    public List<ListElement> buildElements() {
        elements.clear();
        List<ListElement> deviceElements = new ArrayList<>();
        if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUserPwd())) {
            List<DeviceEntity> deviceEntities =
                    DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceList();
            for (DeviceEntity deviceEntity : deviceEntities) {
                ListElement element = new ListElement(deviceEntity.getId() +
                        1000000, -1, deviceEntity.getDeviceName(),
                        false, true,
                        -5, null,
                        0, false, 1, 0, -1);
                element.setDeviceType(2);
                elements.add(element);
                deviceElements.add(element);

                List<ChannelEntity> channelEntities = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3))
                        .getChannelListBySN(deviceEntity.getSN());

                List<ListElement> temElements = new ArrayList<>();
                int num = 0;
                for (ChannelEntity channelEntity : channelEntities) {
                    ListElement item = new ListElement(channelEntity.getId()
                            + 1000000, channelEntity.getNum(),
                            channelEntity.getName(), true, false,
                            deviceEntity.getId() + 1000000,
                            deviceEntity.getDeviceName(),
                            1, false, 1, 0, -1);
                    temElements.add(item);
                }
                elements.addAll(temElements);
                element.setIsFavorite((num >= deviceEntity.getChannelCount()) ? 1 : 0);
            }
        }

        List<Device> devices = DeviceDbManager.getInstance().getDevicesByType(0);
        for (Device dev : devices) {
            ListElement element = new ListElement(dev.getId(), -1,
                    dev.getDeviceName(), false, true,
                    -1, null,
                    0, false, 1, 0, -1);
            element.setDeviceType(3);
            deviceElements.add(element);

            elements.add(element);

            List<ChannelInfo> channelInfos = ChannelDbManager.getInstance().getChannelsByDeviceId(dev.getId());

            List<ListElement> temElements = new ArrayList<>();
            int num = 0;
            for (ChannelInfo channelInfo : channelInfos) {
                ListElement item = new ListElement(channelInfo.getId(),
                        channelInfo.getNum(), channelInfo.getName(), true, false,
                        dev.getId(), dev.getDeviceName(),
                        1, false, 1, 0, -1);
                item.setPreviewNum(channelInfo.getPreviewNum());
                int position = channelInfo.getPreviewNum();
                if (position != -1) {
                    item.setPreviewNum(position);
                    elements.add(item);
                } else {
                    temElements.add(item);
                }
            }
            elements.addAll(temElements);
            boolean isGroupFavorite;
            if (dev.isSupportPreview()) {
                isGroupFavorite = num > dev.getChannelCount();
            } else {
                isGroupFavorite = num >= dev.getChannelCount();
            }
            element.setIsFavorite(isGroupFavorite ? 1 : 0);

        }
        return deviceElements;
    }

    /**
     * Returns without writing when no group is loaded. Otherwise it clears the channel map and
     * refills it from the leaves only, skipping nodes that have children. For channel Cam1 under
     * device NVR the stored value is "Cam1-NVR". An empty list would clear every channel, but
     * FavoriteTreePresenter cancels before calling with one.
     */
    @Override
    public void saveElements(List<ListElement> elements) {
        if (group == null) {
            return;
        }
        int size = elements.size();
        group.getChannelMap().clear();
        for (int i = 0; i < size; i++) {
            ListElement element = elements.get(i);
            if (!element.isMhasChild()) {
                // Leaf nodes are stored as id → "channel-device"; the picked channels replace the
                // group's channels.
                group.getChannelMap().put(element.getId(), element.getName() + "-" + element.getParentName());
            }
        }

        // The rebuilt map is written back in one call after the loop, so the stored group never
        // holds a partial selection.
        GroupDao.getInstance().mergeChannelMap(group);
    }

    /**
     * Works on the displayed list in place and also returns it. It first remembers the first
     * expanded node, so that after the tapped node changes it can collapse the earlier expanded
     * top-level node. pos must be a valid index into datas.
     */
    @Override
    public List<ListElement> toggleExpand(List<ListElement> datas, int pos) {
        ListElement parent = null;

        for (ListElement element : datas) {
            if (element.isExpanded()) {
                parent = element;
                break;
            }
        }

        ListElement element = datas.get(pos);
        // Leaves cannot be expanded. For a leaf, only the top-level collapse check below applies.
        if (element.isMhasChild()) {
            if (element.isExpanded()) {
                element.setExpanded(false);
                ArrayList<ListElement> temItems = new ArrayList<>();
                // Collapsing removes the unbroken run of deeper items that follow pos, up to the
                // first item at the same or a shallower level.
                for (int i = pos + 1; i < datas.size(); i++) {
                    if (element.getLevel() < datas.get(i).getLevel()) {
                        temItems.add(datas.get(i));
                    } else {
                        break;
                    }
                }
                datas.removeAll(temItems);
            } else {
                element.setExpanded(true);
                int nextLevel = element.getLevel() + 1;
                // Children come from the full elements list, which a build method has filled.
                // Scanning backwards and inserting each match at pos+1 keeps their original order.
                // The scan stops at index 1, which skips index 0, but index 0 always holds a
                // device node and never a child.
                for (int i = elements.size() - 1; i > 0; --i) {
                    if (element.getId() == elements.get(i).getParent()) {
                        // Each child gets a level one deeper than its parent and starts collapsed,
                        // so the next tap on it and the collapse scans compare levels correctly.
                        elements.get(i).setLevel(nextLevel);
                        elements.get(i).setExpanded(false);
                        datas.add(pos + 1, elements.get(i));
                    }
                }
            }
        }

        // collapse the previously expanded top-level node when another top-level node is tapped
        if (parent != null && parent.isExpanded() && !parent.isMhasParent() && !element.isMhasParent() && parent !=
                element) {
            parent.setExpanded(false);
            // The parent's index is looked up again because the insertions or removals above may
            // have moved it.
            int startIndex = datas.indexOf(parent);
            ArrayList<ListElement> temItems = new ArrayList<>();
            for (int i = startIndex + 1; i < datas.size(); i++) {
                if (parent.getLevel() < datas.get(i).getLevel()) {
                    temItems.add(datas.get(i));
                } else {
                    break;
                }
            }
            datas.removeAll(temItems);
        }
        return datas;
    }

    @Override
    public GroupInfo getGroup() {
        return group;
    }
}
