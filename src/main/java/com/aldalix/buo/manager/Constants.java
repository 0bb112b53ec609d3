/*
 * Final class that declares no members and holds no constants.
 */
package com.aldalix.buo.manager;

public final class Constants {
}
