package us.zoom.component.clientbase.uicore

/**
 * The posture of a foldable screen: Flat (open or no fold), Tabletop (half open with a horizontal
 * fold) or Book (half open with a vertical fold). The meeting screen picks its layout from it.
 */
enum class ScreenFoldMode {
    /**
     * The declaration order gives the ordinals; Flat is 0.
     */
    Flat,
    Tabletop,
    Book,
}
