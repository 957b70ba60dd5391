/*
 * Profile values for the tracker, in which phone alone may be null, plus a companion that forwards
 * them to the tracker set last.
 */
package com.velvania.shopper.modules.analytics.tracker

/**
 * A profile update for the analytics service. The default is what the app knows before any update.
 */
data class UserData(
        val phone: String? = null,
        val gender: String = "",
        val country: String = "",
        val birthDate: String = "") {

    companion object {
        /**
         * Null until setDelegate runs, and update silently drops its data until then.
         */
        private var delegate: AnalyticsTracker? = null

        fun setDelegate(tracker: AnalyticsTracker) {
            delegate = tracker
        }

        /** Hands the updated profile to the tracker's updateUserIdentifiers. */
        fun update(data: UserData) {
            delegate?.updateUserIdentifiers(data)
        }
    }
}
