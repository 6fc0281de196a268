/*
 * Carries one boolean flag behind an accessor pair; it reads false until setMarketAuditIsOpen
 * stores true.
 */
package com.melnovio.wifi.bean;

public class ConfigData {

    /**
     * 应用市场是否开启审核
     */
    private boolean marketAuditIsOpen;

    public boolean isMarketAuditIsOpen() {
        return marketAuditIsOpen;
    }

    public void setMarketAuditIsOpen(boolean marketAuditIsOpen) {
        this.marketAuditIsOpen = marketAuditIsOpen;
    }
}
