/*
 * Connects the shop's analytics and user-profile hooks to the Insider SDK for this app flavor. At
 * startup the application registers itself as the delegate for the flavor bridge and for UserData,
 * initialises Insider, pushes the current user's profile, and registers a callback that logs
 * Insider interactions. Each AnalyticsTracker method then turns a shop event into Insider
 * products, tagged events with parameters, or custom attributes on Insider's current user. Some
 * methods only fall back to the inherited behaviour. All of them read from the shared
 * AppState.user and the Insider.Instance singleton, so Insider must be initialised in onCreate
 * before any of them run.
 */
package com.velvania.procsin

import android.os.Bundle
import com.velvania.procsin.activity.SplashActivity
import com.velvania.shopper.AppState
import com.velvania.shopper.VelvaniaApplication
import com.velvania.shopper.modules.analytics.tracker.AnalyticsTracker
import com.velvania.shopper.modules.analytics.tracker.ProductData
import com.velvania.shopper.modules.analytics.tracker.SharedProduct
import com.velvania.shopper.modules.analytics.tracker.UserData
import com.velvania.shopper.util.FlavorCommunicationBridgeWithProject
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.currencyFixTL
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderCallbackType
import com.useinsider.insider.InsiderGender
import com.useinsider.insider.InsiderIdentifiers
import com.useinsider.insider.InsiderProduct

/**
 * Acts as the Application, the analytics tracker and the bridge delegate at once, so tracking and
 * notification calls from shared code arrive at this instance.
 */
class ProcsinApplication : VelvaniaApplication(), AnalyticsTracker, FlavorCommunicationBridgeWithProject.Delegate {

    /**
     * Prefix for every log line written by this class, so Insider-related output can be filtered.
     */
    private val logTag: String = "[INSIDER]"

    override fun onCreate() {
        super.onCreate()

        // The delegates are set right after super.onCreate, so bridge and UserData callbacks reach
        // this instance only from this point on.
        FlavorCommunicationBridgeWithProject.setDelegate(this)
        UserData.setDelegate(this)

        Insider.Instance.init(this, "INSIDER_PARTNER_NAME")
        Insider.Instance.setSplashActivity(SplashActivity::class.java)

        Insider.Instance.z(true)
        Insider.Instance.currentUser.D(AppState.user.languageCode)
        // Runs with a newly built UserData, so phone, gender, country and the data birth date are
        // whatever that default object holds, while most profile fields come from AppState.user.
        updateUserIdentifiers(UserData())
        // Only five callback types are logged. Any other type falls into the empty else branch and
        // is ignored.
        Insider.Instance.registerInsiderCallback { obj, type ->
            when (type) {
                InsiderCallbackType.NOTIFICATION_OPEN ->
                    Logger.d(this.logTag, "[NOTIFICATION_OPEN]: $obj")

                InsiderCallbackType.INAPP_BUTTON_CLICK ->
                    Logger.d(this.logTag, "[INAPP_BUTTON_CLICK]: $obj")

                InsiderCallbackType.TEMP_STORE_PURCHASE ->
                    Logger.d(this.logTag, "[TEMP_STORE_PURCHASE]: $obj")

                InsiderCallbackType.TEMP_STORE_ADDED_TO_CART ->
                    Logger.d(this.logTag, "[TEMP_STORE_ADDED_TO_CART]: $obj")

                InsiderCallbackType.TEMP_STORE_CUSTOM_ACTION ->
                    Logger.d(this.logTag, "[TEMP_STORE_CUSTOM_ACTION]: $obj")

                else -> {
                }
            }
        }
    }

    override fun handleAppOpeningForExternalNotificationService(bundle: Bundle) {
        // The interface's default implementation is named explicitly with super<Delegate>, so the
        // call does not go to VelvaniaApplication.
        super<FlavorCommunicationBridgeWithProject.Delegate>.handleAppOpeningForExternalNotificationService(bundle)
    }

    // MARK: - AnalyticsTracker
    override fun trackAppOpen() {
        super.trackAppOpen()
    }

    override fun trackAppClose() {
        super.trackAppClose()
    }

    override fun trackRegister() {
        Logger.e(this.logTag, "register overriding")

        val event = Insider.Instance.tagEvent("register")
        event?.addParameterWithString("email", AppState.user.email)
        // Trimming drops the joining space when a name part is missing. For example, "Ada" with an
        // empty last name gives "Ada " and is sent as "Ada". Two empty parts give "".
        event?.addParameterWithString("name_surname", "${AppState.user.firstName} ${AppState.user.lastName}".trim())
        event?.addParameterWithBoolean("register", true)
        event?.i()
    }

    override fun trackAddToCart(data: ProductData) {
        Logger.d(this.logTag, "itemAddedToCart overriding")
        // The category name is wrapped in a one-element array to serve as the product taxonomy.
        val product = Insider.Instance.createNewProduct(
                data.id,
                data.name,
                arrayOf(data.categoryName),
                data.categoryId,
                data.price,
                data.currency)
        Insider.Instance.j(product)
        // Each add overwrites this attribute, so it only holds the id of the most recently added
        // product.
        Insider.Instance.currentUser.setCustomAttributeWithString("last_added_to_cart", data.id)
    }

    override fun trackCartCleared() {
        Logger.d(this.logTag, "cartCleared overriding")
        Insider.Instance.b()
    }

    override fun trackCartItemRemoval(productID: String) {
        Logger.d(this.logTag, "itemRemovedFromCart overriding")
        Insider.Instance.l(productID)
    }

    /**
     * Every cart line shares one taxonomy array holding a single empty string instead of its own
     * category. The basket amount is truncated, so 149.99 becomes 149. basket_item_quantity counts
     * lines, so two lines of three units each gives 2.
     */
    override fun trackCartPageVisit(data: ArrayList<ProductData>, shippingCost: Double, basketAmount: Double) {
        Logger.d(this.logTag, "visitCartPage overriding")
        var products = arrayOf<InsiderProduct>()
        val taxonomy = arrayOf("")
        for (product in data) {
            val inProduct = Insider.Instance.createNewProduct(
                    product.id,
                    product.name,
                    taxonomy,
                    product.categoryId,
                    product.price,
                    product.currency)

            // Adding an element creates a new array each time, so products ends up with one entry
            // per ProductData, in list order.
            products = products + inProduct
        }
        Insider.Instance.visitCartPage(products)
        Insider.Instance.currentUser.setCustomAttributeWithDouble("shippingCost", shippingCost)
        Insider.Instance.currentUser.setCustomAttributeWithInt("last_basket_amount", basketAmount.toInt())
        Insider.Instance.currentUser.setCustomAttributeWithInt("basket_item_quantity", data.size)
    }

    override fun trackOrderStart(total: Int) {
        Logger.d(this.logTag, "orderStart overriding")
        val event = Insider.Instance.tagEvent("order_start")
        event.addParameterWithInt("total_price", total)
        event.i()
    }

    override fun trackOrderComplete() {
        super.trackOrderComplete()
    }

    /**
     * Unlike add-to-cart and detail visits, the currency passes through currencyFixTL first.
     * Quantity and price are truncated to Int, so a price of 59.90 is stored as 59 in
     * last_purchased_amount.
     */
    override fun trackPurchase(saleId: String, data: ProductData, paymentType: String) {
        Logger.d(this.logTag, "itemPurchased overriding")
        val product = Insider.Instance.createNewProduct(
                data.id,
                data.name,
                arrayOf(data.categoryName),
                data.categoryId,
                data.price,
                currencyFixTL(data.currency))
        product.k(data.quantity.toInt())
        Insider.Instance.itemPurchased(saleId, product)
        Insider.Instance.currentUser.setCustomAttributeWithInt("last_purchased_amount", data.price.toInt())
        Insider.Instance.currentUser.setCustomAttributeWithString("payment_type", paymentType)
    }

    override fun trackSearch(keyword: String) {
        Logger.d(this.logTag, "subCategoryVisited overriding")
        val event = Insider.Instance.tagEvent("searched")
        event.addParameterWithString("keyword", keyword)
        event.i()
        // The keyword is sent both as an event parameter and as an attribute that each new search
        // overwrites.
        Insider.Instance.currentUser.setCustomAttributeWithString("searched", keyword)
    }

    override fun trackProductDetailVisit(data: ProductData) {
        Logger.d(this.logTag, "visitProductDetailPage overriding")
        // The product is built inline from the same fields as trackAddToCart. Both the name and
        // the id are then kept as last-visited attributes.
        Insider.Instance.I(Insider.Instance.createNewProduct(
                data.id,
                data.name,
                arrayOf(data.categoryName),
                data.categoryId,
                data.price,
                data.currency))
        Insider.Instance.currentUser.setCustomAttributeWithString("last_visited_product", data.name)
        Insider.Instance.currentUser.setCustomAttributeWithString("last_visited_product_id", data.id)
    }

    override fun trackHomePageVisit() {
        Logger.d(this.logTag, "visitHomePage overriding")
        Insider.Instance.G()
    }

    override fun trackListingPageVisit(taxonomy: String) {
        Logger.d(this.logTag, "visitListingPage overriding")
        // The single taxonomy string becomes a one-element array.
        Insider.Instance.visitListingPage(arrayOf(taxonomy))
    }

    /**
     * Tags an event and overwrites the two last-visited main category attributes, so only the
     * latest category is kept.
     */
    override fun trackCategoryVisit(categoryId: String, categoryName: String) {
        Logger.d(this.logTag, "categoryVisited overriding")
        val event = Insider.Instance.tagEvent("category_visited")
        event.addParameterWithString("category_name", categoryName)
        event.addParameterWithString("category_id", categoryId)
        event.i()
        Insider.Instance.currentUser.setCustomAttributeWithString("last_visited_main_category", categoryName)
        Insider.Instance.currentUser.setCustomAttributeWithString("last_visited_main_category_id", categoryId)
    }

    /**
     * Same pattern as trackCategoryVisit, with its own event name and attribute keys for
     * subcategories.
     */
    override fun trackSubCategoryVisit(subCategoryId: String, subCategoryName: String) {
        Logger.d(this.logTag, "subCategoryVisited overriding")
        val event = Insider.Instance.tagEvent("subcategory_visited")
        event.addParameterWithString("sub_category_name", subCategoryName)
        event.addParameterWithString("subcategory_id", subCategoryId)
        event.i()
        Insider.Instance.currentUser.setCustomAttributeWithString("last_visited_sub_category", subCategoryName)
        Insider.Instance.currentUser.setCustomAttributeWithString("last_visited_sub_category_id", subCategoryId)
    }

    /**
     * Only adding a favourite sends the price and updates a last_added_to_fav attribute.
     * trackRemoveFromFavorite does neither.
     */
    override fun trackAddToFavorite(productID: String, productName: String, productSize: String, categoryId: String, categoryName: String, price: Double) {
        Logger.d(this.logTag, "addToFavorite overriding")
        val event = Insider.Instance.tagEvent("add_to_fav")
        event.addParameterWithString("product_id", productID)
        event.addParameterWithString("product_name", productName)
        event.addParameterWithString("product_size", productSize)
        event.addParameterWithString("category_name", categoryName)
        event.addParameterWithString("category_id", categoryId)
        event.addParameterWithDouble("product_price", price)
        event.i()
        Insider.Instance.currentUser.setCustomAttributeWithString("last_added_to_fav", productID)
    }

    override fun trackRemoveFromFavorite(productID: String, productName: String, productSize: String, categoryId: String, categoryName: String) {
        Logger.d(this.logTag, "removeFromFavorite overriding")
        val event = Insider.Instance.tagEvent("remove_from_fav")
        event.addParameterWithString("product_id", productID)
        event.addParameterWithString("product_name", productName)
        event.addParameterWithString("product_size", productSize)
        event.addParameterWithString("category_name", categoryName)
        event.addParameterWithString("category_id", categoryId)
        event.i()
    }

    override fun trackCouponUsed(couponCode: String) {
        Logger.d(this.logTag, "couponUsed overriding")
        val event = Insider.Instance.tagEvent("coupon_used")
        event.addParameterWithString("coupon_code", couponCode)
        event.i()
    }

    override fun trackBannerClick(bannerName: String, bannerId: String) {
        super.trackBannerClick(bannerName, bannerId)
    }

    override fun trackProductShare(productShared: SharedProduct) {
        super.trackProductShare(productShared)
    }

    /**
     * The email comes from AppState.user but the phone comes from data. Each is added to the
     * identifiers only when non-empty, while customerId is always passed. Profile attributes are
     * written whether or not the user is logged in.
     */
    override fun updateUserIdentifiers(data: UserData) {
        Logger.d(this.logTag, "setUserIdentifiers overriding")

        Logger.e(this.logTag, "email: ${AppState.user.email} phone: ${data.phone} customerId: ${AppState.user.customerId} customerName: ${AppState.user.firstName} customerSurname: ${AppState.user.lastName}")

        val insiderAttributes = InsiderIdentifiers()
        AppState.user.email?.let { email ->
                    if (email.isNotEmpty())
                        insiderAttributes.a(email)
                }

        data.phone?.let { phone ->
                    if (phone.isNotEmpty())
                        insiderAttributes.b(phone)
                }

        insiderAttributes.c(AppState.user.customerId)
        Insider.Instance.currentUser.G(AppState.user.firstName)
        Insider.Instance.currentUser.Q(AppState.user.lastName)
        // A blank or whitespace-only gender sets nothing. Exactly "0" or "female" maps to FEMALE.
        // Any other value, including "1", "male" or "Female" (the comparison is case-sensitive),
        // maps to MALE.
        if (data.gender.trim().isNotEmpty()) {
            if (data.gender == "0" || data.gender == "female") {
                Insider.Instance.currentUser.setGender(InsiderGender.FEMALE)
            } else {
                Insider.Instance.currentUser.setGender(InsiderGender.MALE)
            }
        }

        Insider.Instance.currentUser.C(AppState.user.customerGroup)
        Insider.Instance.currentUser.w(AppState.user.phone)
        Insider.Instance.currentUser.v(AppState.user.city)
        Insider.Instance.currentUser.O(AppState.user.birthDate)
        Insider.Instance.currentUser.L(data.country)
        Insider.Instance.currentUser.E(data.birthDate)
        // Every identifier update resets this attribute to false, while the register event in
        // trackRegister carries true.
        Insider.Instance.currentUser.setCustomAttributeWithBoolean("register", false)

        // The identifiers built above are passed to login only for a logged-in user. Otherwise
        // they are built and discarded.
        if (AppState.user.isLoggedIn) {
            Logger.e(this.logTag, "logged in")
            Insider.Instance.currentUser.login(insiderAttributes)
        }
    }

    override fun logout() {
        Logger.d(this.logTag, "logout overriding")
        Insider.Instance.currentUser.k()
        // The logout event is tagged after the currentUser call. The ?. means a null tagEvent
        // result skips the final call.
        val event = Insider.Instance.tagEvent("logout")
        event?.i()
    }

}
