/*
 * Immutable heading that carries only its display name, set in the constructor.
 */
package com.melnovio.wifi.fragment.vest;

/**
 * A heading of MyBaseExpandableListAdapter's list.
 */
public class Group {
    private String gName;

    public Group(String gName) {
        this.gName = gName;
    }

    public String getgName() {
        return gName;
    }
}
