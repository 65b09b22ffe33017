/*
 * Each field aliases one R.id value of the game layout unchanged, so a view found through it is
 * the same one findViewById returns for the R.id name. The private constructor means the class
 * never gets an instance and only holds the ids.
 */
package com.calvizo.slots.fireslots.ui;

import com.calvizo.slots.fireslots.R;

/**
 * The views of GameActivity's layout, activity_game.
 */
public final class ViewIds {
    public static final int root_view = R.id.root_view;
    public static final int cells_background_layout = R.id.cells_background_layout;
    public static final int cells_layout = R.id.cells_layout;
    public static final int spin_button = R.id.spin_button;
    public static final int increase_bet_button = R.id.increase_bet_button;
    public static final int decrease_bet_button = R.id.decrease_bet_button;
    public static final int autoplay_button = R.id.autoplay_button;
    public static final int money_view = R.id.money_view;
    public static final int bet_view = R.id.bet_view;

    private ViewIds() {
    }
}
