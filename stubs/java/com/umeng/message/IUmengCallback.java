package com.umeng.message;

/** Stand-in for Umeng push's enable/disable callback (not served by Maven Central). */
public interface IUmengCallback {

    void onSuccess();

    void onFailure(String code, String message);
}
