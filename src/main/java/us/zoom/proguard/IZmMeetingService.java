package us.zoom.proguard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder interface of the meeting service, as the controller of the main app holds it once
 * bound. In the same process {@link Stub#asInterface} returns the service's own object; across
 * processes it wraps the remote binder.
 */
public interface IZmMeetingService extends IInterface {

    /**
     * Both sides must use this exact string; asInterface finds the local object only under it.
     */
    String DESCRIPTOR = "us.zoom.proguard.IZmMeetingService";

    abstract class Stub extends Binder implements IZmMeetingService {

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IZmMeetingService asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IZmMeetingService) {
                return (IZmMeetingService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IZmMeetingService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
