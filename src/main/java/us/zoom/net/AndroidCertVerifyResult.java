package us.zoom.net;

/**
 * The outcome of a certificate check that the native network layer asked for: 0 when the chain
 * passed, else the negative status code of the first check that refused it.
 */
public class AndroidCertVerifyResult {

    /**
     * Final, so the result is fixed at creation and the native side only reads it.
     */
    private final int status;

    public AndroidCertVerifyResult(int status) {
        this.status = status;
    }

    /** Read by the native side. */
    public int getStatus() {
        return status;
    }
}
