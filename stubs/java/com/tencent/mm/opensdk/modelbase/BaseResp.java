package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat SDK's response (not served by Maven Central). */
public abstract class BaseResp {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;

    public abstract int getType();
}
