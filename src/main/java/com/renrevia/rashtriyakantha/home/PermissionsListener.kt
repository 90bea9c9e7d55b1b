/*
 * Dexter multi-permission listener that keeps BaseMultiplePermissionsListener's behavior
 * unchanged.
 */
package com.renrevia.rashtriyakantha.home

import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener

class PermissionsListener : BaseMultiplePermissionsListener()
