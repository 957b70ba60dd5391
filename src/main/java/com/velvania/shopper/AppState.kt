/*
 * Keeps one process-wide User in a plain var, with no locking.
 */
package com.velvania.shopper

/**
 * The app's current state: the customer who uses it, a guest until login sets another.
 */
object AppState {
    var user = User()
}

/**
 * Every field has a default, so User() gives the guest: empty strings, a null email and isLoggedIn
 * false.
 */
data class User(
        val languageCode: String = "",
        val email: String? = null,
        val firstName: String = "",
        val lastName: String = "",
        val customerId: String = "",
        val customerGroup: String = "",
        val phone: String = "",
        val city: String = "",
        val birthDate: String = "",
        val isLoggedIn: Boolean = false)
