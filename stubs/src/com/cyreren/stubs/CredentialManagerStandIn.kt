package com.cyreren.stubs

import android.content.Context
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.Executor

/**
 * Stand-in for the device's Credential Manager service, which Robolectric lacks (its calls never
 * answer): a device with no Google account, so every request ends in "no credential". Installed for
 * all tests by src/test/resources/robolectric.properties.
 */
@Implements(value = CredentialManager::class, minSdk = 34, isInAndroidSdk = false)
class CredentialManagerStandIn {
    @Implementation
    protected fun getCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        // The request and the cancellation signal are ignored here; the platform service reads the
        // request's options and lets the signal cancel the call.
        executor.execute {
            callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No credentials on this device."))
        }
    }
}
