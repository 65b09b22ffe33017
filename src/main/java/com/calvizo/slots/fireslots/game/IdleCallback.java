/*
 * Shared callback whose invoke does nothing and returns Unit; stopSectionReels passes its single
 * INSTANCE as the end action of the section bounce animation.
 */
package com.calvizo.slots.fireslots.game;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IdleCallback extends Lambda implements Function0 {
   public static final IdleCallback INSTANCE;

   public final void doNothing() {
   }

   @Override
   public Object invoke() {
      this.doNothing();
      return Unit.INSTANCE;
   }

   IdleCallback() {
      super(0);
   }

   static {
      IdleCallback callback = new IdleCallback();
      INSTANCE = callback;
   }
}
