// Stand-in for the native meeting engine's mainboard. Each call does nothing and answers neutral
// values (no NEON build, as stubs/native is built under the plain viper and mcm names only).
package com.belrozo.videobox.mainboard

class Mainboard {
    fun isNeonSupported(): Boolean = false

    fun init(packageName: String, appName: String, config: ByteArray, args: Array<String>, processType: Int) {}

    fun cleanup() {}

    fun shutdown() {}
}
