/*
 * Declares a service, extending IZmService, for showing a share tip for a URL and for querying
 * annotation mode and isPip state for an activity.
 */
package us.zoom.module.api.meeting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import us.zoom.bridge.template.IZmService;

public interface IShareSourceHost extends IZmService {
    void showNewNoramalShareTip(@Nullable FragmentActivity activity, @NonNull String url);
    boolean isInAnnotationMode();
    boolean isPip(@Nullable FragmentActivity activity);
}
