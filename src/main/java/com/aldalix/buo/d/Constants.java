package com.aldalix.buo.d;

/**
 * A final class with no members.
 */
public final class Constants {
}
