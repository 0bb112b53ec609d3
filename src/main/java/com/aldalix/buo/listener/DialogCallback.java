/*
 * To add a pop-up, add a step and have the step before it hand over to it. The chain advances only
 * through these handovers.
 */
package com.aldalix.buo.listener;

/**
 * The launch pop-ups, shown one after the other: each step shows its pop-up or hands over to the
 * next one. UpdateChecker starts the chain with showTanChuang1 when it shows no update dialog.
 */
public interface DialogCallback {

    void showTanChuang1();

    void showTanChuang2();

    void showTanChuang3();

    void showTanChuang4();

    void showTanChuang5();

    void showTanChuang6();
}
