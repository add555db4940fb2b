package com.cyreren.app.ui.screens

import androidx.compose.runtime.Composable

/**
 * Each composable is held in one stored value, so callers get the same lambda instance on every
 * recomposition.
 */
object ComposableSingletonsSportsScreenKt {
    internal val lambda_1: @Composable () -> Unit = {
        ComposableSingletonsSportsScreenKt1()
    }

    internal val lambda_2: @Composable () -> Unit = {
        ComposableSingletonsSportsScreenKt2()
    }

    internal val lambda_3: @Composable () -> Unit = {
        ComposableSingletonsSportsScreenKt3()
    }

    internal val lambda_4: @Composable () -> Unit = {
        ComposableSingletonsSportsScreenKt4()
    }
}
