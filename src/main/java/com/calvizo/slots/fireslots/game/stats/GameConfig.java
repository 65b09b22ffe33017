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

    /** Number of cells on each reel, one for each symbol. */
    private static int cellsPerReel = 9;
    public final int getCellsPerReel() {
        return cellsPerReel;
    }

    /** Top speed of a spinning reel, in px per tick. */
    private static float maxReelSpeed = 100;
    /**
     * Held as a float, like the reel speeds it caps.
     */
    public final float getMaxReelSpeed() {
        return maxReelSpeed;
    }

    /** Speed a stopping reel slows to before it halts, in px per tick. */
    private static float minReelSpeed = 20;
    public final float getMinReelSpeed() {
        return minReelSpeed;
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

    /** Distance a stopped reel bounces down, in dp */
    private static int bounceDistance = 8;
    public final int getBounceDistance() {
        return bounceDistance;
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
