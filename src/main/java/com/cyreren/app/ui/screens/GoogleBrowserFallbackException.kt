package com.cyreren.app.ui.screens

/**
 * Visible in this module; cause defaults to null when there is no underlying error.
 */
internal class GoogleBrowserFallbackException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
