package com.calvizo.slots.fireslots.game.stats;

import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Centralized configuration for game constants. Stores fixed values used across
 * different parts of the game that do not change at runtime.
 */
public final class GameConfig {

    /**
     * This is the only instance, since the constructor is private.
     */
    public static final GameConfig INSTANCE = new GameConfig();

    private GameConfig() { }

    /** Number of reels on the slot machine. */
    private static int reelCount = 4;
    /**
     * Values live in static fields, so every caller reads the same numbers through INSTANCE.
     */
    public final int getReelCount() {
        return reelCount;
    }

    /** Number of symbols shown on each reel at the same time. */
    private static int rowCount = 3;
    public final int getRowCount() {
        return rowCount;
    }

    /** Number of possible winning lines on the game board. */
    private static int winLineCount = 9;
    public final int getWinLineCount() {
        return winLineCount;
    }

    /** Initial amount of money the player starts a game with. */
    private static float startMoney = 100;
    /**
     * Held as a float, while PlayerStats keeps money as an int.
     */
    public final float getStartMoney() {
        return startMoney;
    }

    /** Amount added or removed when adjusting the bet. */
    private static float betStep = 20;
    public final float getBetStep() {
        return betStep;
    }

    /** Speed factor for spinning reels. */
    private static float speedFactor = 1.5f;
    public final float getSpeedFactor() {
        return speedFactor;
    }

    /** Ratio for slowing down reels when stopping */
    private static float slowdownRatio = 0.7f;
    public final float getSlowdownRatio() {
        return slowdownRatio;
    }

    /** Total number of different symbols on the reels */
    private static int symbolCount = 8;
    public final int getSymbolCount() {
        return symbolCount;
    }

    /**
     * Generates default reel offsets (starting positions).
     * @return List of default offsets for each reel
     */
    public final ArrayList<Float> createReelOffsets() {
        // Every reel starts at offset zero.
        float defaultOffset = 0f;
        ArrayList<Float> reelOffsets = new ArrayList<>();
        // There is one entry per reel, so 4 reels give [0, 0, 0, 0]. Each call builds a new list.
        for (int i =0; i< reelCount; i++){
            reelOffsets.add(defaultOffset);
        }
        return reelOffsets;
    }

    /**
     * Creates reserved slots for symbol view references per reel.
     * @return List of empty view reference lists for each reel
     */
    public final ArrayList<ArrayList<FrameLayout>> createReelViews() {
        ArrayList<ArrayList<FrameLayout>> views = new ArrayList<>();
        for (int i =0; i< reelCount; i++){
            // Each reel gets its own empty list, so views added for one reel never appear in
            // another.
            views.add(new ArrayList<>());
        }
        return views;
    }
}
