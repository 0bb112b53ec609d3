package com.tencent.mm.opensdk.constants;

/** Stand-in for the WeChat SDK's request types (not served by Maven Central): payment only. */
public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
