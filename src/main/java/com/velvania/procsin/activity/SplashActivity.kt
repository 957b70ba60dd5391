/*
 * Forwards the launch extras, if any, on every onCreate: a plain launcher tap forwards nothing,
 * and a recreated activity, which keeps its intent, forwards the same extras again.
 */
package com.velvania.procsin.activity

import android.app.Activity
import android.os.Bundle
import com.velvania.shopper.util.FlavorCommunicationBridgeWithProject

/**
 * The launcher activity. When a tapped notification opens the app, its extras go to the flavour
 * through FlavorCommunicationBridgeWithProject.
 */
class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let { FlavorCommunicationBridgeWithProject.handleAppOpeningForExternalNotificationService(it) }
    }
}
