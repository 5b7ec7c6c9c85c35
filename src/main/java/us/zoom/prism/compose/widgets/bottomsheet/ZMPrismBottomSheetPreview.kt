package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.theme.LocalZMPrismColors
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor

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
