package us.zoom.component.blbase.blcore

/**
 * The business lines that can run apart from the main app. A line's ordinal is the type id that
 * settings, the messenger and state listeners carry; [processExtName] is the suffix of the process
 * it runs in when it has its own (the manifest declares that process for its service and screen).
 */
enum class IZmBusinessLine(val processExtName: String) {
    /**
     * Ordinal 0. Putting a line before it would change the id others carry.
     */
    Meeting("meeting"),
}
