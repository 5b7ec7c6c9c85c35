/*
 * Provides static checks of a server certificate chain given as encoded byte arrays, each
 * returning an AndroidCertVerifyResult status code. The revocation check parses every certificate,
 * uses the last one as the only trust anchor, and runs PKIX path validation over the rest with
 * revocation enabled. OCSP is turned on through process-wide security properties. The
 * three-argument methods catch any Throwable and report -1. verifyServerCertificates passes the
 * whole check to CertificateUtils.
 */
package us.zoom.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import us.zoom.proguard.CertificateUtils;
import us.zoom.proguard.Logger2;

/**
* Certificate chain verification helpers.
*/
class AndroidNetworkLibrary {
    private final static String TAG = "AndroidNetworkLibrary";

    /**
     * This status is returned when any chain entry fails to parse.
     */
    private static final int CERT_STATUS_INVALID = -5;

    /**
     * This status is returned when the validator's message reports a revoked certificate, or when
     * validation returns no result.
     */
    private static final int CERT_STATUS_UNABLE_TO_CHECK_REVOCATION = -7;

    /**
     * The zero status, used for a passed check and for the fallback returns below.
     */
    private static final int VERIFY_OK = 0;

    /**
     * Precondition: the chain must be non-null and non-empty, with a non-null first entry.
     * Otherwise the method throws IllegalArgumentException, which the three-argument overload
     * turns into -1.
     */
    @NonNull
    public static AndroidCertVerifyResult verifyServerCertificateRevoked(@Nullable final byte[][] certChain) throws KeyStoreException {

        if (certChain == null || certChain.length == 0 || certChain[0] == null) {
            throw new IllegalArgumentException("Expected non-null and non-empty certificate"
                    + " chain passed as |certChain|. |certChain|=" + Arrays.deepToString(certChain));
        }

        // Entries are parsed in order, and the first parse failure stops the loop. For example, in
        // a three-entry chain whose second entry is corrupt, the result is -5 and the third entry
        // is never read.
        final X509Certificate[] chain = new X509Certificate[certChain.length];
        try {
            for (int i = 0; i < certChain.length; i++) {
                chain[i] = CertificateUtils.createCertificateFromBytes(certChain[i]);
            }
        } catch (CertificateException e) {
            return new AndroidCertVerifyResult(CERT_STATUS_INVALID);
        } catch (NoSuchAlgorithmException e) {
            return new AndroidCertVerifyResult(CERT_STATUS_INVALID);
        }

        // A single certificate cannot provide both an anchor and a path, so it returns 0 without
        // any revocation check.
        if (chain.length <= 1) {
            return new AndroidCertVerifyResult(VERIFY_OK);
        }

        // the last certificate of the chain serves as the trust anchor
        final X509Certificate cert = chain[chain.length - 1];
        // The anchor is built with null name constraints, so no name limits apply to the path.
        Set<TrustAnchor> trustAnchors = Collections.singleton(new TrustAnchor(cert, null));

        CertificateFactory factory = null;
        try {
            factory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            Logger2.error(TAG, e.getCause(),"CertificateException in X509Util");
            return new AndroidCertVerifyResult(VERIFY_OK);
        }

        // The path holds every entry except the last, in the original order. For [A, B, C], the
        // path is [A, B] and the anchor is C.
        List<Certificate> list = new ArrayList<Certificate>();
        for (int i = 0; i < chain.length - 1; i++) {
            list.add(chain[i]);
        }
        CertPath certPath = null;
        try {
            certPath = factory.generateCertPath(list);
        } catch (CertificateException e) {
            Logger2.error(TAG, e.getCause(),"CertificateException in X509Util");
            return new AndroidCertVerifyResult(VERIFY_OK);
        }

        PKIXParameters params = null;
        try {
            params = new PKIXParameters(trustAnchors);
        } catch (InvalidAlgorithmParameterException e) {
            Logger2.error(TAG, e.getCause(),"InvalidAlgorithmParameterException in X509Util");
            return new AndroidCertVerifyResult(VERIFY_OK);
        }

        // Revocation checking is enabled on these parameters. A revoked certificate makes validate
        // throw instead of returning a result.
        params.setRevocationEnabled(true);
        // Security.setProperty changes the whole process, so these settings also apply to every
        // later validation, not only this call.
        Security.setProperty("ocsp.enable", "true");
        Security.setProperty("com.sun.security.ocsp.timeout", "2");

        CertPathValidator validator  = null;
        try {
            validator = CertPathValidator.getInstance("PKIX");
        } catch (NoSuchAlgorithmException e) {
            Logger2.error(TAG, e.getCause(),"NoSuchAlgorithmException in X509Util");
            return new AndroidCertVerifyResult(VERIFY_OK);
        }

        PKIXCertPathValidatorResult result = null;
        try {
            // validate either returns a result or throws CertPathValidatorException when the path
            // fails.
            result = (PKIXCertPathValidatorResult) validator.validate(certPath, params);
        } catch (InvalidAlgorithmParameterException e) {
            Logger2.error(TAG, e.getCause(),"InvalidAlgorithmParameterException in X509Util");
            return new AndroidCertVerifyResult(VERIFY_OK);
        } catch (CertPathValidatorException e) {
            Logger2.error(TAG, e.getCause(),"CertPathValidatorException in X509Util");
            // Only a message that starts with this exact prefix gives -7; every other validator
            // failure returns 0.
            if ((e.getMessage() != null) && e.getMessage().startsWith("Certificate has been revoked")) {
                return new AndroidCertVerifyResult(CERT_STATUS_UNABLE_TO_CHECK_REVOCATION);
            }
            return new AndroidCertVerifyResult(VERIFY_OK);
        }

        // Reaching this line means validate returned, so a non-null result gives 0.
        if (result != null) {
            return new AndroidCertVerifyResult(VERIFY_OK);
        }

        return new AndroidCertVerifyResult(CERT_STATUS_UNABLE_TO_CHECK_REVOCATION);
    }

    /**
  * Checks the certificate chain for revocation; authType and host are not used.
  */
    @NonNull
    public static AndroidCertVerifyResult verifyServerCertificateRevoked(
            byte[][] certChain, String authType, String host) {
        // Catching Throwable also covers the declared KeyStoreException and the
        // IllegalArgumentException. For example, a null chain yields -1.
        try {
            return verifyServerCertificateRevoked(certChain);
        } catch (Throwable t) {
            Logger2.warn(TAG, t, "verifyServerCertificates exception");
            return new AndroidCertVerifyResult(-1);
        }
    }

    /**
  * Verifies that a certificate chain is trusted for a given hostname.
  */
    @NonNull
    public static AndroidCertVerifyResult verifyServerCertificates(
            byte[][] certChain, String authType, String host) {
        // The integer status from CertificateUtils is wrapped directly. Anything thrown becomes
        // -1.
        try {
            return new AndroidCertVerifyResult(CertificateUtils.verifyServerCertificates(certChain, authType, host));
        } catch (Throwable t) {
            Logger2.warn(TAG, t, "verifyServerCertificates exception");
            return new AndroidCertVerifyResult(-1);
        }
    }
}
