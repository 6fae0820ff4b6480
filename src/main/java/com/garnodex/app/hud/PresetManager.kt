/*
 * Keeps the preset list as one JSON array string in private SharedPreferences, next to the id of
 * the active preset. Every write replaces the whole array, so addOrUpdatePreset reads all presets,
 * changes one entry and saves the full list back. When no array is stored yet, construction writes
 * four built-in presets and makes the first active.
 */
package com.garnodex.app.hud

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

class PresetManager(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("garnodex_presets", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_PRESETS = "key_presets_json"
        private const val KEY_ACTIVE_ID = "key_active_preset_id"
    }

    init {
        // Only the key's presence is checked, so a stored empty array is kept and getAllPresets
        // then returns an empty list.
        if (!prefs.contains(KEY_PRESETS)) {
            initDefaultForastreamPresets()
        }
    }

    private fun initDefaultForastreamPresets() {
        val defaults = listOf(
            OverlayPreset(
                id = "forastream_alerts",
                name = "Vantacast Alert Box",
                url = "https://overlays.example/overlay/alerts",
                volume = 0.90f,
                isCustom = false
            ),
            OverlayPreset(
                id = "forastream_goals",
                name = "Vantacast Goal Tracker",
                url = "https://overlays.example/overlay/goals",
                volume = 0.85f,
                isCustom = false
            ),
            OverlayPreset(
                id = "forastream_chat",
                name = "Vantacast Live Chat Overlay",
                url = "https://overlays.example/overlay/chat",
                volume = 0.80f,
                isCustom = false
            ),
            OverlayPreset(
                id = "forastream_games",
                name = "Vantacast Interactive Mini-Games",
                url = "https://overlays.example/overlay/games",
                volume = 0.85f,
                isCustom = false
            )
        )
        savePresets(defaults)
        setActivePresetId("forastream_alerts")
    }

    fun getAllPresets(): List<OverlayPreset> {
        // With nothing stored the result is empty; on a parse failure the error is printed and the
        // presets read before the bad entry are still returned, since the list fills as it goes.
        val jsonString = prefs.getString(KEY_PRESETS, null) ?: return emptyList()
        val list = mutableListOf<OverlayPreset>()
        try {
            val jsonArray = JSONArray(jsonString)
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                // Missing volume reads as 1.0 and missing isCustom as true, matching the class
                // defaults; id, name and url are required and throw when absent.
                list.add(
                    OverlayPreset(
                        id = obj.getString("id"),
                        name = obj.getString("name"),
                        url = obj.getString("url"),
                        volume = obj.optDouble("volume", 1.0).toFloat(),
                        isCustom = obj.optBoolean("isCustom", true)
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    fun savePresets(presets: List<OverlayPreset>) {
        val jsonArray = JSONArray()
        for (p in presets) {
            val obj = JSONObject()
            obj.put("id", p.id)
            obj.put("name", p.name)
            obj.put("url", p.url)
            obj.put("volume", p.volume)
            obj.put("isCustom", p.isCustom)
            jsonArray.put(obj)
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getAllPresets already sees this list.
        prefs.edit().putString(KEY_PRESETS, jsonArray.toString()).apply()
    }

    fun addOrUpdatePreset(preset: OverlayPreset) {
        val current = getAllPresets().toMutableList()
        // An existing id is replaced in place, keeping its position; a new id is appended.
        val idx = current.indexOfFirst { it.id == preset.id }
        if (idx >= 0) {
            current[idx] = preset
        } else {
            current.add(preset)
        }
        savePresets(current)
    }

    // Falls back to the first stored preset when the active id is unknown
    fun getActivePreset(): OverlayPreset? {
        val activeId = prefs.getString(KEY_ACTIVE_ID, null)
        val all = getAllPresets()
        return all.find { it.id == activeId } ?: all.firstOrNull()
    }

    fun setActivePresetId(id: String) {
        // The id is stored without checking it against the saved presets.
        prefs.edit().putString(KEY_ACTIVE_ID, id).apply()
    }
}
