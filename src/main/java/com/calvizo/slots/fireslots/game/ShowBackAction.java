/*
 * Callback that makes child 0 of its cell, the base image, visible again; stopSectionReels passes
 * it together with HideSymbolAction to undo the reveal when a section stops.
 */
package com.calvizo.slots.fireslots.game;

import android.view.View;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowBackAction extends Lambda implements Function0 {
   private final FrameLayout layout;

   public final void showBack() {
      View child = this.layout.getChildAt(0);
      child.setVisibility(View.VISIBLE);
   }

   @Override
   public Object invoke() {
      this.showBack();
      return Unit.INSTANCE;
   }

   ShowBackAction(FrameLayout layout) {
      super(0);
      this.layout = layout;
   }
}
