/*
 * Runs the application that Robolectric starts for each test through its tracker and profile
 * methods. Each test checks the log lines the app writes and the exact, ordered calls that Insider
 * records in received. Start-up's calls are saved and cleared before each test, and the guest user
 * is put back after it, so no test sees another's state.
 */
package com.velvania.procsin

import android.content.Intent
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderCallbackType
import com.velvania.procsin.activity.SplashActivity
import com.velvania.shopper.AppState
import com.velvania.shopper.User
import com.velvania.shopper.modules.analytics.tracker.ProductData
import com.velvania.shopper.modules.analytics.tracker.SharedProduct
import com.velvania.shopper.modules.analytics.tracker.UserData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ProcsinApplicationTest {

    /**
     * Read on each use, because Robolectric builds a new application for every test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ProcsinApplication
    private val shirt = ProductData("P1", "Shirt", "Tops", "C1", 59.9, "EUR", 3.0)
    /**
     * How InsiderProduct's toString renders shirt: the category name becomes a one-item taxonomy,
     * and no quantity is shown.
     */
    private val shirtSent = "product(P1, Shirt, [Tops], C1, 59.9, EUR)"
    private lateinit var start: List<String>

    @Before
    fun keepStart() {
        // Robolectric has already run start-up at this point, so received holds its calls from
        // init on.
        start = Insider.received.toList()
        Insider.received.clear()
    }

    @After
    fun guest() {
        AppState.user = User()
    }

    /**
     * Insider itself logs under "Insider", so its lines never appear under the default tag.
     */
    private fun logs(tag: String = "[INSIDER]") = ShadowLog.getLogsForTag(tag).map { it.msg }

    /** Asserts that the app logged [log] under its tag and sent Insider just [calls]. */
    private fun assertSent(log: String, vararg calls: String) {
        // The log line may sit anywhere among the tag's lines, but the Insider calls must match
        // exactly and in order.
        assertEquals(true, log in logs())
        assertEquals(calls.toList(), Insider.received)
    }

    private fun sentFor(user: User, data: UserData): List<String> {
        AppState.user = user
        Insider.received.clear()
        app.updateUserIdentifiers(data)
        // A copy, so later clears leave the returned list unchanged.
        return Insider.received.toList()
    }

    @Test
    fun startSetsUpInsiderWithTheGuestProfile() {
        // The guest's empty values make every user call record "()". A blank gender sends no
        // setGender, a guest gets no login, and unlike a later profile update, start-up also sends
        // user.D.
        assertEquals(listOf("init(INSIDER_PARTNER_NAME)", "setSplashActivity(${SplashActivity::class.java.name})", "z(true)",
                "user.D()", "user.G()", "user.Q()", "user.C()", "user.w()", "user.v()", "user.O()", "user.L()", "user.E()",
                "user.attr(register=false)", "registerInsiderCallback()"), start)
    }

    @Test
    fun eachInsiderCallbackTypeIsLogged() {
        // deliver reaches the app only through the callback that start-up registered; with none
        // registered, it does nothing.
        for (type in InsiderCallbackType.values()) Insider.Instance.deliver(type, "{id=$type}")
        // takeLast(5) skips earlier [INSIDER] lines, and the 5 equals the number of callback
        // types.
        assertEquals(InsiderCallbackType.values().map { "[$it]: {id=$it}" }, logs().takeLast(5))
    }

    @Test
    fun openingFromANotificationLogsItsExtras() {
        Robolectric.buildActivity(SplashActivity::class.java, Intent().putExtra("campaign", "winter")).setup()
        // The expected text is the Delegate's default body, so start-up must have set a delegate
        // that keeps it; with none set, the bridge forwards nothing.
        assertEquals(listOf("app opened from a notification: campaign=winter"), logs("FlavorCommunication"))
    }

    @Test
    fun trackRegister() {
        AppState.user = User(email = "a@b.co", firstName = "Ada", lastName = "Lovelace")
        app.trackRegister()
        assertSent("register overriding", "event(register, {email=a@b.co, name_surname=Ada Lovelace, register=true})")
    }

    @Test
    fun trackAddToCart() {
        app.trackAddToCart(shirt)
        assertSent("itemAddedToCart overriding", "j($shirtSent)", "user.attr(last_added_to_cart=P1)")
    }

    @Test
    fun trackCartCleared() {
        app.trackCartCleared()
        assertSent("cartCleared overriding", "b()")
    }

    @Test
    fun trackCartItemRemoval() {
        app.trackCartItemRemoval("P1")
        assertSent("itemRemovedFromCart overriding", "l(P1)")
    }

    @Test
    fun trackCartPageVisitTruncatesTheBasketAmount() {
        app.trackCartPageVisit(arrayListOf(shirt, shirt.copy(id = "P2")), 9.5, 149.99)
        // 149.99 is expected as 149, truncated rather than rounded. basket_item_quantity is 2, the
        // number of products, not their summed quantities of 6.0. Here the products go with an
        // empty taxonomy.
        assertSent("visitCartPage overriding",
                "visitCartPage([product(P1, Shirt, [], C1, 59.9, EUR), product(P2, Shirt, [], C1, 59.9, EUR)])",
                "user.attr(shippingCost=9.5)", "user.attr(last_basket_amount=149)", "user.attr(basket_item_quantity=2)")
    }

    @Test
    fun anEmptyCartSendsNoProducts() {
        app.trackCartPageVisit(arrayListOf(), 0.0, 0.0)
        assertSent("visitCartPage overriding", "visitCartPage([])", "user.attr(shippingCost=0.0)",
                "user.attr(last_basket_amount=0)", "user.attr(basket_item_quantity=0)")
    }

    @Test
    fun trackOrderStart() {
        app.trackOrderStart(250)
        assertSent("orderStart overriding", "event(order_start, {total_price=250})")
    }

    @Test
    fun trackPurchaseSendsTheQuantityAndTheTruncatedUnitPrice() {
        app.trackPurchase("S1", shirt, "card")
        // dropLast(1) removes the product's ")" so that "quantity 3", from 3.0, can follow.
        // last_purchased_amount is 59, the unit price 59.9 truncated, not 3 × 59.9.
        assertSent("itemPurchased overriding", "itemPurchased(S1, ${shirtSent.dropLast(1)}, quantity 3))",
                "user.attr(last_purchased_amount=59)", "user.attr(payment_type=card)")
    }

    @Test
    fun trackPurchaseTurnsTLIntoTRY() {
        app.trackPurchase("S1", shirt.copy(currency = "TL"), "card")
        // Only the first call is checked, where TL has become TRY.
        assertEquals("itemPurchased(S1, product(P1, Shirt, [Tops], C1, 59.9, TRY, quantity 3))", Insider.received[0])
    }

    @Test
    fun trackSearch() {
        app.trackSearch("dress")
        assertSent("subCategoryVisited overriding", "event(searched, {keyword=dress})", "user.attr(searched=dress)")
    }

    @Test
    fun trackProductDetailVisit() {
        app.trackProductDetailVisit(shirt)
        assertSent("visitProductDetailPage overriding", "I($shirtSent)",
                "user.attr(last_visited_product=Shirt)", "user.attr(last_visited_product_id=P1)")
    }

    @Test
    fun trackHomePageVisit() {
        app.trackHomePageVisit()
        // This is Insider's own G(), not InsiderUser's G, which records a value.
        assertSent("visitHomePage overriding", "G()")
    }

    @Test
    fun trackListingPageVisit() {
        app.trackListingPageVisit("Tops")
        assertSent("visitListingPage overriding", "visitListingPage([Tops])")
    }

    @Test
    fun trackCategoryVisit() {
        app.trackCategoryVisit("C1", "Tops")
        // Insider keeps event parameters in insertion order, so this string also fixes the order
        // in which the app adds them.
        assertSent("categoryVisited overriding", "event(category_visited, {category_name=Tops, category_id=C1})",
                "user.attr(last_visited_main_category=Tops)", "user.attr(last_visited_main_category_id=C1)")
    }

    @Test
    fun trackSubCategoryVisit() {
        app.trackSubCategoryVisit("C2", "Shirts")
        assertSent("subCategoryVisited overriding", "event(subcategory_visited, {sub_category_name=Shirts, subcategory_id=C2})",
                "user.attr(last_visited_sub_category=Shirts)", "user.attr(last_visited_sub_category_id=C2)")
    }

    @Test
    fun trackAddToFavorite() {
        app.trackAddToFavorite("P1", "Shirt", "M", "C1", "Tops", 59.9)
        assertSent("addToFavorite overriding", "event(add_to_fav, {product_id=P1, product_name=Shirt, product_size=M, " +
                "category_name=Tops, category_id=C1, product_price=59.9})", "user.attr(last_added_to_fav=P1)")
    }

    @Test
    fun trackRemoveFromFavorite() {
        app.trackRemoveFromFavorite("P1", "Shirt", "M", "C1", "Tops")
        assertSent("removeFromFavorite overriding", "event(remove_from_fav, {product_id=P1, product_name=Shirt, " +
                "product_size=M, category_name=Tops, category_id=C1})")
    }

    @Test
    fun trackCouponUsed() {
        app.trackCouponUsed("WINTER")
        assertSent("couponUsed overriding", "event(coupon_used, {coupon_code=WINTER})")
    }

    @Test
    fun theDefaultEventsAreOnlyLogged() {
        app.trackAppOpen()
        app.trackAppClose()
        app.trackOrderComplete()
        app.trackBannerClick("Sale", "B1")
        app.trackProductShare(SharedProduct("P1", "Shirt"))
        // The [ANALYTICS] lines come with no Insider calls, which shows that the app keeps all
        // five default bodies.
        assertEquals(listOf("trackAppOpen", "trackAppClose", "trackOrderComplete", "trackBannerClick bannerName: Sale bannerId: B1",
                "trackProductShare id: P1 name: Shirt"), logs("[ANALYTICS]"))
        assertEquals(listOf<String>(), Insider.received)
    }

    @Test
    fun aProfileUpdateReachesInsiderAndLogsIn() {
        AppState.user = User("tr", "a@b.co", "Ada", "Lovelace", "42", "gold", "5551", "Izmir", "1990-02-01", true)
        // Reaches the app only if start-up made it UserData's delegate; otherwise nothing is
        // recorded.
        UserData.update(UserData("5552", "female", "TR", "1991-03-04"))
        // Names, group, phone 5551, city and birth date 1990-02-01 come from AppState.user, while
        // gender, country TR and birth date 1991-03-04 come from UserData. Login then gets the
        // email, UserData's phone 5552 and customer id 42.
        assertSent("logged in", "user.G(Ada)", "user.Q(Lovelace)", "user.setGender(FEMALE)", "user.C(gold)", "user.w(5551)",
                "user.v(Izmir)", "user.O(1990-02-01)", "user.L(TR)", "user.E(1991-03-04)", "user.attr(register=false)",
                "user.login({a=a@b.co, b=5552, c=42})")
    }

    @Test
    fun loginIsOnlyForALoggedInUserAndSkipsAnEmptyEmailOrPhone() {
        val data = UserData(phone = "5552")
        // Without isLoggedIn, no login is sent, even when an email and a customer id are present.
        assertEquals(null, sentFor(User(email = "a@b.co", customerId = "42"), data).find { it.startsWith("user.login") })
        // An empty email and an empty phone are left out of login, which is expected as the last
        // call.
        assertEquals("user.login({c=42})", sentFor(User(email = "", customerId = "42", isLoggedIn = true), UserData(phone = "")).last())
        // A null email is left out too.
        assertEquals("user.login({b=5552, c=42})", sentFor(User(customerId = "42", isLoggedIn = true), data).last())
    }

    @Test
    fun genderIsFemaleOnlyForZeroOrFemaleAndNoneWhenBlank() {
        // Only blank values send no gender. Exactly "0" or "female" gives FEMALE, and anything
        // else, "Female" and " female" included, gives MALE.
        val sent = mapOf("" to null, " " to null, "0" to "FEMALE", "female" to "FEMALE", "1" to "MALE", "Female" to "MALE", " female" to "MALE")
        for ((gender, expected) in sent) {
            val call = sentFor(User(), UserData(gender = gender)).find { it.startsWith("user.setGender") }
            assertEquals("gender '$gender'", expected?.let { "user.setGender($it)" }, call)
        }
    }

    @Test
    fun logout() {
        app.logout()
        // user.k() comes before a logout event that has no parameters.
        assertSent("logout overriding", "user.k()", "event(logout, {})")
    }
}
