/*
 * Lists the four outcomes a TV pairing check can report.
 */
package com.cyreren.app.data.auth

enum class TvPairingStatus {
    Waiting,
    Approved,
    Expired,
    Error,
}
