package com.cyreren.app.ui.screens

/**
 * Visible only in this file; cause defaults to null when there is no underlying error.
 */
private class GoogleBrowserFallbackException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
