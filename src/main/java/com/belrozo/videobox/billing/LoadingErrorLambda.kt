/*
 * Fills the given space with a column that centers one circular progress indicator both ways,
 * drawn in the theme's primaryContainer color.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun LoadingErrorLambda(modifier: Modifier) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A fixed progress of 0.5f draws a static half-filled ring rather than the
            // indeterminate spinner.
            CircularProgressIndicator(progress = 0.5f, color = MaterialTheme.colorScheme.primaryContainer)
        }
}
