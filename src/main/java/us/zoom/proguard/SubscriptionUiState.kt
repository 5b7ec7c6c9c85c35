package us.zoom.proguard

/**
 * What the subscription screens show: whether the plans are loading or failed to load, the two
 * plans' prices as the store formats them, their free-trial days and which plan the user picked.
 * The screens only read it; their caller builds a new one for each change (prices loaded, a plan
 * clicked), so selecting a plan never buys anything.
 */
data class SubscriptionUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    /** The store's currency symbol, put before amounts the screens work out themselves. */
    val currencySymbol: String = "",
    /** The monthly plan's price as the store shows it, for example "$9.99". */
    val monthlyPriceText: String = "",
    /** The annual plan's price as the store shows it, for example "$99.99". */
    val annualPriceText: String = "",
    val monthlyTrialDays: Int = 0,
    val annualTrialDays: Int = 0,
    /** The annual plan is offered first, as it is the one with the discount. */
    val isAnnualSelected: Boolean = true,
) {
    /** The monthly amount as a number, for the discount and the per-month sums. */
    val monthlyPrice: Double get() = amountOf(monthlyPriceText)

    /** The annual amount as a number, for the discount and the per-month sums. */
    val annualPrice: Double get() = amountOf(annualPriceText)

    /** Joins the parts of a plan's subtitle (trial, then price). */
    val subTitleSeparator: String get() = SUB_TITLE_SEPARATOR

    /** The number in a store price text: the currency symbol and any other sign are dropped. */
    private fun amountOf(priceText: String): Double =
        priceText.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: 0.0

    /**
     * amountOf examples: "$9.99" gives 9.99, "$1,299.00" gives 1299.0. Both "" and "1.2.3" give
     * 0.0, since neither parses as a number.
     */
    companion object {
        private const val TAG = "SubscriptionUiState"
        /**
         * A subtitle is the trial part, this separator, then the price part.
         */
        private const val SUB_TITLE_SEPARATOR = ", "
    }
}
