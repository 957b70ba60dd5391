/*
 * Names a shared product by its id and name, for trackProductShare.
 */
package com.velvania.shopper.modules.analytics.tracker

data class SharedProduct(val id: String, val name: String)
