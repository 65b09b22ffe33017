package com.calvizo.slots.fireslots.game;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A shared callback that does nothing. recycleCell$default substitutes it so invoke() can be called
 * without a null check.
 */
final class NoOpAction extends Lambda implements Function0 {
   public static final NoOpAction INSTANCE;

   public final void doNothing() {
   }

   @Override
   public Object invoke() {
      this.doNothing();
      return Unit.INSTANCE;
   }

   NoOpAction() {
      super(0);
   }

   static {
      NoOpAction action = new NoOpAction();
      INSTANCE = action;
   }
}
