package com.aldalix.buo.bean;

/**
 * EventBus message: the book's limited-time free reading has ended, so its chapter list and lock
 * states must be fetched again.
 */
public class XianMianEndEvent {
}
