/*
 * Holds a single deferred action that its owner runs later through call().
 */
package com.renbevo.mp3.music.ui.player;

public abstract class Callable {
    public abstract void call();
}
