/*
 * Lifecycle observer holding a nullable activity reference that subclasses read and that is
 * cleared when the observed lifecycle is destroyed.
 */
package us.zoom.switchscene.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class BaseActivityLifecycleDataSorce implements DefaultLifecycleObserver {

    @Nullable
    protected FragmentActivity activity;

    public BaseActivityLifecycleDataSorce(@Nullable FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // The constructor does not register this observer, so the reference is cleared only if the
        // caller adds it to a lifecycle.
        this.activity = null;
    }


}
