// Stand-in for Umeng share (not served here): the platforms used (WeChat friend and moments).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE }
