package us.zoom.proguard

/** The kinds of units of the present-mode viewer; the extension is the presenter's video on the share. */
enum class RenderType {
    /**
     * The only kind, so a when over it has one branch.
     */
    EXTENSION,
}
