package com.velvania.shopper.util

/**
 * The shop's "TL" becomes the ISO code "TRY"; any other code comes back unchanged.
 */
fun currencyFixTL(currency: String): String = if (currency == "TL") "TRY" else currency
