/*
 * Declares the dialog-model contract that DialogModel implements: cleaning and checking names
 * against groups, local maps and alarm-channel mappings, creating and renaming groups, and saving
 * a mapping.
 */
package com.mm.android.direct.gdmssphone.model;

public interface DialogModelApi {
    /**
     * 去除非法字符
     */
    public String removeSpecialChars(String input);

    /**
     * 名称是否合法
     */
    public boolean isNameValid(String name);

    /**
     * 分组名称是否被占用
     */
    public boolean isNameTaken(String name);

    /**
     * 本地名称是否可用
     */
    public boolean isNameAvailable(String name);

    /**
     * 添加分组
     */
    public void addEntry(String name, int index);

    /**
     * 重命名分组
     */
    public void renameEntry(String oldName, String newName);

    /**
     * 映射名称是否被使用
     */
    public boolean hasMapping(int index, String name);

    /**
     * 保存映射
     */
    public void saveMapping(String name, int index, int channelId);

}
