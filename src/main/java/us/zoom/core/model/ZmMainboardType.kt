package us.zoom.core.model

/** The mainboard a module is created for: the app's own process or the meeting's. */
enum class ZmMainboardType {
    /**
     * name() and valueOf use these exact spellings, lower-case first letter included.
     */
    zVideoApp,
    zConfApp
}
