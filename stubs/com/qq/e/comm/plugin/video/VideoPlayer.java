// Stand-in for the ad SDK plugin's video player controls.
package com.qq.e.comm.plugin.video;

public interface VideoPlayer {
    boolean isPlaying();

    void play();

    void pause();

    void setAutoPlay(boolean autoPlay);
}
