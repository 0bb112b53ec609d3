package com.umeng.socialize.bean;

/** Stand-in for Umeng share's platforms (not served by Maven Central): the two the app uses. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
