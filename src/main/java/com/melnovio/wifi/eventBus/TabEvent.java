package com.melnovio.wifi.eventBus;

/**
 * Asks the main screen to show a tab.
 */
public class TabEvent {

    private final int tabPosition;

    public TabEvent(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
