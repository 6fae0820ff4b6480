package com.garnodex.app.license

/**
 * License status states for Garnodex.
 */
enum class LicenseStatus {
    /**
     * Only TRIAL_ACTIVE and PRO_ACTIVE make isFeatureAllowed return true.
     */
    TRIAL_ACTIVE,
    TRIAL_EXPIRED,
    PRO_ACTIVE
}
