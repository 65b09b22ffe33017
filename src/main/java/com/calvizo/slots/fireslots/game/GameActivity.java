/*
 * Runs a slot-machine screen: it builds a grid of symbol cells in columns called sections,
 * animates them with a loop that reposts itself every 30 ms, and scores the middle row when the
 * reels stop. The loop reads state. In Spin each section moves down and speeds up. In Stop the
 * sections slow one at a time from left to right, and each stops on a tick where it wraps a cell
 * at minimum speed. startSpin, finishSpin and checkSpinComplete move state between Idle, Spin and
 * Stop, driven by the spin button or an autoplay timer, while BetManager holds money and bet and
 * reports back through the BetListener callbacks.
 */
package com.calvizo.slots.fireslots.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

import com.calvizo.slots.fireslots.R;
import com.calvizo.slots.fireslots.game.animation.CellAnimator;
import com.calvizo.slots.fireslots.game.stats.GameConfig;
import com.calvizo.slots.fireslots.game.stats.SpinState;
import com.calvizo.slots.fireslots.ui.ViewIds;
import com.renbetix.popup.PopupManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class GameActivity extends AppCompatActivity implements BetListener {
   private boolean initialized;
   /**
    * Side of one square cell in pixels. It is zero until buildGrid measures the layout, and it
    * sets cell positions, the wrap threshold and the row window.
    */
   private int cellSize;
   /**
    * Number of sections stopped in the current stop phase. It is also the index of the only
    * section allowed to slow down and stop next, and finishSpin resets it to 0.
    */
   private int stoppedSections;
   private final MediaPlayer backgroundMusic = new MediaPlayer();
   private final BetManager betManager = new BetManager(this);
   /**
    * One list of cells per section, each ordered from top to bottom; recycleCell keeps that order
    * as cells wrap.
    */
   private final ArrayList<ArrayList<FrameLayout>> cells;
   /**
    * Pixels each section moves per loop tick. It is indexed by the same section number as cells,
    * so the two lists must have the same length.
    */
   private ArrayList<Float> sectionSpeeds;
   private SpinState state;
   private final Handler handler = new Handler();
   /**
    * Started once at the end of buildGrid; after that it reposts itself on handler every 30 ms for
    * as long as the activity lives.
    */
   private Runnable spinLoop;
   /**
    * Created lazily by findCachedView and keyed by view id.
    */
   private HashMap viewCache;

   /**
    * Static forwarders that let the anonymous classes in this file reach private members; each one
    * only returns a field or calls the matching method.
    */
   public static final SpinState access$getState$p(GameActivity $this) {
      return $this.state;
   }

   public static final void access$stopSectionReels(GameActivity $this, int sectionPos) {
      $this.stopSectionReels(sectionPos);
   }

   /**
    * When bit 4 of mask is set, the given action is ignored and NoOpAction is used, so recycleCell
    * can always call invoke().
    */
   static void recycleCell$default(GameActivity $this, int sectionPos, int cellPos, Function0 recycleAction, int mask, Object marker) {
      $this.recycleCell(sectionPos, cellPos, (mask & 4) != 0 ? NoOpAction.INSTANCE : recycleAction);
   }

   public static final void access$showSpinButton(GameActivity $this, boolean visible) {
      $this.showSpinButton(visible);
   }

   public static final void access$startSpin(GameActivity $this) {
      $this.startSpin();
   }

   public static final void access$finishSpin(GameActivity $this) {
      $this.finishSpin();
   }

   public static final BetManager access$getBetManager$p(GameActivity $this) {
      return $this.betManager;
   }

   public static final ArrayList access$getCells$p(GameActivity $this) {
      return $this.cells;
   }

   public static final void access$buildGrid(GameActivity $this) {
      $this.buildGrid();
   }

   public static final void access$moveReels(GameActivity $this) {
      $this.moveReels();
   }

   public static final void access$stopReels(GameActivity $this) {
      $this.stopReels();
   }

   // Returns true while the section is still speeding up.
   private final boolean accelerateSection(int sectionPos) {
      // The exact comparison works because the line below caps the speed at getMaxReelSpeed(), so
      // the value lands on the maximum itself. With a factor of 2 and a maximum of 40, a speed of
      // 5 goes 10, 20, 40, and the call after that returns false.
      boolean isSectionSpeedMaximum = this.sectionSpeeds.get(sectionPos) == GameConfig.INSTANCE.getMaxReelSpeed();
      if(!isSectionSpeedMaximum) {
         this.sectionSpeeds.set(sectionPos, Math.min(this.sectionSpeeds.get(sectionPos)*GameConfig.INSTANCE.getSpeedFactor(), GameConfig.INSTANCE.getMaxReelSpeed()));
      }

      return !isSectionSpeedMaximum;
   }

   // Moves every cell of the section down; returns the index of a cell that left the visible rows, or -1.
   private final int moveSection(int sectionPos) {
      int matchIndex = -1;
      int cellCount = GameConfig.INSTANCE.getCellsPerReel();

      for(int cellPos = 0; cellPos < cellCount; ++cellPos) {
         ((FrameLayout)this.cells.get(sectionPos).get(cellPos)).setY(((FrameLayout)this.cells.get(sectionPos).get(cellPos)).getY() + this.sectionSpeeds.get(sectionPos));
         // A cell counts as gone once its top reaches three cell heights. If several pass in one
         // tick, the highest index is returned, and only that cell is recycled this tick.
         if(((FrameLayout)this.cells.get(sectionPos).get(cellPos)).getY() >= (float)(this.cellSize*3)) {
            matchIndex = cellPos;
         }
      }

      return matchIndex;
   }

   /**
    * Only the section whose index equals stoppedSections slows down, so reels stop from left to
    * right. Speed is multiplied by getSlowdownRatio() and never drops below getMinReelSpeed(). With a
    * ratio of 0.5 and a floor of 2, a speed of 10 goes to 5, 2.5, then 2.
    */
   private final void decelerateSection(int sectionPos) {
      // At the minimum speed the section stays there, because max() returns the floor;
      // stopSectionReels then takes over.
      if((this.stoppedSections == sectionPos) && (this.sectionSpeeds.get(sectionPos) >= GameConfig.INSTANCE.getMinReelSpeed())) {
         this.sectionSpeeds.set(sectionPos, Math.max(this.sectionSpeeds.get(sectionPos)* GameConfig.INSTANCE.getSlowdownRatio(), GameConfig.INSTANCE.getMinReelSpeed()));
      }

   }

   private final void stopSectionReels(int sectionPos) {
      // Reached only through the recycle action in stopReels. So a section stops on a tick in
      // which one of its cells wraps, and only when it is the next section in order and has slowed
      // to the minimum speed.
      if(this.stoppedSections == sectionPos && this.sectionSpeeds.get(sectionPos) <= GameConfig.INSTANCE.getMinReelSpeed()) {
         Iterator<FrameLayout> cellIterator = this.cells.get(sectionPos).iterator();

         FrameLayout cell;
         while(cellIterator.hasNext()) {
            cell = (FrameLayout)cellIterator.next();
            CellAnimator animator = new CellAnimator();
            View symbolView = cell.getChildAt(1);
            // The flip gets actions that hide child 1 (the overlay image) and show child 0 (the
            // base image), undoing the reveal that startSpin does.
            animator.flip(symbolView, new HideSymbolAction(cell), new ShowBackAction(cell));
         }

         // Speed 0 keeps moveSection from moving this section again. Incrementing stoppedSections
         // lets the next section start to slow, and its decelerateSection can act within the same
         // stopReels tick.
         this.sectionSpeeds.set(sectionPos, Float.valueOf(0.0F));
         ++this.stoppedSections;
         int cellCount = GameConfig.INSTANCE.getCellsPerReel();

         // Snap every cell of the stopped section to the cell grid.
         for(int cellPos = 0; cellPos < cellCount; ++cellPos) {
            cell = this.cells.get(sectionPos).get(cellPos);
            // Floors to a multiple of cellSize: with cellSize 100, y 237.4 becomes 200 and y -40
            // becomes -100.
            cell.setY((float)(Math.floor((double)cell.getY()/this.cellSize)* 1.0*this.cellSize));
         }

         CellAnimator sectionAnimator = new CellAnimator();
         float bounceDistance = (float)GameConfig.INSTANCE.getBounceDistance();
         Resources resources = getResources();
         // getBounceDistance() is scaled by display density to give a pixel value.
         sectionAnimator.animateSection((int)(bounceDistance* resources.getDisplayMetrics().density), this.cells.get(sectionPos), IdleCallback.INSTANCE);
         // Called after each section stops, but it acts only once all sections have stopped.
         this.checkSpinComplete();
      }

   }

   private final boolean isAutoplayEnabled() {
      CheckBox autoplayButton = (CheckBox)this.findCachedView(ViewIds.autoplay_button);
      return autoplayButton.isChecked();
   }

   /**
    * Also restores the spin image, which showStopButton may have replaced with the stop image.
    */
   private final void showSpinButton(boolean visible) {
      ImageView spinButton = (ImageView)this.findCachedView(ViewIds.spin_button);
      spinButton.setBackgroundResource(R.drawable.btn_spin);
      spinButton = (ImageView)this.findCachedView(ViewIds.spin_button);
      // INVISIBLE hides the button but keeps its layout space; VISIBLE shows it.
      spinButton.setVisibility(!visible?View.INVISIBLE:View.VISIBLE);
   }

   private final void showStopButton(boolean visible) {
      // With autoplay on, no stop image is set; finishSpin is instead scheduled 2000 ms later on a
      // new Handler, so the reels slow down without a tap. Otherwise the button gets the stop
      // image for a manual stop.
      if(this.isAutoplayEnabled()) {
         (new Handler()).postDelayed((Runnable)(new Runnable() {
            @Override
            public final void run() {
               GameActivity.this.finishSpin();
            }
         }), 2000L);
      } else {
         ImageView spinButton = (ImageView)this.findCachedView(ViewIds.spin_button);
         spinButton.setBackgroundResource(R.drawable.btn_stop);
      }

      // Only visible decides visibility. startSpin passes false, and moveReels later shows the
      // button once every section is at top speed.
      ImageView spinButton = (ImageView)this.findCachedView(ViewIds.spin_button);
      spinButton.setVisibility(!visible?View.INVISIBLE:View.VISIBLE);
   }

   /**
    * Starts muted and looping; onResume raises the volume to 0.2 and onPause mutes it again. Any
    * exception, such as a missing asset, is dropped, and the game runs without music.
    */
   private final void playBackgroundMusic() {
      try {
         AssetFileDescriptor descriptor = this.getAssets().openFd("backgroundMusic.mp3");
         this.backgroundMusic.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
         descriptor.close();
         this.backgroundMusic.setAudioStreamType(AudioManager.STREAM_MUSIC);
         this.backgroundMusic.setLooping(true);
         this.backgroundMusic.setVolume(0.0F, 0.0F);
         this.backgroundMusic.prepare();
         this.backgroundMusic.start();
      } catch (Exception ignored) {
      }

   }

   private final void startSpin() {
      // Without enough money only a toast appears. Otherwise autoplay is locked for the whole
      // spin, the button is hidden, the bet is taken and each section gets its starting speed.
      // After 200 ms every cell is flipped with RevealCellAction.
      if(this.betManager.hasEnoughMoney()) {
         CheckBox autoplayButton = (CheckBox)this.findCachedView(ViewIds.autoplay_button);
         autoplayButton.setEnabled(false);
         this.showStopButton(false);
         this.state = SpinState.Spin;
         this.betManager.placeBet();
         this.resetSpeeds();
         (new Handler()).postDelayed((Runnable)(new Runnable() {
            @Override
            public final void run() {
               Iterator sectionIterator = ((Iterable)GameActivity.access$getCells$p(GameActivity.this)).iterator();

               while(sectionIterator.hasNext()) {
                  Iterator cellIterator = ((Iterable)((ArrayList)sectionIterator.next())).iterator();

                  while(cellIterator.hasNext()) {
                     FrameLayout cell = (FrameLayout)cellIterator.next();
                     CellAnimator animator = new CellAnimator();
                     View symbolView = cell.getChildAt(1);
                     animator.flip(symbolView, new RevealCellAction(cell), NoOpAction.INSTANCE);
                  }
               }

            }
         }), 200L);
      } else {
         Toast.makeText(this, this.getString(R.string.error_not_enough_cash), Toast.LENGTH_SHORT).show();
      }
   }

   private final void resetSpeeds() {
      int start = 0;
      int count = ((Collection)this.sectionSpeeds).size();
      for(int section = start; section < count; ++section) {
         // Starting speed is the section count minus the index: with 5 sections the speeds are 5,
         // 4, 3, 2, 1, so the leftmost reel starts fastest.
         this.sectionSpeeds.set(section, Float.valueOf(1.0F*(float)(this.sectionSpeeds.size() - section)));
      }

   }

   /**
    * Ends the spin phase. stoppedSections goes back to 0 so section 0 slows first, and Stop makes
    * the loop call stopReels. The button stays hidden until checkSpinComplete shows it.
    */
   private final void finishSpin() {
      CheckBox autoplayButton = (CheckBox)this.findCachedView(ViewIds.autoplay_button);
      autoplayButton.setEnabled(true);
      this.showSpinButton(false);
      this.stoppedSections = 0;
      this.state = SpinState.Stop;
   }

   /**
    * Runs once, after the window has focus, so cells_background_layout has a measured width.
    */
   private final void buildGrid() {
      int padding = this.getResources().getDimensionPixelSize(R.dimen.slots_padding);
      int margin = this.getResources().getDimensionPixelSize(R.dimen.cell_margin);
      FrameLayout layout = (FrameLayout)this.findCachedView(ViewIds.cells_background_layout);
      // With a layout 1000 px wide and 20 px padding, cellsWidth is 960. With 5 reels cellSize is
      // 192, with 3 rows cellsHeight is 576, and the background becomes 616 px high.
      int cellsWidth = layout.getWidth() - 2*padding;
      this.cellSize = (int)Math.floor(cellsWidth/GameConfig.INSTANCE.getReelCount());
      int cellsHeight = (int)Math.ceil(this.cellSize*GameConfig.INSTANCE.getRowCount());
      layout = (FrameLayout)this.findCachedView(ViewIds.cells_background_layout);
      layout.getLayoutParams().height = 2*padding + cellsHeight;
      layout = (FrameLayout)this.findCachedView(ViewIds.cells_layout);
      layout.getLayoutParams().width = cellsWidth;
      layout = (FrameLayout)this.findCachedView(ViewIds.cells_layout);
      layout.getLayoutParams().height = cellsHeight;
      layout = (FrameLayout)this.findCachedView(ViewIds.cells_layout);
      layout.setX((float)padding);
      layout = (FrameLayout)this.findCachedView(ViewIds.cells_layout);
      layout.setY((float)padding);
      // Symbol numbers 0 to getCellsPerReel()-1, shuffled again for each section, so every reel
      // holds each symbol once in random order.
      List symbolNumbers = CollectionsKt.toMutableList(RangesKt.until(0, GameConfig.INSTANCE.getCellsPerReel()));
      int i = 0;
      int sectionCount = ((Collection)this.cells).size();

      while(i < sectionCount) {
         Collections.shuffle(symbolNumbers);
         int cellCount = GameConfig.INSTANCE.getCellsPerReel();

         for(int cellPos = 0; cellPos < cellCount; ++cellPos) {
            FrameLayout cell = new FrameLayout((Context)this);
            ((FrameLayout)this.findCachedView(ViewIds.cells_layout)).addView((View)cell);
            cell.getLayoutParams().height = this.cellSize;
            cell.getLayoutParams().width = this.cellSize;
            // Cell cellPos of section i starts at (i*cellSize, cellPos*cellSize), so each section
            // is one column stacked from the top.
            cell.setX(i*this.cellSize);
            cell.setY(cellPos*this.cellSize);
            // The tag holds the symbol number that findMatchingViews compares.
            cell.setTag(R.id.tag_slot_number, symbolNumbers.get(cellPos));
            ImageView symbolView = new ImageView((Context)this);
            // Child 0 is the visible base image and child 1 an identical overlay that starts
            // hidden; the flip actions swap which of the two shows.
            cell.addView((View)symbolView);
            Glide.with(this).load(Uri.parse("file:///android_asset/slot_" + String.valueOf(((Number)symbolNumbers.get(cellPos)).intValue()) + ".png")).into(symbolView);
            symbolView.getLayoutParams().height = this.cellSize;
            symbolView.getLayoutParams().width = this.cellSize;
            symbolView.setPadding(margin, margin, margin, margin);
            symbolView.setX(0.0F);
            symbolView.setY(0.0F);
            ImageView overlayView = new ImageView((Context)this);
            cell.addView((View)overlayView);
            Glide.with(this).load(Uri.parse("file:///android_asset/slot_" + String.valueOf(((Number)symbolNumbers.get(cellPos)).intValue()) + ".png")).into(overlayView);
            overlayView.getLayoutParams().height = this.cellSize;
            overlayView.getLayoutParams().width = this.cellSize;
            overlayView.setPadding(margin, margin, margin, margin);
            overlayView.setX(0.0F);
            overlayView.setY(0.0F);
            overlayView.setVisibility(View.INVISIBLE);
            ((ArrayList)this.cells.get(i)).add(cell);
         }

         ++i;
      }

      FrameLayout backgroundLayout = (FrameLayout)this.findCachedView(ViewIds.cells_background_layout);
      backgroundLayout.setVisibility(View.VISIBLE);
      // This is the first and only start of the loop, so moveReels and stopReels never run before
      // the cells exist.
      this.spinLoop.run();
   }

   private final Runnable createSpinLoop() {
      return (Runnable)(new Runnable() {
         @Override
         public void run() {
            switch(access$getState$p(GameActivity.this)) {
            case Spin:
               moveReels();
               break;
            case Stop:
               stopReels();
               break;
            // Idle lands here: nothing moves, but the loop keeps reposting.
            default:
               break;
            }

            // Posted on the activity's own handler so that onDestroy can remove it.
            getHandler().postDelayed((Runnable)this, 30L);
         }
      });
   }

   /**
    * On each tick every section moves, wraps at most one cell with no extra action, and speeds up.
    */
   private final void moveReels() {
      boolean isAllSectionOnMaximumSpeed = true;
      int start = 0;
      int count = ((Collection)this.cells).size();
      for(int section = start; section < count; ++section) {
         // Mask 4 makes recycleCell$default pass NoOpAction, so a wrap during the spin phase never
         // stops a section.
         recycleCell$default(this, section, moveSection(section), null, 4, null);
         if(accelerateSection(section)) {
            isAllSectionOnMaximumSpeed = false;
         }
      }
      // The button comes back, with the stop image set by startSpin, once a tick finds every
      // section already at maximum speed. In autoplay it stays hidden and the timer ends the spin.
      if(isAllSectionOnMaximumSpeed && !isAutoplayEnabled()) {
         ImageView spinButton = (ImageView)findCachedView(ViewIds.spin_button);
         spinButton.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Per section the order is move, then wrap with an action that may stop the section, then slow
    * down. Once a section stops, stoppedSections already points at the next one, so that section's
    * decelerateSection runs later in the same tick.
    */
   private final void stopReels() {
      int start = 0;
      int count = ((Collection)this.cells).size();
      for(int section = start; section < count; ++section) {
         final int sectionPos = section;
         recycleCell(section, moveSection(section), new Function0() {
            @Override
            public Object invoke() {
               this.stopSection();
               return Unit.INSTANCE;
            }

            public final void stopSection() {
               access$stopSectionReels(GameActivity.this, sectionPos);
            }
         });
         decelerateSection(section);
      }
   }

   // Moves a cell that left the visible rows back to the top of its section.
   private final void recycleCell(int sectionPos, int cellPos, final Function0 recycleAction) {
      // A -1 from moveSection means no cell wrapped, so nothing changes and the action is not
      // invoked.
      if(cellPos != -1) {
         FrameLayout cell = this.cells.get(sectionPos).get(cellPos);
         // The wrapped cell goes one cellSize above the current first cell: a first cell at y -40
         // with cellSize 100 gives y -140. It is then inserted at index 0 and the last entry is
         // removed, keeping the list size and its top-to-bottom order when the wrapped cell was
         // the bottom one.
         cell.setY(((FrameLayout)((ArrayList)this.cells.get(sectionPos)).get(0)).getY() - (float)this.cellSize);
         ((ArrayList)this.cells.get(sectionPos)).add(0, cell);
         ((ArrayList)this.cells.get(sectionPos)).remove(((ArrayList)this.cells.get(sectionPos)).size() - 1);
         // Invoked only after the list is updated, so stopSectionReels snaps and animates the
         // section in its new order.
         recycleAction.invoke();
      }
   }

   private final void checkSpinComplete() {
      // Continues only when every section has stopped. It then scores the row and shows the spin
      // button, either at once when nothing matched or after the win animation ends.
      if(this.stoppedSections == this.cells.size()) {
         this.state = SpinState.Stop;
         // findMatchingViews also collects wins through BetManager, so winnings are paid on this
         // call.
         ArrayList<View> chainedCells = this.findMatchingViews((List)this.findCellsInWindow());
         if(chainedCells.isEmpty()) {
            this.showSpinButton(true);
         } else {
            (new CellAnimator()).animateCells(chainedCells, new Function0() {
               @Override
               public Object invoke() {
                  this.showSpinButton();
                  return Unit.INSTANCE;
               }

               public final void showSpinButton() {
                  GameActivity.this.showSpinButton(true);
               }
            });
         }
      }

   }

   // Collects the cells of every section that sit in the middle row.
   private final ArrayList<FrameLayout> findCellsInWindow() {
      ArrayList<FrameLayout> cellsInWindow = new ArrayList<>();
      int sectionCount = this.cells.size();

      for(int section = 0; section < sectionCount; ++section) {
         Iterable rowIndices = RangesKt.until(0, GameConfig.INSTANCE.getCellsPerReel());
         Collection visibleRows = (Collection)(new ArrayList());
         Iterator rowIterator = rowIndices.iterator();

         while(rowIterator.hasNext()) {
            Object element = rowIterator.next();
            int row = ((Number)element).intValue();
            FrameLayout cell = this.cells.get(section).get(row);
            boolean inWindow = false;
            // A cell is in the window when its y lies strictly between 0.5 and 1.5 cell heights.
            // With cellSize 100, a snapped cell at y 100 counts, and cells at 0 or 200 do not.
            if(cell.getY() > (float)cellSize * 0.5F) {
               cell = this.cells.get(section).get(row);
               if(cell.getY() < (float)cellSize * 1.5F) {
                  inWindow = true;
               } else {
                  inWindow = false;
               }
            }

            if(inWindow) {
               visibleRows.add(element);
            }
         }

         // Sections are scanned left to right, so neighbouring entries of the result come from
         // neighbouring reels.
         Iterator visibleIterator = ((List)visibleRows).iterator();

         while(visibleIterator.hasNext()) {
            Object item = visibleIterator.next();
            FrameLayout cell = this.cells.get(section).get(((Number)item).intValue());
            cellsInWindow.add(cell);
         }
      }

      return cellsInWindow;
   }

   /**
    * Compares each entry with the next by the symbol tag; an empty or one-entry list gives no
    * pairs. Every matching pair calls collectWin once and each view is added once, so symbols 3,
    * 3, 3, 1, 1 collect three wins and mark all five cells.
    */
   private final ArrayList<View> findMatchingViews(List<? extends View> views) {
      ArrayList<View> matchedViews = new ArrayList<>();
      int start = 0;
      int end = views.size() - 1;
      for(int index = start; index < end; ++index) {
         if(((View)views.get(index)).getTag(R.id.tag_slot_number) == ((View)views.get(index + 1)).getTag(R.id.tag_slot_number)) {
            this.betManager.collectWin();
            if(!matchedViews.contains(views.get(index))) {
               matchedViews.add(views.get(index));
            }

            if(!matchedViews.contains(views.get(index + 1))) {
               matchedViews.add(views.get(index + 1));
            }
         }
      }

      return matchedViews;
   }

   /**
    * BetListener callback that shows the amount after a dollar sign: 250 becomes $250.
    */
   @Override
   public void onMoneyChanged(int money) {
      TextView moneyView = (TextView)this.findCachedView(ViewIds.money_view);
      moneyView.setText((CharSequence)("$" + String.valueOf(money)));
   }

   @Override
   public void onBetChanged(int bet) {
      TextView betView = (TextView)this.findCachedView(ViewIds.bet_view);
      betView.setText((CharSequence)("$" + String.valueOf(bet)));
   }

   /**
    * Looks up each id once and keeps the view. An id with no view stores null, so it is looked up
    * again on the next call.
    */
   public View findCachedView(int viewId) {
      if(this.viewCache == null)
         this.viewCache = new HashMap();

      View view = (View)this.viewCache.get(viewId);
      if(view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   public final Handler getHandler() {
      return this.handler;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_game);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      FrameLayout backgroundLayout = (FrameLayout)this.findCachedView(ViewIds.cells_background_layout);
      backgroundLayout.setVisibility(View.INVISIBLE);
      this.betManager.publishState();
      ImageView button = (ImageView)this.findCachedView(ViewIds.spin_button);
      button.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Stop or Idle starts a new spin; during Spin a tap ends it.
            switch(GameActivity.access$getState$p(GameActivity.this)) {
            case Stop:
            case Idle:
               GameActivity.this.startSpin();
               break;
            case Spin:
               GameActivity.this.finishSpin();
               break;
            default:
               break;
            }

         }
      }));
      button = (ImageView)this.findCachedView(ViewIds.increase_bet_button);
      button.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            GameActivity.access$getBetManager$p(GameActivity.this).increaseBet();
         }
      }));
      button = (ImageView)this.findCachedView(ViewIds.decrease_bet_button);
      button.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            GameActivity.access$getBetManager$p(GameActivity.this).decreaseBet();
         }
      }));
      this.playBackgroundMusic();
      this.handler.postDelayed((Runnable)(new Runnable() {
         @Override
         public final void run() {
            new PopupManager(GameActivity.this).showPopup();
         }
      }), 1000L);
   }

   @Override
   protected void onDestroy() {
      // Removes the self-reposting spin loop and the pending popup so neither runs once the
      // activity is destroyed, and releases the looping music player.
      this.handler.removeCallbacksAndMessages(null);
      this.backgroundMusic.release();
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      this.backgroundMusic.setVolume(0.0F, 0.0F);
      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Sets volume 0.2 on both channels. onPause mutes rather than pauses, so playback keeps its
      // position.
      this.backgroundMusic.setVolume(0.2F, 0.2F);
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // initialized makes this run once. Posting to the root view defers buildGrid to a later turn
      // of the main thread, after the focus change.
      if(hasFocus && !this.initialized) {
         this.initialized = true;
         ConstraintLayout rootView = (ConstraintLayout)this.findCachedView(ViewIds.root_view);
         rootView.post((Runnable)(new Runnable() {
            @Override
            public final void run() {
               GameActivity.this.buildGrid();
            }
         }));
      }

   }

   /**
    * Fields are built from GameConfig and state starts as Idle. The spin loop is created here but
    * not started.
    */
   public GameActivity() {
      this.cells = GameConfig.INSTANCE.createReelViews();
      this.sectionSpeeds = GameConfig.INSTANCE.createReelOffsets();
      this.state = SpinState.Idle;
      this.spinLoop = this.createSpinLoop();
   }
}
