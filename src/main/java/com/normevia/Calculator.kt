/*
 * Converts lengths between a metric field and one or two imperial fields, with the units chosen by
 * two toggle groups. Each direction reads a source field, scales it in computeBigEditText by the
 * source unit value over the target unit value, and writes the result through format. In foot-inch
 * mode the two imperial fields are summed going to metric and split by twelve coming back.
 */
package com.normevia

import android.widget.EditText
import com.google.android.material.button.MaterialButtonToggleGroup
import com.normevia.Imperial.FOOT
import com.normevia.Imperial.FOOT_INCH
import com.normevia.Imperial.INCH
import com.normevia.Metric.CM
import com.normevia.Metric.M
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class Calculator(
    private val metricEditText: EditText,
    private val imperialEditText: EditText,
    private val imperial2EditText: EditText,
    private val metricGroup: MaterialButtonToggleGroup,
    private val imperialGroup: MaterialButtonToggleGroup,
) {

    /**
     * This is read once, when decimalFormat is built, so the output uses '.' as the decimal
     * separator.
     */
    var symbols: DecimalFormatSymbols = DecimalFormatSymbols(Locale.ENGLISH)

    /**
     * Prints at most four fraction digits and drops trailing zeros, so 1.5000 shows as 1.5.
     */
    private val decimalFormat = DecimalFormat("#.####", symbols)

    fun computeMetricValue() {
        if (getMaterialButton(imperialGroup).text == FOOT_INCH.abbreviation) {
            // Feet and inches are converted separately and then added, so 5 ft and 6 in give the
            // same result as 66 in.
            val editedValueFoot =
                computeBigEditText(imperialEditText, FOOT.value, getMetricUnitValue())
            val editedValueInch =
                computeBigEditText(imperial2EditText, INCH.value, getMetricUnitValue())
            metricEditText.setText(format(editedValueFoot.add(editedValueInch)))
        } else {
            val editedValue = computeBigEditText(
                imperialEditText, getImperialUnitValue(), getMetricUnitValue()
            )
            metricEditText.setText(format(editedValue))
        }
    }

    fun computeImperialValue() {
        if (getMaterialButton(imperialGroup).text == FOOT_INCH.abbreviation) {
            // Converts to decimal inches first so the foot-inch split works on one number, and
            // inches are not rounded as a fraction of a foot.
            val decimal = computeBigEditText(metricEditText, getMetricUnitValue(), INCH.value)

            // Both parts keep the four-place scale, so the inches remainder can hold a fraction.
            val (feet, diff) = decimal.divideAndRemainder(BigDecimal("12"))

            imperialEditText.setText(format(feet))
            // The inches past whole feet go to the second field: 21 in gives 1 in the first field
            // and 9 in the second.
            imperial2EditText.setText(format(diff))
        } else {
            imperialEditText.setText(
                format(
                    computeBigEditText(
                        metricEditText, getMetricUnitValue(), getImperialUnitValue()
                    )
                )
            )
            // Clears the second field so inches left over from foot-inch mode do not remain.
            imperial2EditText.setText("")
        }
    }

    private fun computeBigEditText(
        inputEditText: EditText,
        inputUnitValue: String,
        outputUnitValue: String
    ): BigDecimal {
        val editTextString = inputEditText.text.toString()

        var editedValue = BigDecimal.ZERO
        // An empty field counts as zero, and format turns zero back into an empty field; any other
        // text must parse as a BigDecimal.
        if (editTextString.isNotEmpty()) {
            // For example, "2" with factors 304.8 and 25.4 gives 609.6 / 25.4 = 24.0000, rounded
            // half up at four places.
            editedValue =
                BigDecimal(editTextString).multiply(BigDecimal(inputUnitValue)).divide(
                    BigDecimal(outputUnitValue), 4, RoundingMode.HALF_UP
                )
        }
        return editedValue
    }

    private fun getImperialUnitValue(): String {
        val unitText = getMaterialButton(imperialGroup).text

        return when {
            // This is only called outside foot-inch mode, and unmatched text falls back to the
            // neutral factor 1.
            unitText == FOOT.abbreviation -> FOOT.value
            unitText == INCH.abbreviation -> INCH.value
            else -> "1"
        }
    }

    private fun getMetricUnitValue(): String {
        val unitText = getMaterialButton(metricGroup).text

        return when {
            unitText == CM.abbreviation -> CM.value
            unitText == M.abbreviation -> M.value
            else -> "1"
        }
    }

    private fun format(bigDecimal: BigDecimal): String {
        // signum is used rather than equals, so 0.0000 at scale 4 also counts as zero and shows
        // blank.
        if (bigDecimal.signum() == 0) {
            return ""
        }
        return decimalFormat.format(bigDecimal)
    }

    fun computeOnToggle(imperialEditText: EditText, imperial2EditText: EditText) {
        // The parameters shadow the same-named properties. A focused imperial field is taken as
        // the source, and otherwise the metric field is.
        if (imperialEditText.hasFocus() || imperial2EditText.hasFocus()) {
            computeMetricValue()
        } else {
            computeImperialValue()
        }
    }
}
