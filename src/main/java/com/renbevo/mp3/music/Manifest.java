/*
 * Defines the C2D_MESSAGE permission name as a string constant.
 */
package com.renbevo.mp3.music;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.yoump3.free.youtube.music.player.permission.C2D_MESSAGE";
    }
}
