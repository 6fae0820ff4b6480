/*
 * Tests PresetManager against its shared preferences: seeding of the four default presets, update
 * in place, fallback for an unknown active id, and parsing of a stored list with a bad entry.
 */
package com.garnodex.app.hud

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PresetManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun defaultsAreSeededOnlyWhileNoListIsStored() {
        val manager = PresetManager(context)
        assertEquals(4, manager.getAllPresets().size)
        assertEquals("forastream_alerts", manager.getActivePreset()?.id)

        // A stored empty list is not reseeded, so a new manager finds no active preset.
        manager.savePresets(emptyList())
        assertNull(PresetManager(context).getActivePreset())
    }

    @Test
    fun updateKeepsItsPlaceAndANewPresetGoesLast() {
        val manager = PresetManager(context)
        val goals = OverlayPreset("forastream_goals", "Goals", "https://overlays.example/g2", 0.5f, false)
        // This has the same id as a default, so it replaces that entry at index 1 rather than
        // going last.
        manager.addOrUpdatePreset(goals)
        manager.addOrUpdatePreset(OverlayPreset("mine", "Mine", "https://overlays.example/mine"))

        val all = PresetManager(context).getAllPresets()
        assertEquals(
            listOf("forastream_alerts", "forastream_goals", "forastream_chat", "forastream_games", "mine"),
            all.map { it.id }
        )
        assertEquals(goals, all[1])
    }

    @Test
    fun staleActiveIdFallsBackToTheFirstPreset() {
        val manager = PresetManager(context)
        // An id that no preset has falls back to the first preset.
        manager.setActivePresetId("deleted")
        assertEquals("forastream_alerts", manager.getActivePreset()?.id)
    }

    @Test
    fun malformedEntryStopsParsingWithoutAnError() {
        context.getSharedPreferences("garnodex_presets", Context.MODE_PRIVATE).edit()
            .putString("key_presets_json", """[{"id":"a","name":"A","url":"u"},{"id":"b"},{"id":"c","name":"C","url":"u"}]""")
            .commit()
        // The second entry lacks name and url, and parsing stops there, so the valid third entry
        // is lost too.
        assertEquals(listOf("a"), PresetManager(context).getAllPresets().map { it.id })
    }
}
