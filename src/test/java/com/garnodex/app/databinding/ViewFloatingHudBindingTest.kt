/*
 * Checks that the generated HUD binding, given a root that holds only the camera flip button,
 * throws NullPointerException naming the drag handle's full resource name as the first missing
 * view.
 */
package com.garnodex.app.databinding

import android.widget.ImageButton
import android.widget.LinearLayout
import com.garnodex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewFloatingHudBindingTest {

    @Test
    fun bindNamesTheFirstMissingView() {
        val context = RuntimeEnvironment.getApplication()
        val root = LinearLayout(context)
        root.addView(ImageButton(context).apply { id = R.id.btnCameraFlip })

        val error = assertThrows(NullPointerException::class.java) { ViewFloatingHudBinding.bind(root) }
        assertEquals("Missing required view with ID: com.garnodex.app:id/btnDragHandle", error.message)
    }
}
