package us.zoom.proguard

/** Process-wide flags of the business lines, set by their controllers. */
class BlHelper {
    /** Whether a meeting was launched and not yet ended, as far as this process knows. */
    @Volatile
    var isMeetingActive: Boolean = false
}
