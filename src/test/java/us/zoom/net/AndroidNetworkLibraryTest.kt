/*
 * Builds a throwaway certificate setup for each test. An EC root goes into a temporary PKCS12 file
 * that the JVM's trust-store system properties point at, and a local HTTP OCSP responder signs its
 * answers with that root's key. Each test hands DER-encoded chains to AndroidNetworkLibrary and
 * checks the status codes it returns. setUp must run before any serverCert call, because the
 * server certificate embeds the responder's bound port. tearDown stops the responder and clears
 * the three properties so later tests do not inherit them. The revoked flag is read when each
 * answer is built, so setting it before a check changes every response.
 */
package us.zoom.net

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigInteger
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AccessDescription
import org.bouncycastle.asn1.x509.AuthorityInformationAccess
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.CRLReason
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder
import org.bouncycastle.cert.ocsp.CertificateStatus
import org.bouncycastle.cert.ocsp.OCSPReq
import org.bouncycastle.cert.ocsp.OCSPRespBuilder
import org.bouncycastle.cert.ocsp.RespID
import org.bouncycastle.cert.ocsp.RevokedStatus
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/**
 * The native network layer's certificate checks, on a chain made here: a root that the device's
 * trust store holds, and a server certificate for one host whose revocation status a local OCSP
 * responder answers. Conscrypt is off so that the trust store is the JVM's, as a device's is its
 * own.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AndroidNetworkLibraryTest {

    private val host = "meet.example.test"
    /**
     * The root is self-signed, with the same name and key pair as both issuer and subject. JUnit
     * builds a new instance per test, so every test gets a fresh root.
     */
    private val root = keyPair()
    private val rootName = X500Name("CN=Test Root")
    private val rootCert = certificate(rootName, root, rootName, root, ca = true)
    /**
     * ocspAnswer reads this on every request, so a test sets it before it triggers a revocation
     * check.
     */
    private var revoked = false
    private lateinit var responder: HttpServer
    private lateinit var trustStore: File

    @Before
    fun setUp() {
        // Each test writes a new temporary file that holds the root as a trusted certificate
        // entry. load(null, null) starts an empty keystore.
        trustStore = File.createTempFile("roots", ".p12")
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("root", x509(rootCert))
            trustStore.outputStream().use { store(it, "changeit".toCharArray()) }
        }
        // Points the JVM's default trust store at that file, with the password it was stored under
        // and its PKCS12 type.
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        // Port 0 lets the OS choose a free port, and serverCert reads it back from
        // responder.address.
        responder = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val der = if (exchange.requestMethod == "GET") {
                    // A GET carries the base64 DER request, URL-encoded, as the last path segment.
                    // A POST carries the raw DER in its body. Both forms are decoded, so either
                    // client style is answered.
                    Base64.getDecoder().decode(URLDecoder.decode(exchange.requestURI.rawPath.substringAfterLast('/'), "UTF-8"))
                } else {
                    exchange.requestBody.readBytes()
                }
                val answer = ocspAnswer(OCSPReq(der))
                // The answer's length is known in advance, so the headers declare a fixed length
                // before the body is written.
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
    }

    @After
    fun tearDown() {
        // stop(0) closes the server without waiting for exchanges still in flight.
        responder.stop(0)
        listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType")
            .forEach { System.clearProperty(it) }
        trustStore.delete()
    }

    /** A chain to a trusted root, for the host it names and not revoked, passes both checks. */
    @Test
    fun trustedChainForItsHostPasses() {
        val chain = arrayOf(serverCert().encoded, rootCert.encoded)
        // Both checks on a valid chain expect status 0.
        assertEquals(0, AndroidNetworkLibrary.verifyServerCertificates(chain, "ECDHE_ECDSA", host).status)
        assertEquals(0, AndroidNetworkLibrary.verifyServerCertificateRevoked(chain, "ECDHE_ECDSA", host).status)
    }

    /** Another host, a root the device does not trust, and bytes that are no certificate are refused. */
    @Test
    fun wrongHostUntrustedRootAndGarbageAreRefused() {
        val chain = arrayOf(serverCert().encoded, rootCert.encoded)
        // The chain is the same valid one, but the host passed differs from the certificate's DNS
        // name.
        assertEquals(-6, AndroidNetworkLibrary.verifyServerCertificates(chain, "ECDHE_ECDSA", "other.example.test").status)

        val otherRoot = keyPair()
        val otherName = X500Name("CN=Other Root")
        val otherRootCert = certificate(otherName, otherRoot, otherName, otherRoot, ca = true)
        // The foreign leaf names the right host but chains to a root that was never put in the
        // trust store. It also carries no SAN and no OCSP URL.
        val foreign = certificate(otherName, otherRoot, X500Name("CN=$host"), keyPair(), ca = false)
        assertEquals(-2, AndroidNetworkLibrary.verifyServerCertificates(
            arrayOf(foreign.encoded, otherRootCert.encoded), "ECDHE_ECDSA", host).status)

        // These three bytes do not parse as a DER certificate.
        assertEquals(-5, AndroidNetworkLibrary.verifyServerCertificates(arrayOf(byteArrayOf(1, 2, 3)), "ECDHE_ECDSA", host).status)
    }

    /** A certificate that its issuer's responder reports revoked fails the revocation check. */
    @Test
    fun revokedCertificateIsReported() {
        // Set before the chain is built and checked, so the responder answers revoked for every
        // certificate it is asked about.
        revoked = true
        val chain = arrayOf(serverCert().encoded, rootCert.encoded)
        assertEquals(-7, AndroidNetworkLibrary.verifyServerCertificateRevoked(chain, "ECDHE_ECDSA", host).status)
    }

    private fun serverCert(): X509CertificateHolder {
        // The /ocsp path is only a prefix: the context at "/" matches any path, and GET requests
        // append their encoded request after it.
        val ocspUrl = "http://127.0.0.1:${responder.address.port}/ocsp"
        return certificate(rootName, root, X500Name("CN=$host"), keyPair(), ca = false) {
            // Adds a dNSName SAN for host and an AIA entry that points revocation lookups at the
            // local responder.
            addExtension(Extension.subjectAlternativeName, false, GeneralNames(GeneralName(GeneralName.dNSName, host)))
            addExtension(Extension.authorityInfoAccess, false, AuthorityInformationAccess(
                AccessDescription(AccessDescription.id_ad_ocsp, GeneralName(GeneralName.uniformResourceIdentifier, ocspUrl))))
        }
    }

    private fun ocspAnswer(request: OCSPReq): ByteArray {
        // The responder is named by the root's subject and signs with the root's private key, so
        // the issuer answers for its own certificates.
        val builder = BasicOCSPRespBuilder(RespID(rootName))
        // A revoked answer dates the revocation one minute back (60,000 ms), with reason
        // keyCompromise.
        val status = if (revoked) RevokedStatus(Date(System.currentTimeMillis() - 60_000), CRLReason.keyCompromise) else CertificateStatus.GOOD
        // Every CertID in the request gets the same status and is echoed back, so the client can
        // match each answer to what it asked.
        request.requestList.forEach { builder.addResponse(it.certID, status) }
        // No certificates are attached (null chain), and thisUpdate is the current time.
        val basic = builder.build(JcaContentSignerBuilder("SHA256withECDSA").build(root.private), null, Date())
        return OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, basic).encoded
    }

    /**
     * These are 256-bit EC keys, matching the SHA256withECDSA signer used for every certificate
     * and OCSP answer.
     */
    private fun keyPair(): KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

    private fun certificate(
        issuer: X500Name,
        issuerKeys: KeyPair,
        subject: X500Name,
        subjectKeys: KeyPair,
        ca: Boolean,
        extra: JcaX509v3CertificateBuilder.() -> Unit = {},
    ): X509CertificateHolder {
        val now = System.currentTimeMillis()
        // The serial is the current time in milliseconds. Validity runs from one hour before
        // creation (3,600,000 ms) to one day after (86,400,000 ms).
        val builder = JcaX509v3CertificateBuilder(issuer, BigInteger.valueOf(now), Date(now - 3_600_000),
            Date(now + 86_400_000), subject, subjectKeys.public)
        // Only CA certificates get basicConstraints, marked critical. Leaves carry no such
        // extension.
        if (ca) builder.addExtension(Extension.basicConstraints, true, BasicConstraints(true))
        // Caller extensions are added after basicConstraints and before build signs the
        // certificate.
        builder.extra()
        return builder.build(JcaContentSignerBuilder("SHA256withECDSA").build(issuerKeys.private))
    }

    /**
     * Converts the BouncyCastle holder to a JCA certificate through its DER encoding, which is the
     * type setCertificateEntry takes.
     */
    private fun x509(holder: X509CertificateHolder): X509Certificate =
        CertificateFactory.getInstance("X.509").generateCertificate(holder.encoded.inputStream()) as X509Certificate
}
