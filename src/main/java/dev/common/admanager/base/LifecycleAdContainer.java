/*
 * Binds an ad container view to an AndroidX Lifecycle. The constructor stores the lifecycle, the
 * container and a removal action, adds a fixed stop action, and registers the object as an
 * observer. From then on, lifecycle events arrive through onStateChanged: ON_STOP runs the stop
 * action, and ON_DESTROY unregisters the observer and then runs the removal action. Equality,
 * hashing and toString all use the same four fields.
 */
package dev.common.admanager.base;

import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import text.StringDecoder;

import core.NoResult;

import actions.DefaultStopAction;

import functions.Action;

import checks.Checks;

public final class LifecycleAdContainer  implements LifecycleEventObserver {
    public final Lifecycle lifecycle;

    public final ViewGroup container;

    public final Action<NoResult> onStop;
    public final Action<NoResult> remove;

    public LifecycleAdContainer() {
        // Throws a NullPointerException every time, so instances can only come from the
        // three-argument constructor.
        throw null;
    }

    public LifecycleAdContainer(Lifecycle lifecycle, ViewGroup container, Action remove) {
        // The stop action is not a parameter, so every instance gets this same shared action.
        Action defaultAction = DefaultStopAction.INSTANCE;
        Checks.checkNotNullParameter(lifecycle, StringDecoder.decode("", ""));
        Checks.checkNotNullParameter(container, StringDecoder.decode("", ""));
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        this.lifecycle = lifecycle;
        this.container = container;
        this.onStop = defaultAction;
        this.remove = remove;
        // Register so the container follows the lifecycle's stop and destroy events
        lifecycle.addObserver(this);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("LifecycleAdContainer(lifecycle=");
        sb.append(lifecycle);
        sb.append(", container=");
        sb.append(container);
        sb.append(", onStop=");
        sb.append(onStop);
        sb.append(", remove=");
        sb.append(remove);
        sb.append(')');
        return sb.toString();
    }

    public final int hashCode() {
        // Equivalent to ((lifecycle*31 + container)*31 + onStop)*31 + remove, with fields in the
        // same order that equals compares them.
        return remove.hashCode() + ((onStop.hashCode() + ((container.hashCode() + (lifecycle.hashCode() * 31)) * 31)) * 31);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LifecycleAdContainer)) {
            return false;
        }
        LifecycleAdContainer lifecycleAdContainer = (LifecycleAdContainer) obj;
        if (!Checks.areEqual(lifecycle, lifecycleAdContainer.lifecycle)) {
            return false;
        }
        if (!Checks.areEqual(container, lifecycleAdContainer.container)) {
            return false;
        }
        if (!Checks.areEqual(onStop, lifecycleAdContainer.onStop)) {
            return false;
        }
        return Checks.areEqual(remove, lifecycleAdContainer.remove);
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Unregistering first drops the lifecycle's reference to this observer before the
            // removal action runs.
            lifecycle.removeObserver(this);
            remove.invoke();
        } else if (event == Lifecycle.Event.ON_STOP) {
            onStop.invoke();
        }
    }

}
