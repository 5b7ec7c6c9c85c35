package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The brand colour of primary buttons, with white content on it. */
private val PrimaryContainer = Color(0xFF0E71EB)
private val PrimaryDisabledContainer = Color(0xFFB7C5D6)

/**
 * Sizes of [ZmBasicButton]: the height and side padding give the touch target; the shape is fully
 * rounded so a button reads as a pill at any width.
 */
enum class BasicButtonSize(private val height: Dp, private val sidePadding: Dp, private val textSize: TextUnit) {
    Medium(40.dp, 16.dp, 14.sp);

    // Width is at least 64 dp, so a short label still gives a wide button. The height is the
    // size's own.
    fun minSize(): DpSize = DpSize(64.dp, height)

    // A radius of half the height gives fully round ends: 40 dp gives 20 dp corners.
    fun shape(): Shape = RoundedCornerShape(height / 2)

    // Vertical padding is 8 dp for every size; only the side padding varies.
    fun contentPadding(): PaddingValues = PaddingValues(horizontal = sidePadding, vertical = 8.dp)

    fun fontSize(): TextUnit = textSize

    fun fontWeight(): FontWeight = FontWeight.SemiBold

    // Line height is 1.43 times the text size: 14 sp gives about 20 sp.
    fun lineHeight(): TextUnit = textSize * 1.43f
}

/** Colour roles of [ZmBasicButton]; disabled buttons keep readable white text on a pale container. */
enum class BasicButtonVariation {
    Primary;

    @Composable
    fun colors(): ButtonColors = ButtonDefaults.buttonColors(
        containerColor = PrimaryContainer,
        contentColor = Color.White,
        disabledContainerColor = PrimaryDisabledContainer,
        disabledContentColor = Color.White,
    )
}

/** Sizes of [ZmIconButton]: a square container with the icon centred in it. */
enum class IconButtonSize(private val container: Dp, private val icon: Dp) {
    Medium(40.dp, 24.dp);

    fun containerSize(): DpSize = DpSize(container, container)

    /**
     * A quarter of the side, so 40 dp gives 10 dp corners: a rounded square, not a circle.
     */
    fun shape(): Shape = RoundedCornerShape(container / 4)

    fun iconSize(): Dp = icon
}

/** Colour roles of [ZmIconButton]. */
enum class IconButtonVariation {
    Primary;

    @Composable
    fun colors(): IconButtonColors = primaryIconButtonColors()
}

/**
 * Sizes of [ZmFeatureButton]: an icon button with its label below, separated by [spacing] so the
 * two stay in proportion.
 */
enum class FeatureButtonSize(private val container: Dp, private val icon: Dp, private val textSize: TextUnit) {
    Medium(56.dp, 24.dp, 12.sp);

    fun containerSize(): DpSize = DpSize(container, container)

    /**
     * A quarter of the side: 56 dp gives 14 dp corners.
     */
    fun shape(): Shape = RoundedCornerShape(container / 4)

    fun iconSize(): Dp = icon

    fun spacing(): Dp = 4.dp

    fun fontSize(): TextUnit = textSize

    fun fontWeight(): FontWeight = FontWeight.Normal

    /**
     * 12 sp text gives lines of about 16 sp.
     */
    fun lineHeight(): TextUnit = textSize * 1.33f
}

/** Colour roles of [ZmFeatureButton]: the container as the icon button's, the label in the text colour. */
enum class FeatureButtonVariation {
    Primary;

    @Composable
    fun colors(): IconButtonColors = primaryIconButtonColors()

    /**
     * Unspecified lets the label take its colour from the surrounding content colour.
     */
    fun textColor(): Color = Color.Unspecified
}

/**
 * Shared by the icon and feature buttons so both keep the same colours.
 */
@Composable
private fun primaryIconButtonColors(): IconButtonColors = IconButtonDefaults.filledIconButtonColors(
    containerColor = PrimaryContainer,
    contentColor = Color.White,
    disabledContainerColor = PrimaryDisabledContainer,
    disabledContentColor = Color.White,
)
