/*
 * Builds a tree in which each node owns a mutable list of children. The getter hands that list out
 * directly, so callers add to it in place. The lookups scan only direct children, by id or by num,
 * and return the first match, while hasGrandson looks one level further down. A fixed serial
 * version lets a whole tree be passed as one object.
 */
package com.mm.android.messagemodule.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of a device's push settings tree: an event type or a channel under it (id, title,
 * event type, channel number), whether it is subscribed, and its children.
 */
public class PushNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String type;
    private int num;
    private boolean checked;
    /**
     * Starts empty; the two lookups need a non-null list, while hasChildren and hasGrandson also
     * accept null.
     */
    private ArrayList<PushNode> pushItems = new ArrayList<PushNode>();

    public PushNode() {
    }

    public PushNode(int id, String title, String type, int num) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.num = num;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public ArrayList<PushNode> getPushItems() { return pushItems; }
    public void setPushItems(ArrayList<PushNode> pushItems) { this.pushItems = pushItems; }

    /** The child whose id is the given one (a channel's id), or null. */
    public PushNode getPushChildByChildId(int childId) {
        // Returns the first child with that id; any later child with the same id is never reached.
        for (PushNode child : pushItems) {
            if (child.getId() == childId) {
                return child;
            }
        }
        return null;
    }

    public boolean hasChildren() {
        return pushItems != null && !pushItems.isEmpty();
    }

    /** Whether a child has children of its own: the node is a group of groups. */
    public boolean hasGrandson() {
        // For example, an event node whose channels have no children gives false; if any one
        // channel has a child, it gives true.
        if (pushItems != null) {
            for (PushNode child : pushItems) {
                if (child.hasChildren()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The child whose number is the given one (a channel's number), or null. */
    public PushNode getPushChildByChildNum(int childNum) {
        // Matches on num, not id, so this finds a channel by its number even when its id differs.
        for (PushNode child : pushItems) {
            if (child.getNum() == childNum) {
                return child;
            }
        }
        return null;
    }
}
