// Stand-in for the native engine's app property data (cmmlib): the call does nothing. It computes
// nothing of the engine's.
package com.belrozo.cmmlib

object ZoomAppPropData {
    @JvmStatic
    fun setIsReady(ready: Boolean) {}
}
