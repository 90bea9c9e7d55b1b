/*
 * Declares a single callback, onBackPressed, whose Boolean result each caller interprets.
 */
package com.renrevia.rashtriyakantha.model

interface BackPressHandler {
    fun onBackPressed(): Boolean
}
