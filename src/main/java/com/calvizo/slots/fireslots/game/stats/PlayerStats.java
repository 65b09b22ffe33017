package com.calvizo.slots.fireslots.game.stats;

/**
 * Responsible for managing the player's betting behavior and win calculations.
 */
public final class PlayerStats {
    /** The current bet amount. */
    private int bet;
    /** Number to increase or decrease bet each time. */
    private final int betIncreaseValue;
    /** Win multiplier based on current bet. */
    private final int winMultiplier;
    /** Current money of the player. */
    private int money;

    /**
     * Values are stored as given, with no checks on sign or on bet against money.
     */
    public PlayerStats(int bet, int betIncreaseValue, int winMultiplier, int money) {
        this.bet = bet;
        this.betIncreaseValue = betIncreaseValue;
        this.winMultiplier = winMultiplier;
        this.money = money;
    }

    public PlayerStats() {
        // Defaults are bet 5, step 5, multiplier 2 and money 100.
        this(5, 5, 2, 100);
    }

    /**
     * Calculates how much the player can win based on current bet.
     * @return Multiplier * bet.
     */
    public final int calculateWin() {
        // Uses int arithmetic, so very large bets wrap around silently. With the defaults, 5 * 2 =
        // 10.
        return bet * winMultiplier;
    }

    /**
     * Sets the player's money value.
     * @param value The amount of money.
     */
    public final void setMoney(int value) {
        money = value;
    }

    /**
     * Increases the bet if the player has enough money.
     * @return true if bet increased, false otherwise.
     */
    public final boolean increaseBet() {
        // The bet may reach money but not exceed it: with money 100 and bet 95, step 5 gives 100,
        // and the next increase is refused.
        if (bet + betIncreaseValue <= money) {
            bet += betIncreaseValue;
            return true;
        }
        return false;
    }

    /**
     * Decreases the bet if it stays above 0.
     * @return true if bet decreased, false otherwise.
     */
    public final boolean decreaseBet() {
        // The bet stays strictly positive: from 5 with step 5 the result would be 0, so the call
        // is refused.
        if (bet - betIncreaseValue > 0) {
            bet -= betIncreaseValue;
            return true;
        }
        return false;
    }

    public final int getMoney() {
        return money;
    }

    public final int getBet() {
        return bet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayerStats)) {
            return false;
        }
        PlayerStats other = (PlayerStats) o;
        return bet == other.bet
                && betIncreaseValue == other.betIncreaseValue
                && winMultiplier == other.winMultiplier
                && money == other.money;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, so equal stats always hash alike.
        return ((bet * 31 + betIncreaseValue) * 31 + winMultiplier) * 31 + money;
    }

    @Override
    public String toString() {
        return "PlayerStats(bet=" + bet + ", betIncreaseValue=" + betIncreaseValue + ", winMultiplier=" + winMultiplier + ", money=" + money + ")";
    }
}
