/*
 * Shows the caller's content in a dialog stretched over the whole window, under a top app bar. One
 * colour set from the variations feeds both the Surface and the bar's container, so page and bar
 * share a background, while title, close icon and action get their own colour roles.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A Prism dialog over the whole window: a top bar with the close icon, the title and an optional
 * confirm action, and the caller's content below. Close and back call [onDismissRequest].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZMFullScreenDialog(
    onDismissRequest: () -> Unit,
    title: String,
    dismissIconDes: String,
    modifier: Modifier = Modifier,
    confirmButtonText: String? = null,
    onConfirm: () -> Unit = ZMFullScreenDialogNoOpAction,
    variations: ZMFullScreenDialogVariations = ZMFullScreenDialogVariations.Default,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = variations.getColors()
    // Keyed on the description, so the close-icon content is built once and rebuilt only when that
    // text changes, not on every recomposition.
    val closeIcon = remember(dismissIconDes) { ZMFullScreenDialogCloseIcon(dismissIconDes) }
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Surface(modifier = modifier.fillMaxSize(), color = colors.containerColor) {
            Column {
                TopAppBar(
                    title = { Text(text = title) },
                    navigationIcon = { IconButton(onClick = onDismissRequest) { closeIcon() } },
                    actions = {
                        if (confirmButtonText != null) {
                            // Null confirm text leaves the actions slot empty, so onConfirm is
                            // never reached.
                            TextButton(onClick = onConfirm) { Text(text = confirmButtonText) }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = colors.containerColor,
                        titleContentColor = colors.titleTextColor,
                        navigationIconContentColor = colors.dismissIconColor,
                        actionIconContentColor = colors.confirmIconColor,
                    ),
                )
                // Runs in this Column's scope, so the caller's content stacks below the top bar
                // and may use ColumnScope modifiers such as weight.
                content()
            }
        }
    }
}
