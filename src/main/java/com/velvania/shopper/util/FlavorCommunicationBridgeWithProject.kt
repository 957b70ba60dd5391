/*
 * Holds one flavour delegate and forwards notification extras to it. Calls made before setDelegate
 * are dropped, and a later setDelegate replaces the earlier delegate.
 */
package com.velvania.shopper.util

import android.os.Bundle

/**
 * The base project reaches the flavour through this object and the Delegate that the flavour sets.
 */
object FlavorCommunicationBridgeWithProject {

    private var delegate: Delegate? = null

    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    /** Hands a notification's extras to the flavour's delegate. */
    fun handleAppOpeningForExternalNotificationService(bundle: Bundle) {
        delegate?.handleAppOpeningForExternalNotificationService(bundle)
    }

    interface Delegate {
        @Suppress("DEPRECATION")
        fun handleAppOpeningForExternalNotificationService(bundle: Bundle) {
            // Renders each extra as key=value, joined by ", ", for example campaign=winter;
            // Bundle.get is deprecated, hence the suppression.
            val extras = bundle.keySet().joinToString { "$it=${bundle.get(it)}" }
            Logger.d("FlavorCommunication", "app opened from a notification: $extras")
        }
    }
}
