package com.melnovio.wifi.fragment.vest;

/**
 * A row of MyBaseExpandableListAdapter's list: an icon (drawable resource) and a name.
 */
public class Item {
    private int iId;
    private String iName;

    public Item(int iId, String iName) {
        this.iId = iId;
        this.iName = iName;
    }

    public int getiId() {
        return iId;
    }

    public String getiName() {
        return iName;
    }
}
