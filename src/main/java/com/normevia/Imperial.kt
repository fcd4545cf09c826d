/*
 * Imperial units, with their toggle labels and decimal-string factors used by Calculator.
 */
package com.normevia

enum class Imperial(val abbreviation: String, val value: String) {
    INCH("in", "25.4"),
    FOOT("ft", "304.8"),
    FOOT_INCH("ft+in", "1")
}
