package com.belrozo.videobox.signin

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.WelcomeActivity
import com.belrozo.videobox.billing.AppTheme
import com.belrozo.videobox.ptapp.LogoutHandler
import com.belrozo.videobox.ptapp.PTUI
import us.zoom.proguard.ActivityClassResolver
import us.zoom.proguard.ActivityLauncher
import us.zoom.proguard.BiometricAuthCallback
import us.zoom.proguard.BiometricHelper
import us.zoom.proguard.ImdbInitHelper
import us.zoom.proguard.PTAppListener
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/**
 * Activity to handle Android biometric-based authentication.
 *
 * Launches in three UI modes:
 *  1. Prompt mode: Directly shows the biometric prompt.
 *  2. Setup screen (no biometrics enrolled): Shows "OK" (go to settings) and "Cancel" buttons.
 *  3. Retry screen (biometrics enrolled but failed): Shows "Retry" and "Cancel" buttons.
 *
 * Handles:
 * - Finishes itself on successful authentication.
 * - Logs the user out on cancel or when authentication fails and biometrics are unavailable.
 * - Returns to the welcome screen once logout has completed.
 */
class BiometricActivity : ZMActivity(), BiometricAuthCallback, PTAppListener {

    companion object {
        /** Key for passing prompt visibility state via Intent extras. */
        private const val SHOW_PROMPT = "SHOW_PROMPT"
    }

    /**
     * Controls which UI to show on activity resume:
     *  true = directly show biometric prompt,
     *  false = show setup or retry screen.
     */
    private var isShowingPrompt = true

    /* ------------------------ Helpers ------------------------ */

    /**
     * Finishes all in-process activities except this one and those of the class
     * returned by [ActivityClassResolver].
     * This helps clean up the stack before navigating to another screen (e.g., Welcome).
     */
    private fun finishActivity() {
        val count = getInProcessActivityCountInStack()
        // An empty or negative count means there is nothing to finish. Returning here also keeps
        // the loop from starting at a negative index.
        if (count <= 0) return
        // The stack is walked from the top down. Activities of the resolved class and this
        // activity are kept; every other entry is finished, and null entries are skipped.
        for (i in count - 1 downTo 0) {
            val activity = getInProcessActivityInStackAt(i)
            if (activity?.javaClass != ActivityClassResolver.resolveClass() && activity != this) {
                activity?.finish()
            }
        }
    }

    /**
     * Cleans up state and logs the user out of the app session.
     * Resets biometric helper, registers as PTUI listener, and starts the logout.
     */
    private fun logout() {
        // The helper is cleared before logout starts, so no prompt state from this session remains
        // after the user is signed out.
        BiometricHelper.apply {
            reset()
            setState(0)
        }
        // The listener is registered before startLogout so that the completion event reaches
        // onPTAppEvent. It is removed again only when the logout event arrives.
        PTUI.getInstance().addPTUIListener(this)
        LogoutHandler.getInstance().startLogout(getFrontActivity(), {}, 0)
    }

    /* ------------------------ UI ------------------------ */

    /**
     * A minimal UI that applies the app theme and triggers the system biometric prompt.
     */
    @Composable
    fun BiometricPromptScreen() {
        AppTheme {}
        // The prompt is requested once when this content enters composition (each time onResume
        // sets it while isShowingPrompt is true), not again on every recomposition. Showing it
        // needs no coroutine, so it runs as the composition is applied; the helper's reset in
        // onPause ends it.
        DisposableEffect(Unit) {
            BiometricHelper.showPrompt(
                message = getString(R.string.zm_biometric_require_697820),
                callback = this@BiometricActivity,
                activity = this@BiometricActivity,
                cryptoObject = null
            )
            onDispose {}
        }
    }

    /**
     * A reusable biometric setup/retry screen.
     *
     * @param isRetry If true, shows "Retry" and "Cancel" buttons; otherwise shows "OK" and "Cancel".
     * @param onOkClicked Callback when "OK" is clicked (e.g. opens security settings).
     * @param onRetryClicked Callback when "Retry" is clicked (opens biometric prompt again).
     * @param onCancelClicked Callback when "Cancel" is clicked (logs out).
     */
    @Composable
    fun BiometricSetupScreen(
        isRetry: Boolean,
        onOkClicked: () -> Unit,
        onRetryClicked: () -> Unit,
        onCancelClicked: () -> Unit
    ) {
        AppTheme {
            val normalMargin = dimensionResource(R.dimen.zm_margin_normal)
            val bigMargin = dimensionResource(R.dimen.zm_margin_32dp)
            androidx.compose.material3.Surface(
                color = MaterialTheme.colorScheme.background
            ) {
                val logoHeight = dimensionResource(R.dimen.zm_wlc_join_btn_width)
                val itemHeight = dimensionResource(R.dimen.zm_item_height_normal)
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(dimensionResource(id = R.dimen.zm_margin_medium))
                ) {
                    // The refs form a vertical chain: the column sits above btnOk, btnOk sits
                    // above btnCancel, and btnCancel is anchored to the parent bottom with the
                    // 32dp margin.
                    val (column, btnOk, btnCancel) = createRefs()
                    Column(
                        modifier = Modifier.constrainAs(column) {
                            top.linkTo(parent.top)
                            // The column is linked between the parent top and btnOk. With
                            // wrapContent height and centered arrangement, its content floats in
                            // the space above the buttons.
                            bottom.linkTo(btnOk.top)
                            start.linkTo(parent.start, normalMargin)
                            end.linkTo(parent.end, normalMargin)
                            width = Dimension.fillToConstraints
                            height = Dimension.wrapContent
                        },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The retry screen shows the logo, and the setup screen shows the
                        // requirement text. The same layout serves both modes.
                        if (isRetry) {
                            Image(
                                painter = painterResource(id = R.drawable.zm_launcher_splash),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(logoHeight)
                                    .padding(horizontal = 0.dp, vertical = 0.dp)
                            )
                        } else {
                            Text(
                                text = stringResource(R.string.zm_biometric_require_697820),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                    TextButton(
                        onClick = {
                            if (isRetry) {
                                onRetryClicked()
                            } else {
                                onOkClicked()
                            }
                        },
                        modifier = Modifier
                            .constrainAs(btnOk) {
                                start.linkTo(parent.start, normalMargin)
                                end.linkTo(parent.end, normalMargin)
                                bottom.linkTo(btnCancel.top, normalMargin)
                                width = Dimension.fillToConstraints
                                // Both buttons use the same fixed height and horizontal margins,
                                // so they line up as a stacked pair.
                                height = Dimension.value(itemHeight)
                            },
                        enabled = true,
                        shape = RoundedCornerShape(normalMargin),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
                    ) {
                        Text(
                            text = stringResource(if (isRetry) R.string.zm_biometric_retry_697820 else R.string.zm_biometric_ok_697820),
                            color = colorResource(R.color.zm_v1_white),
                            fontSize = 17.sp, fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    TextButton(
                        onClick = onCancelClicked,
                        modifier = Modifier
                            .constrainAs(btnCancel) {
                                start.linkTo(parent.start, normalMargin)
                                end.linkTo(parent.end, normalMargin)
                                bottom.linkTo(parent.bottom, bigMargin)
                                width = Dimension.fillToConstraints
                                height = Dimension.value(itemHeight)
                            },
                        enabled = true,
                        shape = RoundedCornerShape(normalMargin),
                        colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.zm_v2_svg_setting_option)),
                        content = {
                            Text(
                                text = stringResource(R.string.zm_dlg_cancel_btn_76215),
                                color = Color.Black, fontSize = 17.sp, fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                                letterSpacing = 0.15.em,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    )
                }
            }
        }
    }

    /* ----------- Previews ----------- */

    /** Preview: Biometric enrolled but failed -> Retry UI (Light) */
    @Preview(showBackground = true)
    @Composable
    fun RetryScreen() {
        BiometricSetupScreen(true, {}, {}, {})
    }

    /** Preview: Biometric enrolled but failed -> Retry UI (Dark) */
    @Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true)
    @Composable
    fun RetryScreenDark() {
        BiometricSetupScreen(true, {}, {}, {})
    }

    /** Preview: Biometric not enrolled -> Setup UI (Light) */
    @Preview(showBackground = true)
    @Composable
    fun SetupScreen() {
        BiometricSetupScreen(false, {}, {}, {})
    }

    /** Preview: Biometric not enrolled -> Setup UI (Dark) */
    @Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true)
    @Composable
    fun SetupScreenDark() {
        BiometricSetupScreen(false, {}, {}, {})
    }

    /* ------------------------ Lifecycle ------------------------ */

    /**
     * Called when activity resumes.
     *
     * - If biometrics are enrolled:
     *      - If `isShowingPrompt` is true → show biometric prompt.
     *      - Else → show retry screen.
     * - If biometrics are NOT enrolled → show setup screen with "OK" to launch settings.
     */
    override fun onResume() {
        super.onResume()
        // Content is rebuilt on every resume, so enrollment is checked again each time. When the
        // user returns from security settings after enrolling, the prompt appears instead of the
        // setup screen.
        setContent {

            if (BiometricHelper.hasEnrolled(this)) {
                if (isShowingPrompt) {
                    BiometricPromptScreen()
                } else {
                    BiometricSetupScreen(true, onOkClicked = {},
                        onRetryClicked = {
                            val relaunchIntent = Intent(this@BiometricActivity, BiometricActivity::class.java)
                            relaunchIntent.putExtra(SHOW_PROMPT, true)
                            ActivityLauncher.startActivity(this, relaunchIntent)
                            finish()
                        },
                        onCancelClicked = {
                            logout()
                        })
                }
            } else {
                //Shows the setup screen whose OK button opens the security settings
                BiometricSetupScreen(false,
                    onOkClicked = {
                        val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
                        ActivityLauncher.startActivity(this, intent)
                    },
                    onRetryClicked = {},
                    onCancelClicked = {
                        logout()
                    })
            }
        }
    }

    /** Notifies that IMDB initialization has ended. */
    override fun notifyIMDBInitEnded() {
        // IMDB initialization completion is passed straight on to ImdbInitHelper with this
        // activity.
        ImdbInitHelper.notifyEnded(this)
    }

    /** Handles biometric authentication failure. */
    override fun onAuthenticationFailed() {
        if (BiometricHelper.isAvailable()) {
            // A fresh instance is started with SHOW_PROMPT set to false, so its onResume shows the
            // retry screen instead of the prompt. The helper is reset before this instance
            // finishes.
            val relaunchIntent = Intent(this, BiometricActivity::class.java).apply {
                putExtra(SHOW_PROMPT, false)
            }
            ActivityLauncher.startActivity(this, relaunchIntent)
            BiometricHelper.reset()
            finish()
        } else {
            // When biometrics are unavailable, a failure cannot be retried, so the session is
            // logged out instead.
            logout()
        }
    }

    /** Handles back button press: finishes in-process activities. */
    override fun onBackPressed() {
        finishActivity()
        // The other activities are finished before the default back handling closes this one.
        super.onBackPressed()
    }

    /**
     * Called by biometric helper when an authentication error occurs; relaunches on user cancel,
     * and treats any other error as a failed attempt.
     */
    override fun onBiometricAuthenticateError(errorCode: Int, errMsg: String) {
        // On a user cancel the relaunch intent carries no extras, so onCreate leaves
        // isShowingPrompt at its default of true and the prompt opens again. Any other error
        // (the negative button, a lockout, a timeout) ends the prompt, so the retry screen (or a
        // logout, without biometrics) follows, as after a failed attempt.
        if (errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
            val relaunchIntent = Intent(this, BiometricActivity::class.java)
            ActivityLauncher.startActivity(this, relaunchIntent)
            finish()
        } else {
            onAuthenticationFailed()
        }
    }

    /** Called by biometric helper on success; finishes the activity. */
    override fun onBiometricAuthenticateSuccess(result: BiometricPrompt.AuthenticationResult) {
        // Finishing is enough on success. No logout or relaunch happens, and the activity below
        // becomes visible again.
        finish()
    }

    /** Called when the activity is first created. Reads intent extras for SHOW_PROMPT flag. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without SHOW_PROMPT (with or without other extras) the default of true is kept.
        intent.extras?.let {
            isShowingPrompt = it.getBoolean(SHOW_PROMPT, isShowingPrompt)
        }
    }

    /** Unused PTUI data network callback. */
    override fun onDataNetworkStatusChanged(connected: Boolean) {}

    /** Unused PTUI custom event callback. */
    override fun onPTAppCustomEvent(eventType: Int, data: Long) {}

    /**
     * Handles PTUI events.
     * On logout: remove the listener, clean up stack, return to welcome screen.
     */
    override fun onPTAppEvent(eventType: Int, result: Long) {
        // Only the logout event is handled here. The listener is removed first, so a repeated
        // event cannot run the stack cleanup or open the welcome screen a second time.
        if (eventType == PTUI.PT_EVENT_ON_LOGOUT) {
            PTUI.getInstance().removePTUIListener(this)
            finishActivity()
            // The welcome screen opens 500 ms later on the main looper, after finishActivity() has
            // started closing the other activities. It uses the global application context because
            // this activity finishes inside the same callback.
            Handler(Looper.getMainLooper()).postDelayed({
                WelcomeActivity.show(VideoBoxApplication.getGlobalContext(), false, false)
                finish()
            }, 500)
        }
    }

    /** Called when activity goes to background; resets biometric state. */
    override fun onPause() {
        super.onPause()
        // Helper state is cleared whenever the activity leaves the foreground. The next resume
        // then starts from a clean helper.
        BiometricHelper.reset()
    }
}
