package com.aldalix.buo.bean;

/**
 * EventBus message from the page loader: the reader turned back from the first page of the book.
 */
public class ReadStartEvent {
}
