/*
 * Gives the number of whole local-time days since the epoch, changing at local midnight.
 */
package com.daldaza.sscsaathi

import java.util.Calendar

object Day {
    fun index(): Int {
        val c = Calendar.getInstance()
        val ms = c.timeInMillis + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)
        return (ms / 86_400_000L).toInt()
    }
}
