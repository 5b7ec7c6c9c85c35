/*
 * Defines composable lambdas as fields of a single object, which nest into a bottom sheet layout
 * when titleCloseLambda runs. titleCloseLambda passes ZMStandardBottomSheet a title, close text, a
 * 300 dp max height and three lambdas: iconButtonsLambda for the right actions,
 * sheetContentColumnLambda for the sheet body and paddedBoxLambda for the main area. Those
 * lambdas, in turn, use the icon and text lambdas as button content. Each piece is therefore one
 * shared instance, held in a field.
 */
package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds the singleton composable lambdas used by the bottom sheet composables.
 */
internal object `ComposableSingletons$ZMPrismBottomSheetKt` {

    /**
     * Padding is applied before size, so the 24 dp icon sits inside 4 dp on each side, giving a 32
     * dp footprint; editIconLambda uses the same sizing.
     */
    val menuIconLambda: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Menu,
                contentDescription = "",
                modifier =
                    Modifier
                        .padding(4.dp)
                        .size(24.dp),
            )
        }

    val showBottomSheetTextLambda: @Composable RowScope.() -> Unit = { Text("Show Bottom Sheet") }

    val emptyRowLambda: @Composable RowScope.() -> Unit = { }

    val editIconLambda: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Edit,
                contentDescription = "",
                modifier =
                    Modifier
                        .padding(4.dp)
                        .size(24.dp),
            )
        }

    /**
     * Fills all the space the sheet gives it and centers one button. The button's label comes from
     * sheetContentTextLambda, which is declared further down and is read only when this lambda
     * runs.
     */
    val sheetContentColumnLambda: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier =
                Modifier
                    .fillMaxSize(),
        ) {
            Button(
                onClick = { },
                modifier = Modifier.align(Alignment.Center),
                content = sheetContentTextLambda,
            )
        }
    }

    val sheetButtonTextLambda: @Composable RowScope.() -> Unit = {
        Text("Sheet Content")
    }

    /**
     * Fixes the box at 300 dp tall and full width instead of filling both axes, then centers a
     * button labelled by sheetButtonTextLambda.
     */
    val columnButtonLambda: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier =
                Modifier
                    .height(300.dp)
                    .fillMaxWidth(),
        ) {
            Button(
                onClick = { },
                modifier = Modifier.align(Alignment.Center),
                content = sheetButtonTextLambda,
            )
        }
    }

    val sheetContentTextLambda: @Composable RowScope.() -> Unit = { Text("Sheet Content") }

    /**
     * Emits the edit button first, then the menu button, each wrapping one of the icon lambdas
     * above; both click handlers are empty.
     */
    val iconButtonsLambda: @Composable RowScope.() -> Unit = {
        IconButton(
            onClick = { },
            content = editIconLambda,
        )

        IconButton(
            onClick = { },
            content = menuIconLambda,
        )
    }

    val mainContentLambda: @Composable RowScope.() -> Unit = { Text("Main Content") }

    /**
     * Referring to paddedBoxLambda, which is declared after this field, works because the lambda
     * body reads it when it is called, not while the object is being initialized.
     */
    val titleCloseLambda: @Composable () -> Unit = {
        ZMStandardBottomSheet(
            title = "Title",
            closeButtonText = "Close",
            rightActions = iconButtonsLambda,
            sheetContent = sheetContentColumnLambda,
            maxHeight = 300.dp,
            mainContent = paddedBoxLambda,
        )
    }

    /**
     * Applies the padding supplied by the caller before fillMaxSize, so the box fills only what is
     * left inside it; for example, 16 dp padding on a 400 dp wide area leaves 368 dp.
     */
    val paddedBoxLambda: @Composable (PaddingValues) -> Unit = { innerPadding ->
        Box(
            modifier =
                Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The button is centered both by the Box's contentAlignment and by its own align
            // modifier, so removing either one still leaves it centered.
            Button(
                onClick = { },
                modifier = Modifier.align(Alignment.Center),
                content = mainContentLambda,
            )
        }
    }

    val placeholderRowLambda: @Composable RowScope.() -> Unit = { }
}
