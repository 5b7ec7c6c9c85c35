package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks of a server's certificate chain (DER certificates, the server's own first) for the
 * native network layer: the chain must parse, its first certificate must be in its validity
 * period, the chain must lead to a root that the device trusts, and the certificate must name
 * the host.
 */
public final class CertificateUtils {

    /**
     * Codes passed back to the native layer: 0 passes, and each negative value names the first
     * check that failed, in the order they run below.
     */
    public static final int VERIFY_OK = 0;
    public static final int CERT_STATUS_NO_TRUSTED_ROOT = -2;
    public static final int CERT_STATUS_EXPIRED = -3;
    public static final int CERT_STATUS_NOT_YET_VALID = -4;
    public static final int CERT_STATUS_INVALID = -5;
    public static final int CERT_STATUS_NAME_MISMATCH = -6;

    private static final String TAG = "CertificateUtils";

    /** subjectAltName entry types (RFC 5280): dNSName and iPAddress. */
    private static final int SAN_DNS = 2;
    private static final int SAN_IP = 7;

    private CertificateUtils() {
    }

    @NonNull
    public static X509Certificate createCertificateFromBytes(@NonNull byte[] derBytes)
            throws CertificateException, NoSuchAlgorithmException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(derBytes));
    }

    public static int verifyServerCertificates(@Nullable byte[][] certChain, @NonNull String authType,
            @NonNull String host) throws KeyStoreException, NoSuchAlgorithmException {
        // A null or empty chain fails before the trust store is read.
        if (certChain == null || certChain.length == 0) {
            return CERT_STATUS_INVALID;
        }
        X509Certificate[] chain = new X509Certificate[certChain.length];
        // One unreadable certificate fails the whole chain. RuntimeException is caught as well,
        // since the cast or the parser can throw one on odd input.
        try {
            for (int i = 0; i < certChain.length; i++) {
                chain[i] = createCertificateFromBytes(certChain[i]);
            }
        } catch (CertificateException | RuntimeException e) {
            Logger2.warn(TAG, e, "verifyServerCertificates: unparsable certificate");
            return CERT_STATUS_INVALID;
        }

        try {
            // Only the leaf's dates are checked here, against the device clock, so an expired leaf
            // reports EXPIRED rather than NO_TRUSTED_ROOT.
            chain[0].checkValidity();
        } catch (CertificateExpiredException e) {
            return CERT_STATUS_EXPIRED;
        } catch (CertificateNotYetValidException e) {
            return CERT_STATUS_NOT_YET_VALID;
        }

        try {
            // authType is the key exchange type, such as "RSA" or "ECDHE_RSA"; any failure of this
            // check maps to NO_TRUSTED_ROOT.
            defaultTrustManager().checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            Logger2.warn(TAG, e, "verifyServerCertificates: not trusted");
            return CERT_STATUS_NO_TRUSTED_ROOT;
        }

        // The host is checked last, since a matching name counts for nothing on an untrusted
        // chain.
        return namesHost(chain[0], host) ? VERIFY_OK : CERT_STATUS_NAME_MISMATCH;
    }

    /** The device's trust store, read anew on each check so that roots added since count. */
    @NonNull
    private static X509TrustManager defaultTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore selects the system's default trust store.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("no X509TrustManager");
    }

    /**
     * Whether the certificate's subject alternative names list the host: a DNS name equal to it,
     * or a wildcard that stands for its first label only, or an IP address equal to it. The
     * subject's common name is not used, as TLS clients no longer do.
     */
    private static boolean namesHost(@NonNull X509Certificate cert, @NonNull String host) {
        // Both sides are lowercased with Locale.US, so case never matters, whatever the device's
        // locale.
        String name = host.toLowerCase(Locale.US);
        Collection<List<?>> altNames;
        try {
            altNames = cert.getSubjectAlternativeNames();
        } catch (CertificateException e) {
            return false;
        }
        // Without a subject alternative names extension nothing matches, since the common name is
        // not consulted.
        if (altNames == null) {
            return false;
        }
        for (List<?> altName : altNames) {
            // Each entry is a type and a value; for DNS names and IP addresses the value is a
            // String.
            int type = (Integer) altName.get(0);
            String value = String.valueOf(altName.get(1)).toLowerCase(Locale.US);
            // IP addresses are compared as text, so both must be written in the same form.
            if (type == SAN_IP && value.equals(name)) {
                return true;
            }
            // "*.example.com" (13 chars) matches "a.example.com", whose first dot is at 1 = 13 -
            // 13 + 1. It does not match "b.a.example.com", which would need the first dot at 3,
            // nor "example.com".
            if (type == SAN_DNS && (value.equals(name) || (value.startsWith("*.")
                    && name.endsWith(value.substring(1)) && name.indexOf('.') == name.length() - value.length() + 1))) {
                return true;
            }
        }
        return false;
    }
}
