/*
 * Lists the game's phases; isPaused is true for every phase except PLAYING.
 */
package com.brinolix.session;

/**
 * 游戏阶段。
 */
public enum GamePhase {
    WAITING_HUMAN,
    WAITING_DOGS,
    WAITING_PARTNER,
    COUNTDOWN,
    PLAYING;

    /** 除 PLAYING 外所有阶段都暂停。 */
    public boolean isPaused() {
        return this != PLAYING;
    }
}
