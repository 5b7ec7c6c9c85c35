// Stand-in for the native engine's logger (cmmlib). The real one writes the engine's log in native
// code; each call here does nothing. It computes nothing of the engine's.
package com.belrozo.cmmlib

class Logger private constructor() {
    fun setProcessTypeName(name: String) {}

    fun setEnabled(enabled: Boolean) {}

    fun setLevel(level: Int) {}

    fun startNativeLog(start: Boolean) {}

    companion object {
        private val instance = Logger()

        @JvmStatic
        fun getInstance(): Logger = instance
    }
}
