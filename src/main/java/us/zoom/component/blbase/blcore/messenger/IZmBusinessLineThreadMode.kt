package us.zoom.component.blbase.blcore.messenger

/**
 * Where a business line's call runs: on the caller's thread (Unspecified), on the main thread, or
 * on a worker thread. Callers pass the ordinal.
 */
enum class IZmBusinessLineThreadMode {
    /**
     * Ordinal 0. The declaration order is the value callers pass.
     */
    Unspecified,
    Main,
    Worker,
}
