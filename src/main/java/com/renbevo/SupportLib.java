/*
 * Holds one mutable, globally shared string used as a debug log tag.
 */
package com.renbevo;

public class SupportLib {
    public static String DEBUG_TAG = "Support Debug";
}
