/*
 * Declares an empty class with no fields or methods.
 */
package com.renbevo.mp3.music.util;

public class Backup {
}
