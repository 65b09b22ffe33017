/*
 * Robolectric tests that drive GameActivity through its views on a paused main looper, plus
 * BetManager on its own. Every test starts from the setup below, and time only moves when tick
 * advances the looper clock in 30 ms steps, which the waiting helpers repeat until a view changes.
 * Views are read by id, private fields by reflection and the spin state through the activity's
 * state accessor. Money starts at $100 and the bet at $5, the values the bet, spin and autoplay
 * checks count from.
 */
package com.calvizo.slots.fireslots.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvizo.slots.fireslots.R;
import com.calvizo.slots.fireslots.game.stats.SpinState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void startGame() {
        // Gives every media source a 1000 ms duration and no preparation delay, so the background
        // music can be prepared and played under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // The grid of cells is built when the window gains focus, so focus is delivered directly
        // and one tick then runs whatever that posts.
        activity.onWindowFocusChanged(true);
        tick(1);
    }

    /**
     * Each tick moves the looper clock 30 ms and runs every task due by then; for example
     * tick(100) covers 3 s of game time.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView)view(id)).getText().toString();
    }

    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            view(id).performClick();
        }
    }

    /** Ticks until the spin button shows, at most maxTicks; returns the ticks taken. */
    private int tickUntilSpinButtonShows(int maxTicks) {
        for (int i = 1; i <= maxTicks; i++) {
            tick(1);
            if (view(R.id.spin_button).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        // Running out of ticks fails the test rather than returning a count.
        throw new AssertionError("the spin button did not show within " + maxTicks + " ticks");
    }

    private int backgroundResource(int id) {
        // Gives the drawable resource the background was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private int moneyShown() {
        // Drops the leading "$", for example "$95" parses to 95.
        return Integer.parseInt(text(R.id.money_view).substring(1));
    }

    /** The tags of the middle-row cells, left to right. */
    private List<Object> middleRowTags() {
        FrameLayout cells = (FrameLayout)view(R.id.cells_layout);
        List<View> row = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            int size = cell.getLayoutParams().height;
            // A cell counts as middle row when its y lies between half and one and a half cell
            // heights; with 200 px cells that is y from 100 to 300, the row one cell below the
            // top.
            if (cell.getY() > size * 0.5F && cell.getY() < size * 1.5F) {
                row.add(cell);
            }
        }
        // Children are not assumed to be in screen order, so the row is sorted by x to read it
        // left to right.
        Collections.sort(row, (a, b) -> Float.compare(a.getX(), b.getX()));
        List<Object> tags = new ArrayList<>();
        for (View cell : row) {
            tags.add(cell.getTag(R.id.tag_slot_number));
        }
        return tags;
    }

    @Test
    public void showsMoneyAndBetThenBuildsTheGridOnFocus() throws InterruptedException {
        assertEquals("$100", text(R.id.money_view));
        assertEquals("$5", text(R.id.bet_view));
        assertEquals(View.VISIBLE, view(R.id.cells_background_layout).getVisibility());

        FrameLayout cells = (FrameLayout)view(R.id.cells_layout);
        // 36 cells, and the spin test later finds four of them in the middle row and four sections
        // stopping.
        assertEquals(4 * 9, cells.getChildCount());
        for (int i = 0; i < cells.getChildCount(); i++) {
            assertNotNull(cells.getChildAt(i).getTag(R.id.tag_slot_number));
        }
        // Shows the cells got a real laid-out size rather than zero.
        assertTrue(cells.getChildAt(0).getLayoutParams().width > 100);

        // Glide decodes the slot asset off the main thread, then sets it on the main thread.
        ImageView symbol = (ImageView)((FrameLayout)cells.getChildAt(0)).getChildAt(0);
        // Polls up to 250 times with a 20 ms real sleep, about 5 s of wall time for the background
        // decode, ticking each time so the result posted to the main thread is applied.
        for (int i = 0; i < 250 && symbol.getDrawable() == null; i++) {
            tick(1);
            Thread.sleep(20);
        }
        assertNotNull(symbol.getDrawable());
    }

    @Test
    public void betMovesBySteppingFiveWithinTheMoney() {
        // From $5, 19 steps of 5 reach $100, the whole starting money, so the 20th step leaves it
        // there; 19 steps down return to $5, which is the floor.
        click(R.id.increase_bet_button, 19);
        assertEquals("$100", text(R.id.bet_view));
        click(R.id.increase_bet_button, 1);
        assertEquals("$100", text(R.id.bet_view));

        click(R.id.decrease_bet_button, 19);
        assertEquals("$5", text(R.id.bet_view));
        click(R.id.decrease_bet_button, 1);
        assertEquals("$5", text(R.id.bet_view));
    }

    @Test
    public void spinThenStopHaltsReelsLeftToRightAndPaysNeighbouringPairs() {
        click(R.id.spin_button, 1);
        // Starting a spin takes the $5 bet at once, and the button stays hidden until it can act
        // as a stop button.
        assertEquals("$95", text(R.id.money_view));
        assertEquals(View.INVISIBLE, view(R.id.spin_button).getVisibility());

        tickUntilSpinButtonShows(100);
        assertEquals(R.drawable.btn_stop, backgroundResource(R.id.spin_button));
        assertEquals(SpinState.Spin, GameActivity.access$getState$p(activity));

        click(R.id.spin_button, 1);
        assertEquals(View.INVISIBLE, view(R.id.spin_button).getVisibility());
        // Read once, then polled after every tick; each section is recorded the first tick its
        // speed reads 0, so the list gives the order the reels stopped in.
        List<Float> speeds = ReflectionHelpers.getField(activity, "sectionSpeeds");
        List<Integer> stopOrder = new ArrayList<>();
        // At most 1000 ticks, 30 s of looper time, for all reels to stop and the spin button to
        // return.
        for (int i = 0; i < 1000 && view(R.id.spin_button).getVisibility() != View.VISIBLE; i++) {
            tick(1);
            for (int section = 0; section < speeds.size(); section++) {
                if (speeds.get(section) == 0F && !stopOrder.contains(section)) {
                    stopOrder.add(section);
                }
            }
        }
        assertEquals(List.of(0, 1, 2, 3), stopOrder);
        assertEquals(View.VISIBLE, view(R.id.spin_button).getVisibility());
        assertEquals(R.drawable.btn_spin, backgroundResource(R.id.spin_button));

        List<Object> row = middleRowTags();
        assertEquals(4, row.size());
        int pairs = 0;
        for (int i = 0; i + 1 < row.size(); i++) {
            if (row.get(i).equals(row.get(i + 1))) {
                pairs++;
            }
        }
        // Each pair of equal neighbours in the middle row pays 10 on top of the $95 left after the
        // bet; for example tags A, A, B, B give 2 pairs and $115, while four different symbols
        // leave $95.
        assertEquals(95 + 10 * pairs, moneyShown());
    }

    @Test
    public void autoplayStopsByItselfAndLocksTheBoxMidSpin() {
        CheckBox autoplay = (CheckBox)view(R.id.autoplay_button);
        autoplay.performClick();
        click(R.id.spin_button, 1);
        assertFalse(autoplay.isEnabled());

        long start = SystemClock.uptimeMillis();
        // Up to 200 ticks, 6 s, while the state is still Spin; every tick checks that under 2000
        // ms have passed and that the stop button never shows during an autoplay spin.
        for (int i = 0; i < 200 && GameActivity.access$getState$p(activity) == SpinState.Spin; i++) {
            assertTrue(SystemClock.uptimeMillis() - start < 2000);
            assertEquals(View.INVISIBLE, view(R.id.spin_button).getVisibility());
            tick(1);
        }
        assertEquals(SpinState.Stop, GameActivity.access$getState$p(activity));
        // Together with the loop, autoplay ends the spin by itself no sooner than 2000 ms after it
        // began and then frees the checkbox.
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        assertTrue(autoplay.isEnabled());

        tickUntilSpinButtonShows(1000);
    }

    @Test
    public void spinWithoutEnoughMoneyOnlyToasts() {
        // The bet is raised to $100 and autoplay is on, so each spin risks the whole starting
        // money; spins repeat, up to 50, until a loss drops the money below the bet.
        click(R.id.increase_bet_button, 19);
        view(R.id.autoplay_button).performClick();
        for (int spins = 0; spins < 50 && moneyShown() >= 100; spins++) {
            click(R.id.spin_button, 1);
            tickUntilSpinButtonShows(1000);
        }
        int money = moneyShown();
        assertTrue(money < 100);

        // With money below the $100 bet the spin is refused: only a toast shows, the money stays
        // the same, the state stays Stop and the autoplay box stays enabled.
        click(R.id.spin_button, 1);

        assertEquals(activity.getString(R.string.error_not_enough_cash), ShadowToast.getTextOfLatestToast());
        assertEquals(money, moneyShown());
        assertEquals(SpinState.Stop, GameActivity.access$getState$p(activity));
        assertTrue(view(R.id.autoplay_button).isEnabled());
    }

    @Test
    public void musicLoopsMutedOnPauseAndAtAFifthOnResume() {
        MediaPlayer player = ReflectionHelpers.getField(activity, "backgroundMusic");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // The music loops at 0.2 volume; pause mutes it, resume brings back 0.2, and destroying
        // the activity leaves the player in the END state.
        assertEquals(0.2F, shadowOf(player).getLeftVolume(), 0F);

        controller.pause();
        assertEquals(0F, shadowOf(player).getLeftVolume(), 0F);
        controller.resume();
        assertEquals(0.2F, shadowOf(player).getRightVolume(), 0F);
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void betManagerRules() {
        final List<String> heard = new ArrayList<>();
        BetManager bets = new BetManager(new BetListener() {
            public void onBetChanged(int bet) { heard.add("bet " + bet); }
            public void onMoneyChanged(int money) { heard.add("money " + money); }
        });
        for (int i = 0; i < 19; i++) {
            bets.increaseBet();
        }
        assertTrue(bets.hasEnoughMoney());
        bets.placeBet();
        assertFalse(bets.hasEnoughMoney());
        bets.collectWin();
        bets.decreaseBet();

        assertEquals("bet 100", heard.get(18));
        // The 19 raises give 19 bet callbacks ending with bet 100; placing $100 of $100 leaves
        // money 0 and no longer enough for the bet, collecting the win brings money to 200, and
        // one decrease gives bet 95.
        assertEquals(List.of("money 0", "money 200", "bet 95"), heard.subList(19, heard.size()));
    }
}
