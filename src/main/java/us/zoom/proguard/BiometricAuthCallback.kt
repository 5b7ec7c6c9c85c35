package us.zoom.proguard

import androidx.biometric.BiometricPrompt

/** Receives the outcome of a prompt that [BiometricHelper.showPrompt] shows. */
interface BiometricAuthCallback {
    /** A biometric was presented but not recognised; the system prompt stays open. */
    fun onAuthenticationFailed()

    /** The prompt ended without success (cancelled, locked out, no hardware ...), with the system's code. */
    fun onBiometricAuthenticateError(errorCode: Int, errMsg: String)

    /**
     * The user was verified; the result carries the crypto object passed to showPrompt, if there
     * was one.
     */
    fun onBiometricAuthenticateSuccess(result: BiometricPrompt.AuthenticationResult)
}
