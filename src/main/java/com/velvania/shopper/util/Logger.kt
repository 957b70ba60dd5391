/*
 * Passes debug and error messages to android.util.Log under the caller's tag.
 */
package com.velvania.shopper.util

import android.util.Log

object Logger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
