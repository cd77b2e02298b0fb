/*
 * Holds the state of one record entry in a list: the RecordInfo it shows, which source it came
 * from, and selected and expanded flags that both start as false. Callers fill it through setters,
 * and nothing in it is computed.
 */
package com.mm.android.direct.cloud.storage.bean;

import com.mm.android.mobilecommon.entity.RecordInfo;


public class AdapterRecordDataInfo {
    private boolean selected = false;
    private boolean expanded = false;
    private RecordInfo recordInfo;
    private AdapterRecordDataType dataType;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public AdapterRecordDataType getDataType() {
        return dataType;
    }

    public void setDataType(AdapterRecordDataType dataType) {
        this.dataType = dataType;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Tells public cloud, private cloud and local records apart.
     */
    public static enum AdapterRecordDataType {
        PublicCloudRecord,
        PrivateCloudRecord,
        LocalRecord
    }
}
