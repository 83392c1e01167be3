/*
 * Holds composable slot lambdas for the privacy prompt's title and its two button labels. Each
 * lambda reads a string resource and applies a Material typography style. The button lambdas take
 * a RowScope receiver so they fit a button's content slot.
 */
package com.talrevio.sjyhtx

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

object SplashComposables {
    /**
     * The title fills the width and is centered, so it stays centered in its container whatever
     * its length.
     */
    val titleText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.privacy_title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
    }
    
    val primaryButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.privacy_primary_button),
            style = MaterialTheme.typography.bodyLarge
        )
    }
    
    val secondaryButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.privacy_secondary_button),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
