package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat SDK's request (not served by Maven Central). */
public abstract class BaseReq {

    public abstract int getType();
}
