package com.drabevia.sdk.mduisdk;

public class SdkConstants {
    /** The task page, as the source of a task-list refresh. */
    public static final String TASK_PAGE = "task_page";
}
