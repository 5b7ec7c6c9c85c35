package us.zoom.module.api.meeting;

/** The meeting screen's answers that switching scenes needs; found through the service manager. */
public interface ISwitchSceneHost {
    boolean hasOrderSignLanguage();
    /**
     * Answers for the mode passed in.
     */
    boolean canShowGalleryView(int mode);
}
