/*
 * Declares paired calls to add and remove a BackPressHandler; implementers decide storage and
 * dispatch.
 */
package com.renrevia.rashtriyakantha.model

interface BackPressRegistrar {
    fun registerHandler(handler: BackPressHandler)
    fun unregisterHandler(handler: BackPressHandler)
}
