/*
 * Metric length units, each with a display abbreviation and a string value.
 */
package com.normevia

enum class Metric (val abbreviation : String, val value: String) {
    MM("mm", "1"),
    CM("cm", "10"),
    M("m", "1000"),
}
