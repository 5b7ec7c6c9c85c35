package com.belrozo.videobox.billing

import androidx.compose.foundation.clickable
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

/**
 * The plans part of screen A: a loading view that asks for the plans, the error message (a tap on
 * it asks again), or the radio rows of the plans ([SelectPlansA]).
 */
@Composable
fun SubscriptionPlans(
    uiState: State<SubscriptionUiState>,
    onCallApi: () -> Unit,
    modifier: Modifier,
    normalMargin: Dp,
    onMonthlyClicked: () -> Unit,
    onAnnualClicked: () -> Unit,
    onSubscribeClicked: () -> Unit
) {
    // Loading is checked before error, so a state with both flags set shows the loading view; only
    // when neither is set are the plans shown.
    when{ 
        // onCallApi goes to the loading view along with a lambda that builds the loading-error
        // content from the same modifier.
        uiState.value.isLoading -> LoadingView({ LoadingErrorLambda(modifier) }, onCallApi)
        // If neither flag is set the plans are shown, even when a retry is in progress elsewhere.
        uiState.value.isError -> {
            // The error message is centred on both axes and keeps the side margins, with no
            // vertical padding; tapping it retries.
            Column(modifier = modifier.fillMaxSize().clickable(onClick = onCallApi).padding(start = normalMargin, top = 0.dp, end = normalMargin, bottom = 0.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                // There is no other retry control; this text area is the only thing that calls
                // onCallApi from the error state.
                Text(text = stringResource(id = R.string.zm_subscription_error_message_287238), style =  MaterialTheme.typography.bodyMedium)
            }
        }
        else -> SelectPlansA(uiState, onMonthlyClicked, onAnnualClicked, onSubscribeClicked)
    }
}
