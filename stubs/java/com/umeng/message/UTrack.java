package com.umeng.message;

/**
 * Stand-in for Umeng push's tracking types (not served by Maven Central): only the alias
 * callback.
 */
public class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
