/*
 * Holds one help entry as HelpListModel fills it while parsing. titleID is the resolved string
 * resource id, and it is 0 when the name in the file matches no resource.
 */
package com.mm.android.direct.more.entity;

/** One entry of the help list: its id, the string resource of its title and its help page. */
public class HelpListItem {
    private String id;
    private int titleID;
    private String helpFileName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTitleID() {
        return titleID;
    }

    public void setTitleID(int titleID) {
        this.titleID = titleID;
    }

    public String getHelpFileName() {
        return helpFileName;
    }

    public void setHelpFileName(String helpFileName) {
        this.helpFileName = helpFileName;
    }
}
