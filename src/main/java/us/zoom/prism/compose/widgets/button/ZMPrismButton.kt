/*
 * Three composable buttons built on Material 3 that take all sizing, shape, typography and colors
 * from size and variation objects passed in, so the same theme tokens drive every variant. The
 * feature button stacks a filled icon button over a centered label in a column. The icon button is
 * that filled icon button alone. The basic button is a text button with optional leading and
 * trailing icon slots and overrides for colors, text color and font weight. Three previews render
 * each one inside the default flavor of the theme.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor

/**
 * The caller's modifier is applied to the surrounding column, not to the clickable icon button, so
 * padding or size set by the caller covers the icon and the label together.
 */
@Composable
fun ZmFeatureButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String = "",
    size: FeatureButtonSize,
    variation: FeatureButtonVariation,
    text: String,
    icon: ImageVector,
    onClick: () -> Unit
) {
    // Merging descendants makes the column one accessibility node that carries the given
    // description, so the inner icon and label are not announced as separate items.
    Column(
        modifier = modifier
            .semantics(mergeDescendants = true) { this.contentDescription = contentDescription },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon button gets a fresh Modifier holding only its container size, so its square
        // footprint comes from the size object alone and caller modifiers cannot resize it.
        FilledIconButton(
            onClick = onClick,
            modifier = Modifier.size(size = size.containerSize()),
            enabled = enabled,
            shape = size.shape(),
            colors = variation.colors(),
            content = {
                Icon(
                    imageVector = icon,
                    contentDescription = contentDescription,
                    modifier = Modifier.size(size.iconSize())
                )
            }
        )

        // Vertical gap between the icon container and the label, taken from the same size object
        // so the spacing scales with the container.
        Spacer(
            modifier = Modifier.height(size.spacing())
        )

        // The label takes its color from the variation and its type metrics from the size, and it
        // is centered so a wrapped label stays aligned under the icon.
        Text(
            text = text,
            color = variation.textColor(),
            fontSize = size.fontSize(),
            fontWeight = size.fontWeight(),
            textAlign = TextAlign.Center,
            lineHeight = size.lineHeight()
        )
    }
}

/**
 * Unlike the feature button, the caller's modifier goes straight onto the icon button, and the
 * container size is appended after it.
 */
@Composable
fun ZmIconButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String = "",
    size: IconButtonSize,
    variation: IconButtonVariation,
    icon: ImageVector,
    onClick: () -> Unit
) {
    FilledIconButton(
        onClick = onClick,
        modifier = modifier.size(size = size.containerSize()),
        enabled = enabled,
        shape = size.shape(),
        colors = variation.colors(),
        content = {
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(size.iconSize())
            )
        }
    )
}

/**
 * Each custom parameter, when non-null, replaces the value the size or variation would otherwise
 * supply; leaving all of them null gives the standard styling for that size and variation.
 */
@Composable
fun ZmBasicButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: BasicButtonSize,
    variation: BasicButtonVariation = BasicButtonVariation.Primary,
    text: String,
    onClick: () -> Unit,
    iconStart: (@Composable () -> Unit)? = null,
    iconEnd: (@Composable () -> Unit)? = null,
    customFontWeight: FontWeight? = null,
    customTextColor: Color? = null,
    customButtonColors: ButtonColors? = null,
) {
    // A custom ButtonColors replaces the variation colors as a whole, for both the enabled and the
    // disabled state.
    val buttonColors = customButtonColors ?: variation.colors()
    // The content lambda runs in a row, so the start icon, label and end icon sit side by side.
    // defaultMinSize only applies where the incoming constraints set no minimum of their own.
    Button(
        onClick = onClick,
        modifier = modifier
            .defaultMinSize(
                minWidth = size.minSize().width,
                minHeight = size.minSize().height
            ),
        enabled = enabled,
        shape = size.shape(),
        colors = buttonColors,
        contentPadding = size.contentPadding(),
        content = {
            iconStart?.let {
                // The start icon is followed by an 8 dp width spacer before the label, as the end
                // icon is preceded by one, so each side gets a gap only when that icon is present.
                it.invoke()
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(
                text = text,
                color = customTextColor ?: Color.Unspecified,
                fontSize = size.fontSize(),
                fontWeight = customFontWeight ?: size.fontWeight(),
                textAlign = TextAlign.Center,
                lineHeight = size.lineHeight()
            )
            if (iconEnd != null) {
                Spacer(modifier = Modifier.width(8.dp))
                iconEnd.invoke()
            }
        }
    )
}

/**
 * Preview uses an empty label and a 24 by 24 vector with no paths, so only the styled container is
 * drawn.
 */
@Preview(showBackground = true, showSystemUi = false, locale = "en")
@Composable
fun PreviewFeatureButton() {
    ZMPrismTheme(ZMPrismThemeFlavor.Default) {
        ZmFeatureButton(
            size = FeatureButtonSize.Medium,
            variation = FeatureButtonVariation.Primary,
            text = "",
            icon = ImageVector.Builder(
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            ).build(),
            onClick = {}
        )
    }
}

/**
 * Icon button preview at medium size with the primary variation, using the same pathless 24 by 24
 * vector.
 */
@Preview(showBackground = true, showSystemUi = false, locale = "en")
@Composable
fun PreviewIconButton() {
    ZMPrismTheme(ZMPrismThemeFlavor.Default) {
        ZmIconButton(
            size = IconButtonSize.Medium,
            variation = IconButtonVariation.Primary,
            icon = ImageVector.Builder(
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            ).build(),
            onClick = {}
        )
    }
}

/**
 * Basic button preview with an empty label and neither icon slot set, so no side spacers are
 * added.
 */
@Preview(showBackground = true, showSystemUi = false, locale = "en")
@Composable
fun PreviewBasicButton() {
    ZMPrismTheme(ZMPrismThemeFlavor.Default) {
        ZmBasicButton(
            size = BasicButtonSize.Medium,
            variation = BasicButtonVariation.Primary,
            text = "",
            onClick = {}
        )
    }
}
