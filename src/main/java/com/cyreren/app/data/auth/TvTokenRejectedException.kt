/*
 * Signals that stored TV credentials were rejected, using a fixed message.
 */
package com.cyreren.app.data.auth

class TvTokenRejectedException :
    Exception("Stored TV authentication is no longer valid")
