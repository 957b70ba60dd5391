/*
 * Looks up the manifest's launcher activity by its class name, runs it with the launch intent
 * through Robolectric's lifecycle from create to resume, and prints which application and activity
 * started.
 */
package com.velvania.procsin

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app in its host, as a phone opens it from the launcher; run it with the README's start
 * command. It is not one of the tests: a plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! operators end the run when the package has no launcher intent or the intent names
        // no component.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java)
        Robolectric.buildActivity(activity, launch).setup()
        println("Started ${app.javaClass.name} with launcher activity ${activity.name}")
    }
}
