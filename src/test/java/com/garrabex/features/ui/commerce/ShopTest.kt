/*
 * Drives the shop screens under Robolectric against the test backend: the product list, the cart
 * inside MainActivity, checkout, the payment screen and its result, My courses, and orders. Before
 * each test Picasso's provider is set up, the student is signed in, and under the store's lock
 * every cart is emptied and every order deleted, so totals and order counts start from a known
 * state. Tests set up state through NetworkModule.api inside runBlocking or through the UI. They
 * then check the backend's JSON records (cart product ids, order and payment status, status
 * history, course access) next to the views. Checkout.answerNextPaid sets what the payment gateway
 * answers for the next payment.
 */
package com.garrabex.features.ui.commerce

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrabex.app.R
import com.garrabex.core.data.model.AddToCartRequest
import com.garrabex.core.data.model.CheckoutRequest
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.ui.courses.CourseDetailActivity
import com.garrabex.features.ui.main.MainActivity
import com.garrabex.features.ui.main.courseCard
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.razorpay.Checkout
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ShopRoutes
import testsupport.TestBackend

/** The shop jobs: products, cart, checkout, payment, its result, orders; against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ShopTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val store get() = TestBackend.server.store()

    /** The student signed in with an empty cart and no orders. */
    @Before fun signedInWithEmptyCart() {
        // Picasso takes its context from this content provider, so it must exist before any screen
        // loads images.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        TestBackend.signInAsStudent()
        synchronized(store) {
            // Each cart's item array is swapped for an empty one rather than deleting the carts.
            store.table("carts").forEach { it.asJsonObject.add("items", JsonArray()) }
            // Removing index 0 until the array is empty clears it in place, keeping the same table
            // object in the store.
            store.table("orders").let { while (it.size() > 0) it.remove(0) }
        }
    }

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    private fun TextView.str() = text.toString()

    /**
     * Flattens every cart's items into product ids, in store order, read under the store's lock.
     */
    private fun cartProducts() = synchronized(store) {
        store.table("carts").flatMap { it.asJsonObject["items"].asJsonArray }.map { it.asJsonObject["productId"].asString }
    }

    /**
     * Each id is added once with quantity 1 through the API, which is faster than driving the
     * product screen.
     */
    private fun addToCart(vararg productIds: String) = runBlocking {
        productIds.forEach { NetworkModule.api.addToCart(AddToCartRequest(it, 1)) }
    }

    /**
     * deepCopy gives a snapshot taken under the lock, so assertions are not affected by later
     * backend writes.
     */
    private fun order(id: String): JsonObject = synchronized(store) { store.find("orders", "id", id).deepCopy() }
    /**
     * Statuses in recorded order, such as Created then Paid.
     */
    private fun history(id: String) = order(id)["statusHistory"].asJsonArray.map { it.asJsonObject["status"].asString }

    /**
     * Only attached children are returned, so a row that is not laid out is not found.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }
    /**
     * first() throws if no attached row carries the name.
     */
    private fun row(list: RecyclerView, name: String) = rows(list).first { it.findViewById<TextView>(R.id.nameText).str() == name }

    private fun openCart(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("extra_select_nav", "cart")).setup().get()
        // The total view may not exist until the cart tab is built, hence the null-safe check; a
        // non-empty total means the cart has loaded.
        TestBackend.waitUntil { main.findViewById<View>(R.id.totalText)?.let { (it as TextView).text.isNotEmpty() } == true }
        return main
    }

    /** Checks out from the cart screen and answers the screen it hands on to. */
    private fun checkout(main: MainActivity): Intent {
        main.v<Button>(R.id.checkoutButton).performClick()
        var next: Intent? = null
        // nextStartedActivity consumes the intent, so it is captured within the same poll that
        // finds it.
        TestBackend.waitUntil { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test fun browseTabsAndAddToCart() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("extra_select_nav", "cart")).setup().get()
        // With the cart emptied before the test, the cart tab shows its empty state and the button
        // to browse products.
        TestBackend.waitUntil { main.findViewById<View>(R.id.emptyState)?.isShown == true }
        main.v<Button>(R.id.browseProductsButton).performClick()
        val products = Robolectric.buildActivity(ProductsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // With the item animator off, views for removed or changed rows do not linger as children,
        // so childCount matches the data.
        val list = products.v<RecyclerView>(R.id.productsRecyclerView).apply { itemAnimator = null }
        // The default tab lists three individual products, one of them free.
        TestBackend.waitUntil { list.childCount == 3 }
        val free = row(list, "Android Basics")
        assertEquals(View.VISIBLE, free.findViewById<View>(R.id.freeBadge).visibility)
        assertEquals(View.GONE, row(list, "Kotlin in Depth").findViewById<View>(R.id.freeBadge).visibility)
        assertEquals("₹1499", row(list, "Kotlin in Depth").findViewById<TextView>(R.id.priceText).str())

        products.v<TextView>(R.id.tabCombo).performClick()
        // The combo tab must list only the bundle.
        TestBackend.waitUntil { list.childCount == 1 && rows(list)[0].findViewById<TextView>(R.id.nameText).str() == "Kotlin + Interview bundle" }
        products.v<TextView>(R.id.tabIndividual).performClick()
        // Back on the individual tab, lower-case "kotlin" still matches one product's name, so the
        // search ignores case, and the bundle stays out because it belongs to the other tab.
        products.v<EditText>(R.id.searchInput).setText("kotlin")
        TestBackend.waitUntil { list.childCount == 1 && rows(list)[0].findViewById<TextView>(R.id.nameText).str() == "Kotlin in Depth" }

        rows(list)[0].findViewById<Button>(R.id.addToCartButton).performClick()
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "Added to cart." }
        // The click must reach the backend cart, not just the toast.
        assertEquals(listOf("p-202"), cartProducts())
    }

    @Test fun cartQuantityRemoveAndCouponTotals() {
        addToCart("p-202", "p-203")
        val main = openCart()
        val list = main.v<RecyclerView>(R.id.cartRecyclerView).apply { itemAnimator = null }
        TestBackend.waitUntil { list.childCount == 2 }
        // 1499 + 799 reaches the ₹2000 / two-course tier.
        assertEquals("Subtotal:  ₹2298", main.v<TextView>(R.id.subtotalText).str())
        assertEquals("Discount: -₹200", main.v<TextView>(R.id.discountText).str())
        assertEquals("Total: ₹2098", main.v<TextView>(R.id.totalText).str())
        // The GSTIN field is shown on the cart screen.
        assertTrue(main.v<View>(R.id.gstinLayout).isShown)

        // Worked totals: one more 799 course makes 2298 + 799 = 3097; removing the 1499 course
        // leaves 3097 − 1499 = 1598, two of one product.
        row(list, "Interview Preparation").findViewById<View>(R.id.increaseQuantityButton).performClick()
        TestBackend.waitUntil { main.v<TextView>(R.id.subtotalText).str() == "Subtotal:  ₹3097" }
        row(list, "Kotlin in Depth").findViewById<View>(R.id.removeButton).performClick()
        TestBackend.waitUntil { main.v<TextView>(R.id.subtotalText).str() == "Subtotal:  ₹1598" }
        assertEquals(listOf("p-203"), cartProducts())
        // A single course at 1598 is under the tier, so the discount line is hidden.
        assertFalse(main.v<View>(R.id.discountText).isShown)

        main.v<EditText>(R.id.couponInput).setText("OLDSALE25")
        main.v<Button>(R.id.applyCouponButton).performClick()
        // An expired coupon shows its message and leaves the total at 1598.
        TestBackend.waitUntil { main.v<TextView>(R.id.couponMessageText).str() == "This coupon has expired." }
        assertEquals("Total: ₹1598", main.v<TextView>(R.id.totalText).str())
        main.v<EditText>(R.id.couponInput).setText("WELCOME10")
        main.v<Button>(R.id.applyCouponButton).performClick()
        // 10% of 1598, under the ₹300 cap.
        TestBackend.waitUntil { main.v<TextView>(R.id.totalText).str() == "Total: ₹1438" }
        // The pay button carries the same discounted total.
        assertEquals("Proceed to pay ₹1438", main.v<Button>(R.id.checkoutButton).str())
    }

    @Test fun freeCheckoutGoesStraightToTheResult() {
        // p-201 is the free product, so its order needs no payment screen.
        addToCart("p-201")
        val next = checkout(openCart())
        assertEquals(PaymentResultActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("extra_success", false))
        val order = order(next.getStringExtra("extra_order_id")!!)
        assertEquals("Completed", order["orderStatus"].asString)
        // Completing the free order grants the student access to its course and empties the cart.
        assertTrue(ShopRoutes.hasAccess(store, "u-1001", "c-101"))
        assertEquals(emptyList<String>(), cartProducts())
    }

    @Test fun paidCheckoutThatTheGatewayLeavesUnpaidFailsTheOrder() {
        addToCart("p-202")
        val next = checkout(openCart())
        assertEquals(PaymentActivity::class.java.name, next.component?.className)
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, next).setup().get()
        // The amount appears once the payment screen has loaded the order: 1499 for p-202.
        TestBackend.waitUntil { payment.v<TextView>(R.id.amountText).str() == "₹1499" }
        payment.v<Button>(R.id.payNowButton).performClick()
        TestBackend.waitUntil { payment.isFinishing }
        val result = shadowOf(payment).nextStartedActivity
        assertEquals(PaymentResultActivity::class.java.name, result.component?.className)
        // With no paid answer set, the gateway leaves the order unpaid, so it ends Failed with
        // PaymentFailed in its history, and the cart is kept for a retry.
        assertFalse(result.getBooleanExtra("extra_success", true))
        val orderId = next.getStringExtra("extra_order_id")!!
        assertEquals("Failed", order(orderId)["orderStatus"].asString)
        assertEquals(listOf("Created", "PaymentFailed"), history(orderId))
        assertEquals(listOf("p-202"), cartProducts())
    }

    @Test fun aPaymentCountsOnlyWithTheGatewaysSignature() {
        addToCart("p-202")
        val orderId = checkout(openCart()).getStringExtra("extra_order_id")!!
        // Each call opens a payment screen for the same order and sets the gateway's next answer;
        // the given function signs the gateway order id.
        fun pay(sign: (gatewayOrderId: String) -> String): Intent {
            val payment = Robolectric.buildActivity(PaymentActivity::class.java, Intent().putExtra("extra_order_id", orderId)).setup().get()
            TestBackend.waitUntil { payment.v<TextView>(R.id.amountText).text.isNotEmpty() }
            Checkout.answerNextPaid("pay_test_1", sign)
            payment.v<Button>(R.id.payNowButton).performClick()
            TestBackend.waitUntil { payment.isFinishing }
            return shadowOf(payment).nextStartedActivity
        }
        assertFalse(pay { "forged" }.getBooleanExtra("extra_success", true))
        // A forged signature is refused and the payment stays Pending, so the same order can still
        // be paid.
        assertEquals("Pending", order(orderId)["paymentStatus"].asString)
        // Only the signature the backend computes for this gateway order and payment id is
        // accepted.
        assertTrue(pay { ShopRoutes.paymentSignature(store, it, "pay_test_1") }.getBooleanExtra("extra_success", false))
        assertEquals("Paid", order(orderId)["paymentStatus"].asString)
        // The refused attempt leaves no failure entry in the history.
        assertEquals(listOf("Created", "Paid"), history(orderId))
        assertTrue(ShopRoutes.hasAccess(store, "u-1001", "c-102"))

        // The bought course is activated from My courses, then opens with its sections.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("extra_select_nav", "my_courses")).setup().get()
        // The button is looked up afresh on each call, so it reads the card as shown after the
        // list refreshes.
        fun activateButton() = main.courseCard("Kotlin in Depth").findViewById<Button>(R.id.activateButton)
        activateButton().apply { assertEquals("Activate course", str()) }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the dialog activates the course, and the button then offers to view it.
        TestBackend.waitUntil { activateButton().str() == "View course" }
        activateButton().performClick()
        val course = Robolectric.buildActivity(CourseDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val contents = course.v<RecyclerView>(R.id.contentsRecyclerView)
        TestBackend.waitUntil { contents.childCount > 0 }
        assertEquals("Kotlin in Depth", course.v<TextView>(R.id.courseTitle).str())
        // Row 0 is the first section header and row 1 is that section's first content.
        assertEquals("Language", contents.getChildAt(0).findViewById<TextView>(R.id.sectionTitle).str())
        assertEquals("Null safety", contents.getChildAt(1).findViewById<TextView>(R.id.contentTitle).str())
    }

    @Test fun theResultLeadsBackToTheMainScreen() {
        // The result screen is built directly with a failure flag, with no order behind it.
        val result = Robolectric.buildActivity(PaymentResultActivity::class.java, Intent().putExtra("extra_success", false)).setup().get()
        assertEquals("Payment failed", result.v<TextView>(R.id.resultTitle).str())
        result.v<Button>(R.id.primaryActionButton).performClick()
        val main = shadowOf(result).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // After a failure the main action returns to the cart tab and finishes the result screen.
        assertEquals("cart", main.getStringExtra("extra_select_nav"))
        assertTrue(result.isFinishing)
    }

    @Test fun ordersListAndDetailWithStatusHistory() {
        addToCart("p-201")
        // The order is placed through the API; with the free product in the cart it completes
        // without payment, and the later rows depend on that.
        val placed = runBlocking { NetworkModule.api.checkout(CheckoutRequest(null, "Razorpay", null, null, null)) }.data!!
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.v<ViewGroup>(R.id.navItemsContainer)
        (0 until nav.childCount).map { nav.getChildAt(it) as TextView }.first { it.str() == "My Orders" }.performClick()
        val orders = Robolectric.buildActivity(OrdersActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = orders.v<RecyclerView>(R.id.ordersRecyclerView)
        // Only this order exists, because orders are cleared before each test.
        TestBackend.waitUntil { list.childCount == 1 }
        assertEquals("Android Basics", list.getChildAt(0).findViewById<TextView>(R.id.productNamesText).str())
        list.getChildAt(0).performClick()
        val open = shadowOf(orders).nextStartedActivity
        // Tapping the row opens the detail screen with that order's id.
        assertEquals(placed.id, open.getStringExtra(OrderDetailActivity.EXTRA_ORDER_ID))

        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, open).setup().get()
        val history = detail.v<ViewGroup>(R.id.statusHistoryContainer)
        // A free order records two steps, Created then Completed, each with a timestamp after the
        // dash.
        TestBackend.waitUntil { history.childCount == 2 }
        // The status line joins the order status and the payment status.
        assertEquals("Completed · Free", detail.v<TextView>(R.id.statusText).str())
        assertTrue((history.getChildAt(0) as TextView).str().startsWith("Created — "))
        assertTrue((history.getChildAt(1) as TextView).str().startsWith("Completed — "))
    }
}
