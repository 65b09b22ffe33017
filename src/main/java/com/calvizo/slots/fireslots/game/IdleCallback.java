package com.calvizo.slots.fireslots.game;

import b.c.b.h;
import b.i;

/**
 * A completion callback for animateSection that does nothing.
 */
final class IdleCallback extends h implements b.c.a.a_2 {
   public static final IdleCallback INSTANCE;

   public final void doNothing() {
   }

   @Override
   public Object a() {
      this.doNothing();
      return i.a;
   }

   IdleCallback() {
      super(0);
   }

   static {
      IdleCallback callback = new IdleCallback();
      INSTANCE = callback;
   }
}
