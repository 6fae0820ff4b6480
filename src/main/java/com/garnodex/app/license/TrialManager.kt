/*
 * Keeps the license state in a private SharedPreferences store: a trial key and start time are
 * written on first construction, and a pro key is added later. getTrialState works out the status
 * from the stored values on every call. A stored pro key takes precedence over the trial clock.
 * activateLicenseKey writes keys chosen by their prefix, and isFeatureAllowed reads the derived
 * state. Writes use apply, so they are saved asynchronously.
 */
package com.garnodex.app.license

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Manages the 7-Day free trial and license activation keys.
 */
class TrialManager(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "garnodex_license"
        private const val KEY_ACTIVATED_AT = "key_activated_at"
        private const val KEY_TRIAL_KEY = "key_trial_key"
        private const val KEY_PRO_KEY = "key_pro_key"

        const val TRIAL_DURATION_DAYS = 7
    }

    init {
        // Automatically generate trial keys if none exist yet
        if (!prefs.contains(KEY_ACTIVATED_AT)) {
            val newKey = "OVR-FORA-7D-" + UUID.randomUUID().toString().substring(0, 8).uppercase()
            prefs.edit()
                .putString(KEY_TRIAL_KEY, newKey)
                .putLong(KEY_ACTIVATED_AT, System.currentTimeMillis())
                .apply()
        }
    }

    fun getTrialState(): TrialState {
        val activePro = prefs.getString(KEY_PRO_KEY, null)
        // An empty stored pro key counts as no pro key, so the trial clock applies.
        if (!activePro.isNullOrEmpty()) {
            return TrialState(
                status = LicenseStatus.PRO_ACTIVE,
                daysRemaining = 999,
                trialKey = activePro,
                expiresAtMillis = Long.MAX_VALUE
            )
        }

        val trialKey = prefs.getString(KEY_TRIAL_KEY, "OVR-FORA-7D-TRIAL") ?: "OVR-FORA-7D-TRIAL"
        // The current-time default is used only if the start time is missing, and then the trial
        // reads as fully active.
        val activatedAt = prefs.getLong(KEY_ACTIVATED_AT, System.currentTimeMillis())
        val expiresAt = activatedAt + TimeUnit.DAYS.toMillis(TRIAL_DURATION_DAYS.toLong())
        val now = System.currentTimeMillis()

        // Reaching expiresAt exactly already counts as expired.
        return if (now >= expiresAt) {
            TrialState(
                status = LicenseStatus.TRIAL_EXPIRED,
                daysRemaining = 0,
                trialKey = trialKey,
                expiresAtMillis = expiresAt
            )
        } else {
            val diff = expiresAt - now
            // Adding one rounds partial days up, so 2.5 days left gives toDays 2 and shows 3, and
            // 7 days minus 1 ms gives 6 + 1 = 7.
            val days = TimeUnit.MILLISECONDS.toDays(diff).toInt() + 1
            TrialState(
                status = LicenseStatus.TRIAL_ACTIVE,
                daysRemaining = days.coerceIn(1, TRIAL_DURATION_DAYS),
                trialKey = trialKey,
                expiresAtMillis = expiresAt
            )
        }
    }

    fun activateLicenseKey(key: String): Boolean {
        val cleanKey = key.trim().uppercase()
        // The key is trimmed and uppercased first, so case and surrounding spaces are ignored, and
        // only the prefix is checked.
        return if (cleanKey.startsWith("OVR-FORA-PRO-") || cleanKey.startsWith("FORASTREAM-PRO-")) {
            prefs.edit().putString(KEY_PRO_KEY, cleanKey).apply()
            true
        } else if (cleanKey.startsWith("OVR-FORA-7D-")) {
            // A trial-prefixed key replaces the stored key and restarts the seven-day clock from
            // now.
            prefs.edit()
                .putString(KEY_TRIAL_KEY, cleanKey)
                .putLong(KEY_ACTIVATED_AT, System.currentTimeMillis())
                .apply()
            true
        } else {
            false
        }
    }

    fun isFeatureAllowed(): Boolean {
        val state = getTrialState()
        return state.status == LicenseStatus.TRIAL_ACTIVE || state.status == LicenseStatus.PRO_ACTIVE
    }
}
