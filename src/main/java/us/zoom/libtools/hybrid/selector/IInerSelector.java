/*
 * Contract for a selector that reports its Type and opens a file chooser from a Fragment, handing
 * the picked Uris back through the web view's file-path callback; it also holds request-code
 * constants.
 */
package us.zoom.libtools.hybrid.selector;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import us.zoom.proguard.BaseSelector;

public interface IInerSelector  extends BaseSelector {

    @NonNull
    Type getType();

	void showFileChooser(@NonNull Fragment fragment,
                         @NonNull ValueCallback<Uri[]> filePathCallback,
                         @NonNull WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * Kinds of selector that getType can report.
     */
    enum Type{
        IllEGAL,
        PICTURE,
        FILE,
    }

    class RequestCodes {
        public static final int REQUEST_PICTURE = 4353;
        public static final int REQUEST_CAMERA = 100008;
        public static final int REQUEST_VIDEO = 100009;
    }


}
