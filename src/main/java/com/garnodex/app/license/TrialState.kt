package com.garnodex.app.license

/**
 * State holding trial details.
 */
data class TrialState(
    val status: LicenseStatus,
    val daysRemaining: Int,
    val trialKey: String,
    val expiresAtMillis: Long
)
