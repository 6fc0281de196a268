package com.drabevia.sdk.mduisdk.model;

/**
 * The app of a CPA task, as the task page describes it.
 */
public class AppInfo {
    public String packageName;
    public String downloadUrl;
    public String taskId;
}
