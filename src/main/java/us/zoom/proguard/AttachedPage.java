package us.zoom.proguard;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Connect the activity with the page.
 */
public interface AttachedPage {
    /**
     * Returns the activity the page is attached to.
     */
    AppCompatActivity getAttachedActivity();
    /**
     * Ask the attached activity to close the page.
     */
    void requestClosePage();
}
