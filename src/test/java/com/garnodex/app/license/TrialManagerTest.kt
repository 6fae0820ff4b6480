/*
 * Tests TrialManager's seven-day trial, counted from the activation time it keeps in shared
 * preferences, and checks that a wrong key unlocks nothing.
 */
package com.garnodex.app.license

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TrialManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun freshInstallRunsASevenDayTrial() {
        val manager = TrialManager(context)
        val state = manager.getTrialState()
        assertEquals(LicenseStatus.TRIAL_ACTIVE, state.status)
        // A fresh install gets the full seven days.
        assertEquals(7, state.daysRemaining)
        assertTrue(manager.isFeatureAllowed())
    }

    @Test
    fun trialExpiresAfterSevenDaysAndAnUnknownKeyIsRefused() {
        val manager = TrialManager(context)
        context.getSharedPreferences("garnodex_license", Context.MODE_PRIVATE).edit()
            .putLong("key_activated_at", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7) - 1000)
            .commit()
        assertEquals(LicenseStatus.TRIAL_EXPIRED, manager.getTrialState().status)
        assertFalse(manager.isFeatureAllowed())

        assertFalse(manager.activateLicenseKey("NOT-A-KEY"))
        // The refused key leaves the features locked.
        assertFalse(manager.isFeatureAllowed())
    }
}
