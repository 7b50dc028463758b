/*
 * Callbacks through which radio state changes reach a listener.
 */
package com.evrelor.bravo.radio.contract

interface RadioStateChangeListener {
    fun notifyViewWithUpdates(reloadCover: Boolean)
    fun notifySongChanged()
}
