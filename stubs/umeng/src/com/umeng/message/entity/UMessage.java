// Stand-in for Umeng push (not served here): a pushed message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title, text, alias;
    public Map<String, String> extra;
}
