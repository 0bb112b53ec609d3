/*
 * checkSum is a public field, set once by the constructor but writable by any receiver.
 */
package com.aldalix.buo.bean;

/**
 * EventBus event with the number of books checked while the shelf is in edit mode.
 */
public class ShuJiaCheckSumEvent {
    public int checkSum;

    public ShuJiaCheckSumEvent(int checkSum) {
        this.checkSum = checkSum;
    }
}
