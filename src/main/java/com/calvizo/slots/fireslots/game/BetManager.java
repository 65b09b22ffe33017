package com.calvizo.slots.fireslots.game;

import com.calvizo.slots.fireslots.game.stats.PlayerStats;

/**
 * Responsible for the player's betting logic.
 */
public final class BetManager {

    private final PlayerStats stats;
    private final BetListener listener;

    public BetManager(BetListener betListener) {
        this.listener = betListener;
        // Starts from the PlayerStats defaults: bet 5, step 5, multiplier 2, money 100.
        this.stats = new PlayerStats();// Using its default values
    }

    public BetManager() {
        // Without a listener every notification is skipped, but money and bet still change.
        this(null);
    }

    /**
     * Notifies the UI immediately about the current bet and money.
     */
    public final void publishState() {
        // Money is reported before the bet, so a listener sees both current values on every call.
        BetListener betListener = listener;
        if (betListener != null) betListener.onMoneyChanged(stats.getMoney());
        betListener = listener;
        if (betListener != null) betListener.onBetChanged(stats.getBet());
    }

    /**
     * Checks if the player has enough money to place the current bid.
     */
    public final boolean hasEnoughMoney() {
        // Equality counts as enough: money 5 with bet 5 passes and leaves 0 after placeBet.
        return stats.getMoney() >= stats.getBet();
    }

    /**
     * Deducts the bet amount from the player's money.
     */
    public final void placeBet() {
        // There is no balance check here, so money goes negative if hasEnoughMoney was not
        // consulted first.
        stats.setMoney(stats.getMoney() - stats.getBet());

        BetListener betListener = listener;
        if (betListener != null) betListener.onMoneyChanged(stats.getMoney());
    }

    /**
     * Calculates the win and adds it to the player's money if any.
     */
    public final void collectWin() {
        // The win is always bet times multiplier; with the defaults, 5 * 2 adds 10.
        stats.setMoney(stats.getMoney() + stats.calculateWin());

        BetListener betListener = listener;
        if (betListener != null) betListener.onMoneyChanged(stats.getMoney());
    }

    /** Attempts to increase the current bet. Updates the UI if successful. */
    public final void increaseBet() {
        // The listener fires only when the bet actually changed.
        if (stats.increaseBet()) {
            BetListener betListener = listener;
            if (betListener != null) betListener.onBetChanged(stats.getBet());
        }
    }

    /** Attempts to decrease the current bet. Updates the UI if successful. */
    public final void decreaseBet() {
        if (stats.decreaseBet()) {
            BetListener betListener = listener;
            if (betListener != null) betListener.onBetChanged(stats.getBet());
        }
    }

}
