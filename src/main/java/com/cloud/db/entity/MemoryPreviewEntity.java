/*
 * Plain ORMLite row of four columns with getters and setters and no logic. The channel is named by
 * serial number and channel number, the same pair that finds a ChannelEntity.
 */
package com.cloud.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A remembered preview window of a cloud channel: the layout split and the channel by serial\nnumber and number (MemoryPreviewDao).
 */
@DatabaseTable(tableName = "MemoryPreview")
public class MemoryPreviewEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * Only the number is stored; this class gives it no range.
     */
    @DatabaseField(columnName = "split")
    private int split;
    @DatabaseField(columnName = "sn")
    private String sn;
    /**
     * Matches ChannelEntity.num of the channel with the same serial number.
     */
    @DatabaseField(columnName = "channelNum")
    private int channelNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSplit() {
        return split;
    }

    public void setSplit(int split) {
        this.split = split;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }
}
