package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.data.auth.TvAuthRepository
import com.cyreren.app.ui.screens.LoginScreen

internal class AppNavGraphDestination2(
    private val authRepository: AuthRepository,
    private val tvAuthRepository: TvAuthRepository,
    private val navController: NavHostController,
    private val mainStartRoute: String,
    private val isAuthenticatedDelegate: MutableState<Boolean>,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                -1422309552,
                changed,
                -1,
                "com.cyreren.app.ui.navigation.AppNavGraph.<anonymous>.<anonymous>.<anonymous> (AppNavGraph.kt:138)"
            )
        }
        val authRepository = this.authRepository
        val tvAuthRepository = this.tvAuthRepository
        // The changed check reads this.navController before the local copy is made; both are the
        // same instance, so the result is identical.
        composer.startReplaceGroup(-1754422799)
        val loginChanged = composer.changedInstance(navController)
        val navController = this.navController
        val mainStartRoute = this.mainStartRoute
        val isAuthenticatedDelegate = this.isAuthenticatedDelegate
        var onLoginSuccess: Any? = composer.rememberedValue()
        // Rebuilt only for a new navController instance or an Empty slot; the captured
        // mainStartRoute and auth state stay as they were when the lambda was built.
        if (loginChanged || onLoginSuccess === Composer.Companion.Empty) {
            // Marks the user as signed in and replaces the login screen with the main start route.
            onLoginSuccess = {
                isAuthenticatedDelegate.value = true
                navController.navigate(mainStartRoute) {
                    // The signed-in flag is set before navigating, and inclusive pops the login
                    // entry itself, so Back from the main route does not return to login.
                    popUpTo("login") { inclusive = true }
                }
            }
            composer.updateRememberedValue(onLoginSuccess)
        }
        val onLoginSuccessClick = onLoginSuccess as () -> Unit
        composer.endReplaceGroup()
        composer.startReplaceGroup(-1754415032)
        val registerChanged = composer.changedInstance(navController)
        var onRegister: Any? = composer.rememberedValue()
        if (registerChanged || onRegister === Composer.Companion.Empty) {
            // Register is pushed on top of login without popping anything, so Back from register
            // returns to this screen.
            onRegister = { navController.navigate("register") }
            composer.updateRememberedValue(onRegister)
        }
        val onRegisterClick = onRegister as () -> Unit
        composer.endReplaceGroup()
        LoginScreen(
            authRepository,
            tvAuthRepository,
            onLoginSuccessClick,
            onRegisterClick,
            composer,
            0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
