package com.belrozo.videobox.util

import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import us.zoom.proguard.AppInfoProvider

/** The app's messenger, or null while there is none (signed out). */
fun getIMZoomMessenger(): ZoomMessenger? = AppInfoProvider.getInstance().zoomMessenger
