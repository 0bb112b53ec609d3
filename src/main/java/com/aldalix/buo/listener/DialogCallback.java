package com.aldalix.buo.listener;

/**
 * Steps of the main screen's launch pop-up chain; each step shows its dialog or hands over to the
 * next one.
 */
public interface DialogCallback {
    void showTanChuang1();

    void showTanChuang2();

    void showTanChuang3();

    void showTanChuang4();

    void showTanChuang5();

    void showTanChuang6();
}
