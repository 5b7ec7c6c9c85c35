/*
 * Sign-in service registered through a route annotation; it creates one SignInModule lazily, keeps
 * it for getSignInModule, names itself with TAG and hands init over to ServiceInitHelper.
 */
package us.zoom.signin;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.annotation.ZmRoute;
import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.api.sign.IZmSignService;
import us.zoom.proguard.ErrorReporter;
import us.zoom.proguard.ServiceInitHelper;
import us.zoom.proguard.ZmMessage;

@ZmRoute(group = "sigin", name = "IZmSignService", path = "/business/ZmSignInServiceImpl")
public class ZmSignInServiceImpl implements IZmSignService {

    private static final String TAG = "ZmSignInServiceImpl";

    @Nullable
    private SignInModule mSignInModule;

    @Nullable
    public SignInModule getSignInModule() {
        return mSignInModule;
    }

    @Nullable
    @Override
    public IModule createModule(@NonNull ZmMainboardType type) {
        // A repeated createModule call keeps the first module and ignores the new type, reporting
        // the repeat to ErrorReporter before returning that module.
        if (mSignInModule != null) {
            ErrorReporter.report(TAG + " createModule");
            return mSignInModule;
        }
        mSignInModule = new SignInModule(TAG, type);
        return mSignInModule;
    }

    @NonNull
    @Override
    public String getModuleName() {
        return TAG;
    }

    @Override
    public void init(Context context) {
        ServiceInitHelper.init(this, context);
    }

    /**
     * Every received message is ignored; the body is empty.
     */
    @Override
    public <T> void onMessageReceived(@NonNull ZmMessage<T> event) {

    }
}
