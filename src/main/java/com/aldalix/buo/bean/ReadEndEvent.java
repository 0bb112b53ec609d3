package com.aldalix.buo.bean;

/**
 * EventBus message from the page loader: the reader turned past the last page of the book.
 */
public class ReadEndEvent {
}
