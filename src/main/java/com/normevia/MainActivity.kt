/*
 * Runs a metric and imperial converter whose fields are filled from an on-screen keypad, not the
 * soft keyboard. onCreate finds the views, builds a Calculator over the three value fields and
 * both unit toggle groups, and attaches text watchers so that an edit in a focused field asks the
 * calculator for the other side. The flags isButtonToggling and isClearing are raised around text
 * that code writes during a unit switch or a clear, and the watchers ignore text written while
 * either flag is set. The sync menu item swaps which block sits on top by rewriting
 * ConstraintLayout constraints, then moves focus to the new top field.
 */
package com.normevia

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

/**
 * Requires a checked button in the group; with none checked, findViewById gets View.NO_ID, returns
 * null and this throws.
 */
fun getMaterialButton(materialButtonToggleGroup: MaterialButtonToggleGroup): MaterialButton {
    return materialButtonToggleGroup.findViewById(materialButtonToggleGroup.checkedButtonId)
}

class MainActivity : AppCompatActivity() {

    private lateinit var metricEditText: EditText
    private lateinit var imperialEditText: EditText
    private lateinit var imperialGlobal: ConstraintLayout
    private lateinit var metricGlobal: ConstraintLayout
    /**
     * True only while a toggle-group listener runs, so text rewritten during a unit change is not
     * converted again by the watchers.
     */
    private var isButtonToggling: Boolean = false
    /**
     * True only while the C key empties all three fields, so the blanks trigger no conversion.
     */
    private var isClearing = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sync -> {
                // The current order is read from metricGlobal's top constraint. If it is pinned to
                // the parent top, metric is first and a tap puts imperial first; any other value
                // puts metric first.
                val layoutParams = metricGlobal.layoutParams as ConstraintLayout.LayoutParams
                if (layoutParams.topToTop == ConstraintLayout.LayoutParams.PARENT_ID) {
                    switchToImperialFirst()
                } else {
                    switchToMetricFirst()
                }
                // Re-layout both blocks so the changed constraints take effect
                metricGlobal.requestLayout()
                imperialGlobal.requestLayout()
            }
        }

        // The sync branch does not return true itself, so the result always comes from the
        // superclass.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Puts metric above imperial. The lower block is unpinned from the parent and stretches from
     * the upper block's bottom down to the guideline.
     */
    private fun switchToMetricFirst() {
        (metricGlobal.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The first block sits at the parent top and ends where the second block starts;
            // UNSET clears its previous link below the other block.
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToTop = R.id.imperial_global_id
            topToBottom = ConstraintLayout.LayoutParams.UNSET
        }
        (imperialGlobal.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToTop = ConstraintLayout.LayoutParams.UNSET
            bottomToTop = R.id.guideline_id
            topToBottom = R.id.metric_global_id
        }
        // Focus moves to the field now on top, with the caret at its end, because the keypad
        // writes into whichever field has focus.
        metricEditText.let {
            it.requestFocus()
            it.setSelection(it.text.length)
        }
    }

    /**
     * Mirrors switchToMetricFirst with the two blocks' roles exchanged. All three constraints on
     * each block are rewritten so no link from the previous order remains.
     */
    private fun switchToImperialFirst() {
        (imperialGlobal.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToTop = R.id.metric_global_id
            topToBottom = ConstraintLayout.LayoutParams.UNSET
        }
        (metricGlobal.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToTop = ConstraintLayout.LayoutParams.UNSET
            bottomToTop = R.id.guideline_id
            topToBottom = R.id.imperial_global_id
        }
        imperialEditText.let {
            it.requestFocus()
            it.setSelection(it.text.length)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        metricEditText = findViewById(R.id.metric_value_id)
        val metricUnit = findViewById<TextView>(R.id.metric_unit_id)

        imperialEditText = findViewById(R.id.imperial_value_id)
        val imperialUnit = findViewById<TextView>(R.id.imperial_unit_id)
        val imperial2ValueGroup = findViewById<ConstraintLayout>(R.id.imperial2_group_id)
        val imperial2EditText = findViewById<EditText>(R.id.imperial2_value_id)
        val imperial2Unit = findViewById<TextView>(R.id.imperial2_unit_id)

        val metricToggleButtonGroup = findViewById<MaterialButtonToggleGroup>(R.id.toggle_metric_group_id)
        val imperialToggleButtonGroup = findViewById<MaterialButtonToggleGroup>(R.id.toggle_imperial_group_id)

        imperialGlobal = findViewById(R.id.imperial_global_id)
        metricGlobal = findViewById(R.id.metric_global_id)

        // Metric starts focused with the caret at 0 because it is the top field in the default
        // order. The keypad also falls back to metric when neither imperial field has focus.
        metricEditText.requestFocus()
        metricEditText.setSelection(0)
        // The soft keyboard is suppressed on all three fields, so input arrives only through the
        // keypad buttons.
        metricEditText.showSoftInputOnFocus = false
        imperialEditText.showSoftInputOnFocus = false
        imperial2EditText.showSoftInputOnFocus = false
        // The second imperial field stays hidden until the ft-in button is checked.
        imperial2ValueGroup.visibility = View.GONE

        val calculator =
            Calculator(
                metricEditText,
                imperialEditText,
                imperial2EditText,
                metricToggleButtonGroup,
                imperialToggleButtonGroup
            )

        // Each watcher converts only edits made in its own field while that field has focus. Text
        // written into an unfocused field fails the hasFocus check and triggers nothing.
        metricEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!isButtonToggling && !isClearing && metricEditText.hasFocus()) {
                    calculator.computeImperialValue()
                }
            }
        })

        imperialEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!isButtonToggling && !isClearing && imperialEditText.hasFocus()) {
                    calculator.computeMetricValue()
                }
            }
        })

        // The second imperial field drives the same metric recomputation as the first, so feet and
        // inches both feed one conversion.
        imperial2EditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!isButtonToggling && !isClearing && imperial2EditText.hasFocus()) {
                    calculator.computeMetricValue()
                }
            }
        })

        // The flag is set before the recompute and cleared after the label update, so the watchers
        // skip any text the calculator rewrites for the new unit.
        metricToggleButtonGroup.addOnButtonCheckedListener { _, _, _ ->
            isButtonToggling = true
            calculator.computeOnToggle(imperialEditText, imperial2EditText)
            metricUnit.text = getMaterialButton(metricToggleButtonGroup).text
            isButtonToggling = false
        }

        imperialToggleButtonGroup.addOnButtonCheckedListener { _, _, _ ->
            isButtonToggling = true
            calculator.computeOnToggle(imperialEditText, imperial2EditText)
            val selectedUnit = getMaterialButton(imperialToggleButtonGroup).text
            // Feet-and-inches is split across two labels, with feet on the main field and inches
            // on the second. Any other unit shows its own abbreviation and blanks the second
            // label.
            if (selectedUnit == Imperial.FOOT_INCH.abbreviation) {
                imperialUnit.text = Imperial.FOOT.abbreviation
                imperial2Unit.text = Imperial.INCH.abbreviation
            } else {
                imperialUnit.text = selectedUnit
                imperial2Unit.text = ""
            }
            isButtonToggling = false
        }

        addListenerImperialVisibility(imperial2ValueGroup)
        addListenerKeypad(metricEditText, imperialEditText, imperial2EditText)
    }

    /**
     * Each listener runs on any checked-state change of its button, whether it becomes checked or
     * unchecked. The in and ft buttons hide the second field and ft-in shows it, so the last
     * callback decides.
     */
    private fun addListenerImperialVisibility(imperial2ValueGroup: ConstraintLayout) {
        findViewById<MaterialButton>(R.id.button_in).addOnCheckedChangeListener { _, _ ->
            imperial2ValueGroup.visibility = View.GONE
        }
        findViewById<MaterialButton>(R.id.button_ft_in).addOnCheckedChangeListener { _, _ ->
            imperial2ValueGroup.visibility = View.VISIBLE
        }
        findViewById<MaterialButton>(R.id.button_ft).addOnCheckedChangeListener { _, _ ->
            imperial2ValueGroup.visibility = View.GONE
        }
    }

    private fun addListenerKeypad(
        metricEditText: EditText, imperialEditText: EditText, imperial2EditText: EditText
    ) {
        // Only direct children are visited, and each one that is a Button gets a click handler
        // that reads its label as the key.
        val keyboard = findViewById<ConstraintLayout>(R.id.view_numerical_keyboard)
        for (i in 0 until keyboard.childCount) {
            val button = keyboard.getChildAt(i)
            if (button is Button) {
                button.setOnClickListener {
                    val pressedKey = button.text.toString()
                    // C empties all three fields under isClearing. Any other key goes to the
                    // focused imperial field, or to metric when neither imperial field has focus.
                    if ("C" == pressedKey) {
                        isClearing = true
                        metricEditText.setText("")
                        imperialEditText.setText("")
                        imperial2EditText.setText("")
                        isClearing = false
                    } else if (imperialEditText.hasFocus()) {
                        setText(imperialEditText, pressedKey)
                    } else if (imperial2EditText.hasFocus()) {
                        setText(imperial2EditText, pressedKey)
                    } else {
                        setText(metricEditText, pressedKey)
                    }
                }
            }
        }
    }

    /**
     * Inserts one key at the caret and moves the caret just past it. For example, text 12 with the
     * caret at 1 and key 5 gives 152 with the caret at 2.
     */
    private fun setText(editText: EditText, buttonText: String) {
        val currentText = editText.text.toString()
        // A second decimal point is dropped. A point typed into an empty field becomes 0., with
        // the caret at 2.
        if (buttonText == "." && currentText.contains(".")) {
            return
        }
        if (buttonText == "." && currentText.isEmpty()) {
            editText.setText("0.")
            editText.setSelection(2)
            return
        }
        val cursorPosition = editText.selectionStart
        val before = currentText.substring(0, cursorPosition)
        val after = currentText.substring(cursorPosition, currentText.length)
        editText.setText("$before$buttonText$after")
        editText.setSelection(cursorPosition + 1)
    }
}
