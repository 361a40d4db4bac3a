/*
 * Watches a screen's lifecycle for a running request. On ON_DESTROY it drops the request's
 * listener, so the answer no longer reaches the gone screen, and then removes itself from the
 * owner.
 */
package com.renvero.yapsdk.yap.impl.yap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.base.RequestClient;

// Clears the task's callback and unregisters itself once the owner is destroyed.
public class TranTaskObserver implements LifecycleEventObserver {
   public final RequestClient task;
   public final LifecycleOwner owner;

   public TranTaskObserver(RequestClient task, LifecycleOwner owner) {
      this.task = task;
      this.owner = owner;
   }

   @Override
   public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
      // Every other lifecycle event is ignored.
      if (event == Lifecycle.Event.ON_DESTROY) {
         this.task.listener = null;
         this.owner.getLifecycle().removeObserver(this);
      }

   }
}
