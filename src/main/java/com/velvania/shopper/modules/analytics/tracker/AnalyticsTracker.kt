/*
 * Gives the base project one fixed set of event calls, and the flavour decides how each one
 * reaches its service. Callers pass plain values or the data classes in this package. Profile
 * updates can also arrive through UserData.update once a tracker has been set there.
 */
package com.velvania.shopper.modules.analytics.tracker

import com.velvania.shopper.util.Logger

/**
 * The shop's analytics events, which a flavour implements for its analytics service. The events
 * with a body are only logged unless the flavour overrides them.
 */
interface AnalyticsTracker {

    fun trackAppOpen() {
        Logger.d(TAG, "trackAppOpen")
    }

    fun trackAppClose() {
        Logger.d(TAG, "trackAppClose")
    }

    fun trackRegister()

    fun trackAddToCart(data: ProductData)

    fun trackCartCleared()

    fun trackCartItemRemoval(productID: String)

    fun trackCartPageVisit(data: ArrayList<ProductData>, shippingCost: Double, basketAmount: Double)

    /**
     * The order total comes as an Int, while the cart amounts are Doubles.
     */
    fun trackOrderStart(total: Int)

    fun trackOrderComplete() {
        Logger.d(TAG, "trackOrderComplete")
    }

    fun trackPurchase(saleId: String, data: ProductData, paymentType: String)

    fun trackSearch(keyword: String)

    fun trackProductDetailVisit(data: ProductData)

    fun trackHomePageVisit()

    fun trackListingPageVisit(taxonomy: String)

    fun trackCategoryVisit(categoryId: String, categoryName: String)

    fun trackSubCategoryVisit(subCategoryId: String, subCategoryName: String)

    fun trackAddToFavorite(productID: String, productName: String, productSize: String, categoryId: String, categoryName: String, price: Double)

    /**
     * Takes no price, unlike trackAddToFavorite.
     */
    fun trackRemoveFromFavorite(productID: String, productName: String, productSize: String, categoryId: String, categoryName: String)

    fun trackCouponUsed(couponCode: String)

    fun trackBannerClick(bannerName: String, bannerId: String) {
        Logger.d(TAG, "trackBannerClick bannerName: $bannerName bannerId: $bannerId")
    }

    fun trackProductShare(productShared: SharedProduct) {
        Logger.d(TAG, "trackProductShare id: ${productShared.id} name: ${productShared.name}")
    }

    /**
     * UserData.update calls this on the tracker given to UserData.setDelegate.
     */
    fun updateUserIdentifiers(data: UserData)

    fun logout()

    /**
     * Private to the interface, so implementations cannot refer to it; only the default bodies log
     * under it.
     */
    companion object {
        private const val TAG = "[ANALYTICS]"
    }
}
