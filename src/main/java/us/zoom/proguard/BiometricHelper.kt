package us.zoom.proguard

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import us.zoom.libtools.ZmBaseApplication
import us.zoom.videomeetings.R

/**
 * Shows the system's biometric prompt for the app's lock and hands its outcome to one
 * [BiometricAuthCallback]. Only one prompt runs at a time: [reset] cancels it and drops the
 * callback, so a screen that goes away receives nothing more.
 */
object BiometricHelper {
    private const val TAG = "BiometricHelper"

    /** The lock's state; the sign-in flow sets it (0 when the user is signed out). */
    private var state = 0
    /**
     * reset clears both; showPrompt sets both before it authenticates.
     */
    private var prompt: BiometricPrompt? = null
    private var callback: BiometricAuthCallback? = null

    fun setState(state: Int) {
        Logger2.info(TAG, "setState %d -> %d", this.state, state)
        this.state = state
    }

    /** Cancels a running prompt and forgets its callback. */
    fun reset() {
        // Dropping the callback first means that whatever the cancelled prompt still reports fails
        // Listener's identity check and is ignored.
        callback = null
        prompt?.cancelAuthentication()
        prompt = null
    }

    /** Whether a biometric is enrolled on this device, so that a prompt can verify the user. */
    fun hasEnrolled(context: Context): Boolean = canAuthenticate(context) == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * Whether the device has working biometric hardware. A failed attempt can then be retried;
     * without it a retry cannot verify anyone.
     */
    fun isAvailable(): Boolean {
        // Without an app context no check can run, so the hardware counts as unavailable.
        val context = ZmBaseApplication.getAppContext() ?: return false
        return when (canAuthenticate(context)) {
            // Only these three codes mean no usable hardware; none enrolled and every other code
            // still count as available.
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE,
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> false
            else -> true
        }
    }

    /** Shows the system prompt over [activity] with [message]; its outcome goes to [callback]. */
    fun showPrompt(
        message: String,
        callback: BiometricAuthCallback,
        activity: FragmentActivity,
        cryptoObject: BiometricPrompt.CryptoObject?
    ) {
        // Cancels any earlier prompt, so only one runs and its old callback hears nothing more.
        reset()
        // Set before authenticating, since Listener delivers only while this is its target.
        this.callback = callback
        // BIOMETRIC_WEAK also admits class 2 sensors. Without device credentials a negative button
        // text is required, or build throws.
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.zm_app_name))
            .setDescription(message)
            .setNegativeButtonText(activity.getString(R.string.zm_btn_cancel))
            .setAllowedAuthenticators(BIOMETRIC_WEAK)
            .build()
        // Outcomes are delivered on the main thread.
        val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), Listener(callback))
        this.prompt = prompt
        if (cryptoObject == null) prompt.authenticate(info) else prompt.authenticate(info, cryptoObject)
    }

    /**
     * The same authenticator class as the prompt, so these checks match what the prompt accepts.
     */
    private fun canAuthenticate(context: Context): Int =
        BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK)

    /** Hands the prompt's outcome on while [target] is still the helper's callback. */
    private class Listener(private val target: BiometricAuthCallback) : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            Logger2.info(TAG, "onAuthenticationError %d %s", errorCode, errString)
            // Identity, not equality: after a later showPrompt or reset the old prompt's outcome
            // goes nowhere.
            if (callback === target) target.onBiometricAuthenticateError(errorCode, errString.toString())
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            if (callback === target) target.onBiometricAuthenticateSuccess(result)
        }

        override fun onAuthenticationFailed() {
            if (callback === target) target.onAuthenticationFailed()
        }
    }
}
