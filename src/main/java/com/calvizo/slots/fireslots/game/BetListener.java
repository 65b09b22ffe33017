package com.calvizo.slots.fireslots.game;

/**
 * Notifies the UI when the bet value or the player's money changes.
 */
public interface BetListener {
    /**
     * Called with the bet after a successful change and from publishState.
     */
    void onBetChanged(int newBet);

    void onMoneyChanged(int newMoney);
}
