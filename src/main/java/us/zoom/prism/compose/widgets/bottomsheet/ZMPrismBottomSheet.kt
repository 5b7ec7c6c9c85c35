package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import us.zoom.prism.compose.theme.LocalZMPrismColors
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor

private val CornerRadius = 16.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberZMStandardBottomSheetState(
    // skipHiddenState = true means the sheet can never be hidden, so it moves only between
    // PartiallyExpanded and Expanded. That pairs with the close button, which returns to
    // PartiallyExpanded. confirmValueChange accepts every transition. The standard sheet state
    // never skips PartiallyExpanded; Material's remember function also gives the drag thresholds.
    sheetState: SheetState = rememberStandardBottomSheetState(
        initialValue = SheetValue.PartiallyExpanded,
        confirmValueChange = { true },
        skipHiddenState = true
    ),
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
): BottomSheetScaffoldState = remember {
    BottomSheetScaffoldState(
        bottomSheetState = sheetState,
        snackbarHostState = snackbarHostState,
    )
}

/**
 * A standard bottom sheet whose look follows the state of the sheet:
 *
 * ### Partial Expand (Default State)
 *  - **Style:** Round Top Corners (16dp)
 *  - **Drag Handle:** Visible Grab Bar
 *  - **Swipe:** Swipe Enabled
 *
 * ### Full Expand
 *  - **Style:** Sharp Corners (Rectangle)
 *  - **Drag Handle:** Replaced by TopAppBar (Close Icon)
 *  - **Swipe:** Swipe Disabled
 *
 * @param modifier Modifier to apply to this layout.
 * @param scaffoldState The state of the BottomSheetScaffold component.
 * @param sheetContent The content of this bottom sheet.
 * @param variations The variation to apply for different styles
 * @param sheetPeekHeight The height of the bottom sheet when it is collapsed
 * @param customSheetContainerColor Sheet container color that overrides the default of the variation
 * @param customContainerColor Container color that overrides the default of the variation
 * @param fullScreenTitle The title of the top app bar when full expanded. Default `""`
 * @param fullScreenCloseIconAcc Content a11y description for the close button under
 * the top app bar when full expanded.
 * @param fullScreenActions the actions displayed at the end of the TopAppBar. Default
 * `[RowScope]` no actions.
 * @param content Content of the scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZMStandardBottomSheet(
    modifier: Modifier = Modifier,
    scaffoldState: BottomSheetScaffoldState = rememberZMStandardBottomSheetState(),
    sheetContent: @Composable ColumnScope.() -> Unit,
    variations: ZMBottomSheetVariations = ZMBottomSheetVariations.Default,
    sheetPeekHeight: Dp = BottomSheetDefaults.SheetPeekHeight,
    customSheetContainerColor: Color? = null,
    customContainerColor: Color? = null,
    fullScreenTitle: String = "",
    fullScreenCloseIconAcc: String,
    fullScreenActions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    // This scope belongs to this composition. partialExpand is a suspend call, so the close click
    // has to launch it from here.
    val scope = rememberCoroutineScope()

    var showTopBar by remember { mutableStateOf(false) }

    // Keyed on scaffoldState, so passing a new state restarts the collection. showTopBar follows
    // currentValue, the settled value, so the shape, swipe and drag handle change only after a
    // drag or animation finishes, not while it is in progress.
    LaunchedEffect(scaffoldState) {
        snapshotFlow { scaffoldState.bottomSheetState.currentValue }
            .collect {
                // Only Expanded shows the top bar. PartiallyExpanded and Hidden both bring back
                // the rounded shape, the grab bar and swipe.
                showTopBar = (it == SheetValue.Expanded)
            }
    }

    // The corners are sharp when fully expanded and rounded at the top only when partially
    // expanded. The bottom corners stay square in both cases because the sheet sits on the bottom
    // edge.
    val rectangleShape = RectangleShape
    val roundedShape = RoundedCornerShape(
        topStart = CornerRadius,
        topEnd = CornerRadius
    )

    BottomSheetScaffold(
        sheetContent = sheetContent,
        modifier = modifier,
        scaffoldState = scaffoldState,
        sheetPeekHeight = sheetPeekHeight,
        sheetShape = if (showTopBar) rectangleShape else roundedShape,
        sheetContainerColor = customSheetContainerColor ?: variations.getSheetContainerColor(),
        sheetContentColor = Color.Unspecified,
        sheetSwipeEnabled = !showTopBar,
        sheetDragHandle = {
            if(showTopBar){
                // The top bar fills the drag handle slot, which is why it sits at the top of the
                // sheet and replaces the grab bar.
                ZMBottomSheetTopBar(
                    variations = variations,
                    title = fullScreenTitle,
                    closeIconAcc = fullScreenCloseIconAcc,
                    onCloseClicked = {
                        scope.launch {
                            showTopBar = false
                            // Setting showTopBar first swaps the top bar back to the grab bar and
                            // re-enables swipe before the animation runs, instead of waiting for
                            // the state collector to see the new value.
                            scaffoldState.bottomSheetState.partialExpand()
                        }
                    },
                    actions = fullScreenActions
                )
            } else {
                ZMBottomSheetDragHandle(
                    variations = variations
                )
            }
        },
        containerColor = customContainerColor ?: variations.getContainerColor(),
        contentColor = Color.Unspecified,
        content = content
    )
}

/**
 *  A Material Design modal bottom sheet that slides up from the edge of the screen.
 *  It features a built-in scrim (background overlay) and swipe-to-dismiss gesture support.
 *
 * @param modifier The [Modifier] to be applied to this bottom sheet.
 * @param sheetState The state of the bottom sheet, created using [rememberZMModalBottomSheetState].
 * @param customContainerColor Container color that overrides the default of the variation
 * @param variations The variation to apply for different styles
 * @param dragHandle The drag handle of this bottom sheet. Defaults to [ZMBottomSheetDragHandle].
 * @param onDismissRequest Executes when the user clicks outside the bottom sheet,
 *  after sheet animates to [SheetValue.Hidden].
 * @param content The permanent content of this bottom sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZMModalBottomSheet(
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberZMModalBottomSheetState(),
    customContainerColor: Color? = null,
    variations: ZMBottomSheetVariations = ZMBottomSheetVariations.Default,
    dragHandle: @Composable (() -> Unit)? = {
        ZMBottomSheetDragHandle(
            variations = variations
        )
    },
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // The modal always has rounded top corners and no full-screen top bar. Any extra behavior on
    // expansion exists only in ZMStandardBottomSheet.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = CornerRadius,
            topEnd = CornerRadius
        ),
        containerColor = customContainerColor ?: variations.getContainerColor(),
        contentColor = Color.Unspecified,
        dragHandle = dragHandle,
        content = content
    )
}

/**
 * The Drag Handle for the [BottomSheetScaffold] (ZMStandardBottomSheet) and Modal Bottom Sheet Scaffold
 * @param variations the variation to apply for different styles
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ZMBottomSheetDragHandle(
    variations: ZMBottomSheetVariations
){
    // A 100.dp corner radius on a bar 4.dp high makes the ends fully round. Any radius of at least
    // half the height gives the same pill shape.
    BottomSheetDefaults.DragHandle(
        width = 32.dp,
        height = 4.dp,
        color = variations.getDragHandleColor(),
        shape = RoundedCornerShape(100.dp)
    )
}

/**
 * The top app bar displayed when the Bottom Sheet has Fully Expanded
 * @param variations the variation to apply for different styles
 * @param title The title of the top app bar.
 * @param closeIconAcc Content a11y description of the close button.
 * @param onCloseClicked action to collapse the bottom sheet.
 * @param actions the actions displayed at the end of the TopAppBar. Default `[RowScope]` no actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ZMBottomSheetTopBar(
    variations: ZMBottomSheetVariations,
    title: String,
    closeIconAcc: String,
    onCloseClicked: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
){
    // The top bar reuses the scaffold container color from the variation, not the sheet container
    // color. The custom color overrides given to ZMStandardBottomSheet do not reach it.
    val containerColor = variations.getContainerColor()
    val tintColor = variations.getTopBarContentColor()

    // custom color
    val tapBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = containerColor,
        navigationIconContentColor = tintColor,
        titleContentColor = tintColor,
        actionIconContentColor = tintColor
    )

    TopAppBar(
        title = {
            Text(
                text = title,
                fontSize = 20.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 28.sp,
                textAlign = TextAlign.Start
            )
        },
        navigationIcon = {
            IconButton(onClick = onCloseClicked) {
                // 4.dp of padding around a 24.dp icon sizes the icon's area at 32.dp, inside the
                // IconButton's touch target.
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = closeIconAcc,
                    modifier = Modifier
                        .padding(4.dp)
                        .size(24.dp)
                )
            }
        },
        actions = actions,
        colors = tapBarColors
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview(locale = "en", name = "PreviewZMModalBottomSheet", showBackground = true)
@Composable
fun PreviewZMModalBottomSheet(){
    // rememberSaveable keeps the open flag across configuration changes in the preview.
    var openBottomSheet by rememberSaveable { mutableStateOf(false) }
    ZMPrismTheme(ZMPrismThemeFlavor.Default) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = LocalZMPrismColors.current.surfaceColor),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Button(
                onClick = { openBottomSheet = !openBottomSheet },
                content = { Text("Show Sheet") }
            )
        }

        // Leaving composition removes the sheet at once. onDismissRequest clears the flag after a
        // scrim tap or a swipe down.
        if (openBottomSheet) {
            ZMModalBottomSheet(
                onDismissRequest = { openBottomSheet = false },
                content = {
                    Column(
                        modifier = Modifier
                            .height(500.dp)
                            .fillMaxWidth()
                            .padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = "Testing the Content",
                            style = MaterialTheme.typography.bodyLarge,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            )
        }
    }
}

/**
 * Creates a [SheetState] for the [ZMModalBottomSheet] and initialises
 * the initial value.
 *
 * This state is remembered across recompositions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberZMModalBottomSheetState(): SheetState =
    // skipPartiallyExpanded = true gives the modal only two stops, Hidden and Expanded, so a
    // dismiss drag goes straight to Hidden. It starts Hidden so that ModalBottomSheet can animate
    // it in when the sheet enters composition.
    rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { true }
    )

@OptIn(ExperimentalMaterial3Api::class)
@Preview(locale = "en", showBackground = true)
@Composable
fun PreviewStandardBottomSheet(){
    ZMPrismTheme(ZMPrismThemeFlavor.Default) {
        // This preview pairs the modal sheet state (it starts Hidden, has no partial stop, and may
        // be hidden) with the standard sheet. It therefore behaves differently from
        // rememberZMStandardBottomSheetState.
        val sheetState = rememberZMModalBottomSheetState()
        val scaffoldState = remember { BottomSheetScaffoldState(sheetState, SnackbarHostState()) }
        ZMStandardBottomSheet(
            scaffoldState = scaffoldState,
            sheetPeekHeight = 100.dp,
            sheetContent = {
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { /* Do nothing */ },
                ) {
                    Text("Button 1")
                }
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { /* Do nothing */ },
                ) {
                    Text("Button 2")
                }
            },
            fullScreenTitle = "",
            fullScreenCloseIconAcc = "close",
            content = {}
        )
    }
}
