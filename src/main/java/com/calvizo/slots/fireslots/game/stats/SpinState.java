package com.calvizo.slots.fireslots.game.stats;

/** Defines the current spin state. */
public enum SpinState {
    /**
     * Ordinals follow declaration order: Idle 0, Spin 1, Stop 2.
     */
    Idle, Spin, Stop
}
