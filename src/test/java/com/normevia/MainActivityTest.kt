/*
 * Drives MainActivity under Robolectric only through its keypad, unit buttons and options menu,
 * then reads the three EditText fields and unit labels to check conversions, rounding,
 * foot-and-inch splitting, cursor editing and the swap. JUnit builds a new instance per test, so
 * each test starts from a freshly set-up activity. type() turns a key string into button clicks,
 * and idle() drains the main looper before layout positions are compared.
 */
package com.normevia

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() carries the activity to a visible, resumed state, so the view lookups in the
     * following initializers find inflated views; they must stay after this field.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val metric = view<EditText>(R.id.metric_value_id)
    private val imperial = view<EditText>(R.id.imperial_value_id)
    private val imperial2 = view<EditText>(R.id.imperial2_value_id)
    /**
     * The list index equals the digit, which lets type() pick a button with it - '0'.
     */
    private val digits = listOf(
        R.id.pin_0button, R.id.pin_1button, R.id.pin_2button, R.id.pin_3button, R.id.pin_4button,
        R.id.pin_5button, R.id.pin_6button, R.id.pin_7button, R.id.pin_8button, R.id.pin_9button
    )

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun click(id: Int) = view<View>(id).performClick()

    /**
     * keys may hold only digits, '.' and 'C'; '.' presses the enter key, and 'C' presses the
     * backspace key, which these tests show emptying the fields.
     */
    private fun type(keys: String) = keys.forEach {
        click(
            when (it) {
                '.' -> R.id.pin_enterButton
                'C' -> R.id.pin_backspaceButton
                else -> digits[it - '0']
            }
        )
    }

    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun startsWithMetricAboveImperialAndKeypad() {
        idle()
        assertEquals(R.style.Theme_NormeVia, activity.applicationInfo.theme)
        assertEquals("NormeVia", activity.supportActionBar!!.title)
        assertNotNull(shadowOf(activity).optionsMenu.findItem(R.id.sync))
        // bottom <= top means the metric group sits wholly above the imperial group.
        assertTrue(view<View>(R.id.metric_global_id).bottom <= view<View>(R.id.imperial_global_id).top)
        assertEquals(listOf("mm", "in"), listOf(text(R.id.metric_unit_id), text(R.id.imperial_unit_id)))
        assertEquals(View.GONE, view<View>(R.id.imperial2_group_id).visibility)
        assertTrue(metric.hasFocus())
        assertFalse(metric.showSoftInputOnFocus)
    }

    @Test
    fun metricConvertsToImperial() {
        type("254")
        assertEquals("254", metric.text.toString())
        // 254 mm / 25.4 = 10 in.
        assertEquals("10", imperial.text.toString())
        click(R.id.button_m)
        click(R.id.button_ft)
        // 'C' empties the field, so this types 1 m, and 1 / 0.3048 = 3.28084 shows as 3.2808 ft.
        type("C1")
        assertEquals("3.2808", imperial.text.toString())
    }

    @Test
    fun imperialConvertsToMetric() {
        imperial.requestFocus()
        type("2")
        // 2 in × 25.4 = 50.8 mm.
        assertEquals("50.8", metric.text.toString())
    }

    @Test
    fun footAndInchSplitAndSum() {
        click(R.id.button_ft_in)
        assertEquals(View.VISIBLE, view<View>(R.id.imperial2_group_id).visibility)
        assertEquals(listOf("ft", "in"), listOf(text(R.id.imperial_unit_id), text(R.id.imperial2_unit_id)))
        type("25.4")
        // 25.4 mm is 0 ft 1 in, and a zero foot count shows as an empty field.
        assertEquals(listOf("", "1"), listOf(imperial.text.toString(), imperial2.text.toString()))
        type("C533.4")
        // 533.4 mm = 21 in = 1 ft 9 in.
        assertEquals(listOf("1", "9"), listOf(imperial.text.toString(), imperial2.text.toString()))
        imperial.requestFocus()
        type("C2")
        imperial2.requestFocus()
        type("6")
        // 2 ft 6 in = 30 in, and 30 × 25.4 = 762 mm.
        assertEquals("762", metric.text.toString())
    }

    @Test
    fun unitChangeConvertsFromTheFocusedSide() {
        type("254")
        click(R.id.button_ft)
        assertEquals("0.8333", imperial.text.toString())
        assertEquals("ft", text(R.id.imperial_unit_id))
        click(R.id.button_cm)
        // With metric focused, the unit change reinterprets 254 as cm: 100 in = 8.3333 ft.
        assertEquals("8.3333", imperial.text.toString())
        assertEquals("cm", text(R.id.metric_unit_id))
        imperial.requestFocus()
        click(R.id.button_mm)
        // With imperial focused, 8.3333 ft × 304.8 = 2539.98984 mm, which rounds to 2539.9898.
        assertEquals("2539.9898", metric.text.toString())
        assertEquals("8.3333", imperial.text.toString())
    }

    @Test
    fun roundsHalfUpToFourPlacesAndReadsAnEmptyFieldAsZero() {
        type("1")
        // 1 / 25.4 = 0.03937 rounds half up to 0.0394.
        assertEquals("0.0394", imperial.text.toString())
        click(R.id.button_ft_in)
        imperial2.requestFocus()
        type("C6")
        assertEquals("", imperial.text.toString())
        // The empty foot field counts as zero, so 6 in × 25.4 = 152.4 mm.
        assertEquals("152.4", metric.text.toString())
    }

    @Test
    fun keypadEditsAtTheCursorAndClears() {
        type("..")
        // A leading point gets a zero, and a second point is ignored.
        assertEquals("0.", metric.text.toString())
        type("C12")
        metric.setSelection(1)
        type("5")
        assertEquals("152", metric.text.toString())
        // Inserting 5 at index 1 of "12" gives "152" and advances the cursor past it.
        assertEquals(2, metric.selectionStart)
        click(R.id.button_ft_in)
        type("C")
        assertEquals(listOf("", "", ""), listOf(metric, imperial, imperial2).map { it.text.toString() })
        type("0")
        assertEquals("", imperial.text.toString())
    }

    @Test
    fun swapPutsImperialOnTopAndTypesThere() {
        type("25.4")
        shadowOf(activity).clickMenuItem(R.id.sync)
        idle()
        assertTrue(view<View>(R.id.imperial_global_id).bottom <= view<View>(R.id.metric_global_id).top)
        assertTrue(imperial.hasFocus())
        type("0")
        // Focus moved to imperial, so 0 appends to "1", making 10 in = 254 mm.
        assertEquals("10", imperial.text.toString())
        assertEquals("254", metric.text.toString())
        shadowOf(activity).clickMenuItem(R.id.sync)
        idle()
        assertTrue(view<View>(R.id.metric_global_id).bottom <= view<View>(R.id.imperial_global_id).top)
        assertTrue(metric.hasFocus())
    }
}
