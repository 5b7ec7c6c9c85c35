package com.belrozo.videobox.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import us.zoom.proguard.SubscriptionUiState

import us.zoom.videomeetings.R

class SubscriptionDetailBodyLambda(
    private val uiState: State<SubscriptionUiState>,
    private val onCallApi: Function0<Unit>,
    private val modifier: Modifier,
    private val normalMargin: Dp,
    private val onMonthlyClicked: Function0<Unit>,
    private val onAnnualClicked: Function0<Unit>,
    private val onSubscribeClicked: Function0<Unit>
) {
    @Composable
    operator fun invoke()
{
    // Loading is checked before error, so a state with both flags set shows the loading view; only
    // when neither is set are the plans shown.
    when{ 
        // onCallApi goes to the loading view along with a lambda that builds the loading-error
        // content from the same modifier.
        uiState.value.isLoading -> LoadingView({ LoadingErrorLambda(modifier)() }, onCallApi)
        uiState.value.isError -> {
            // The error message is centred on both axes and keeps the side margins, with no
            // vertical padding.
            Column(modifier = modifier.fillMaxSize().padding(start = normalMargin, top = 0.dp, end = normalMargin, bottom = 0.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = stringResource(id = R.string.zm_subscription_error_message_287238), style =  MaterialTheme.typography.bodyMedium)
            }
        }
        else -> SelectPlans(uiState, onMonthlyClicked, onAnnualClicked, onSubscribeClicked)
    }
}
}
