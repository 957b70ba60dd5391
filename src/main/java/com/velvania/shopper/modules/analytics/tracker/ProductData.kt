/*
 * One product for tracker events; quantity is a Double, so three items arrive as 3.0.
 */
package com.velvania.shopper.modules.analytics.tracker

data class ProductData(
        val id: String,
        val name: String,
        val categoryName: String,
        val categoryId: String,
        val price: Double,
        val currency: String,
        val quantity: Double)
