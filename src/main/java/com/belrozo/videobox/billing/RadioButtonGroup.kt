package com.belrozo.videobox.billing

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import us.zoom.videomeetings.R

/**
 * The monthly (first) and annual (second) plan as two radio buttons in a row. [isAnnualSelected] is
 * true when the annual plan is selected; each whole item, label included, takes the tap.
 */
@Composable
fun RadioButtonGroup(
    isAnnualSelected: Boolean,
    onMonthlyClicked: () -> Unit,
    onAnnualClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // selectableGroup tells accessibility services that the two items form one radio group.
    Row(modifier = modifier.selectableGroup(), verticalAlignment = Alignment.CenterVertically) {
        // Monthly is the negation of annual, so exactly one item is selected at any time.
        RadioItem(stringResource(R.string.zm_subscription_monthly_501873), !isAnnualSelected, onMonthlyClicked)
        RadioItem(stringResource(R.string.zm_subscription_annual_501873), isAnnualSelected, onAnnualClicked)
    }
}

@Composable
private fun RadioItem(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.selectable(selected = selected, role = Role.RadioButton, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onClick is null so the button takes no tap of its own; the selectable row handles it and
        // only one click is reported.
        RadioButton(selected = selected, onClick = null)
        Text(text = label, style = MaterialTheme.typography.bodyMedium)
    }
}
