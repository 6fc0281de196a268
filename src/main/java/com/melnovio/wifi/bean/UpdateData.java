/*
 * Read-only update notice: release notes text and the download link.
 */
package com.melnovio.wifi.bean;

public class UpdateData {

    private String notes;
    private String downloadUrl;

    public String getNotes() {
        return notes;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
