/*
 * Runs BiometricActivity against Robolectric's shadows of the platform biometric manager and
 * prompt. enrol decides whether the manager reports that authentication is possible, and start
 * builds the activity through setup and drains the main looper. Each test then resolves the
 * current prompt, or clicks the activity's Compose screens found through their semantics nodes.
 * Outcomes are read from isFinishing and from the intents the application records as started,
 * above all the SHOW_PROMPT boolean extra that decides whether a new instance prompts or shows the
 * retry screen.
 */
package com.belrozo.videobox.signin

import android.app.Application
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.WelcomeActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import us.zoom.component.businessline.meeting.ZmMeetingLaunchTest.Companion.composeNodes

/**
 * The biometric lock as the system would run it. Robolectric's framework is the device: its
 * biometric manager answers whether a biometric is enrolled, and each test answers the system
 * prompt (success, a failed attempt).
 */
@RunWith(RobolectricTestRunner::class)
class BiometricActivityTest {

    /**
     * The application context gives the system service to shadow, and its shadow holds the
     * activity starts the tests read back.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A logout here must not leave the other tests' screens signed out. */
    @After
    fun signInAgain() = com.belrozo.videobox.ptapp.ZmPTApp.getInstance().loginApp.signIn()

    private fun enrol(enrolled: Boolean) =
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(enrolled)

    private fun start(intent: Intent = Intent(app, BiometricActivity::class.java)) =
        Robolectric.buildActivity(BiometricActivity::class.java, intent).setup().get().also {
            shadowOf(Looper.getMainLooper()).idle()
        }

    /**
     * Each node carrying Text semantics gives one entry, its texts joined with ", ". Nodes without
     * text are dropped, so the setup screen reads as three entries.
     */
    private fun texts(activity: BiometricActivity) =
        composeNodes(activity).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString { t -> t.text } }

    /**
     * The node holding the label need not be clickable itself. So after the first node whose text
     * equals the label exactly, the parent chain is walked to the nearest node with an OnClick
     * action, and either search throws if nothing matches. Idling afterwards lets the click's
     * effects run.
     */
    private fun click(activity: BiometricActivity, text: String) {
        composeNodes(activity).first { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }.let { generateSequence(it) { n -> n.parent }.first { n -> SemanticsActions.OnClick in n.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun enrolledUserVerifiedFinishesTheLock() {
        enrol(true)
        // Another extra without SHOW_PROMPT still prompts.
        val lock = start(Intent(app, BiometricActivity::class.java).putExtra("other", 1))
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(lock.isFinishing)
    }

    @Test
    fun failedAttemptShowsRetryScreenWhoseRetryPromptsAgain() {
        enrol(true)
        val lock = start()
        ShadowBiometricPrompt.failCurrentSessionOnce()
        shadowOf(Looper.getMainLooper()).idle()
        // The failed attempt ends this instance and starts another. The default of true means the
        // check passes only if SHOW_PROMPT is present and false.
        assertTrue(lock.isFinishing)
        val retryIntent = shadowOf(app).nextStartedActivity
        assertFalse(retryIntent.getBooleanExtra("SHOW_PROMPT", true))

        // The recorded intent is launched as the system would, which gives the retry screen.
        val retry = start(retryIntent)
        assertEquals(listOf("Retry", "Cancel"), texts(retry))
        click(retry, "Retry")
        assertTrue(retry.isFinishing)
        // Here the default is false, so Retry must start an instance with SHOW_PROMPT set to true.
        assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra("SHOW_PROMPT", false))
    }

    @Test
    fun promptErrorOtherThanCancelShowsRetryScreen() {
        enrol(true)
        val lock = start()
        // Lockout is an error other than cancel, so it ends the same way as a failed attempt.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "locked out")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(lock.isFinishing)
        assertFalse(shadowOf(app).nextStartedActivity.getBooleanExtra("SHOW_PROMPT", true))
    }

    @Test
    fun notEnrolledSetupOpensSettingsAndCancelLogsOutToWelcome() {
        enrol(false)
        // The welcome activity and a second screen shown over it let the test observe what Cancel
        // does to the app's other screens; other is built from the intent that show recorded.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        SimpleActivity.show(welcome, Fragment::class.java.name, Bundle(), 0, false, false)
        val other = Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val setup = start()
        assertEquals(
            listOf("Verify your identity with your biometrics to continue using VideoBox.", "OK", "Cancel"),
            texts(setup)
        )
        click(setup, "OK")
        // OK only opens the security settings, and the setup screen stays for the Cancel click.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(app).nextStartedActivity.action)

        // Cancel finishes the other screen at once but leaves welcome running. The lock itself is
        // only checked after the main looper's clock moves 500 ms, and then a fresh
        // WelcomeActivity start is recorded.
        click(setup, "Cancel")
        assertTrue(other.isFinishing)
        assertFalse(welcome.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(setup.isFinishing)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
