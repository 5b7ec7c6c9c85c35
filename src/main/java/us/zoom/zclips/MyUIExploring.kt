package us.zoom.zclips

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import us.zoom.proguard.StringFormatUtils

// 1. Capture lambda that takes RowScope as the receiver. Allow for a RowScope-specific Composable.
val addButtonLambda: @Composable RowScope.() -> Unit = {
    Text(text = "Add")
}

// 2. Capture lambda that takes RowScope as the receiver. Allow for a RowScope-specific Composable.
val minusButtonLambda: @Composable RowScope.() -> Unit = {
    Text(text = "Minus")
}

// 3. Capture a lambda that takes an Int as an arg, and AnimatedVisibilityScope as the receiver.
//    Allow for a AnimatedVisibilityScope-specific Composable.
val countLambda: @Composable AnimatedVisibilityScope.(Int) -> Unit = { count ->
    Text(text = StringFormatUtils.format("Count: ", count))
}
