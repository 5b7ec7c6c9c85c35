package us.zoom.module.api.meeting;

/** The meeting module's service, as other parts look it up through the service manager. */
public interface IZmMeetingService {
    boolean isInImmersiveShareFragment();
}
