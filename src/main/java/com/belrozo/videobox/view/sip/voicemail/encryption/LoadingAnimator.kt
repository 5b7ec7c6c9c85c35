package com.belrozo.videobox.view.sip.voicemail.encryption

import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView

/** Shows a top bar's spinner in place of its action while a request runs. */
object LoadingAnimator {

    /**
     * Made visible before starting. A drawable that is not Animatable is only shown, never
     * animated.
     */
    fun start(view: ImageView) {
        view.visibility = View.VISIBLE
        (view.drawable as? Animatable)?.start()
    }

    fun stop(view: ImageView) {
        (view.drawable as? Animatable)?.stop()
        view.visibility = View.GONE
    }
}
