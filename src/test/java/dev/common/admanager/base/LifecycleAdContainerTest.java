/*
 * Checks that LifecycleAdContainer calls its remove action once at ON_DESTROY and not at resume or
 * stop, then stops observing, and that a null lifecycle is refused at construction.
 */
package dev.common.admanager.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import functions.Action;

@RunWith(RobolectricTestRunner.class)
public class LifecycleAdContainerTest {
   @Test
   public void removesOnceAtDestroyAndStopsObserving() {
      LifecycleOwner owner = () -> null;
      // createUnsafe skips the main-thread checks, so events can be pushed straight from the test
      // thread.
      LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(owner);
      int[] removed = {0};
      Action<Object> remove = () -> removed[0]++;
      FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
      new LifecycleAdContainer(lifecycle, container, remove);
      lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
      lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
      // Resume and stop must leave the ad in place.
      assertEquals(0, removed[0]);
      lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
      assertEquals(1, removed[0]);
      // Zero observers after destroy shows the container unregistered itself, so no later event
      // reaches it.
      assertEquals(0, lifecycle.getObserverCount());
      assertThrows(NullPointerException.class, () -> new LifecycleAdContainer(null, container, remove));
   }
}
