/*
 * One node of a two-level tree: a device has children, and each of its channels has a parent given
 * by id and name. Identity and tree shape (id, num, parent, child and parent flags, selectable)
 * are fixed at construction. Name, level, expanded, favourite flag, preview number and device type
 * can change as the tree is shown and edited. Being Serializable, a node can be put into an Intent
 * or a Bundle.
 */
package com.mm.android.direct.gdmssphone;

import java.io.Serializable;

/**
 * One node of the favorite tree: a device (with children) or one of its channels (with a parent).
 */
public class ListElement implements Serializable {
    private final int id;
    private final int num;
    private String name;
    /**
     * True for a channel node, whose parent and parentName point at its device.
     */
    private final boolean mhasParent;
    /**
     * True for a device node that has channels below it.
     */
    private final boolean mhasChild;
    private final int parent;
    private final String parentName;
    /**
     * Depth in the tree, used together with expanded when the tree is shown.
     */
    private int level;
    private boolean expanded;
    private final int selectable;
    /**
     * Kept as an int rather than a boolean, and set through setIsFavorite.
     */
    private int isFavorite;
    private int previewNum;
    /**
     * Not set by the constructor, so it stays 0 until setDeviceType is called.
     */
    private int deviceType;

    public ListElement(int id, int num, String name, boolean mhasParent, boolean mhasChild, int parent,
                       String parentName, int level, boolean expanded, int selectable, int isFavorite,
                       int previewNum) {
        this.id = id;
        this.num = num;
        this.name = name;
        this.mhasParent = mhasParent;
        this.mhasChild = mhasChild;
        this.parent = parent;
        this.parentName = parentName;
        this.level = level;
        this.expanded = expanded;
        this.selectable = selectable;
        this.isFavorite = isFavorite;
        this.previewNum = previewNum;
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMhasParent() {
        return mhasParent;
    }

    public boolean isMhasChild() {
        return mhasChild;
    }

    public int getParent() {
        return parent;
    }

    public String getParentName() {
        return parentName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getSelectable() {
        return selectable;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getPreviewNum() {
        return previewNum;
    }

    public void setPreviewNum(int previewNum) {
        this.previewNum = previewNum;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
