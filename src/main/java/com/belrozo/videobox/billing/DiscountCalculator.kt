package com.belrozo.videobox.billing

/**
 * The one discount rule of the subscription screens: how much a year on the annual plan saves
 * against twelve months of the monthly plan, in whole percent.
 */
object DiscountCalculator {

    private const val TAG = "DiscountCalculator"

    /**
     * Rounded down, so the screens never promise more than the user saves; no saving (or no
     * monthly price yet, while the plans load) gives 0.
     */
    @JvmStatic
    fun percent(monthlyPrice: Double, annualPrice: Double): Int {
        // Example: 9.99 a month is 119.88 a year. An annual price of 99.99 saves 19.89, which is
        // 16.59%, returned as 16.
        val yearOfMonths = monthlyPrice * 12
        if (yearOfMonths <= 0.0 || annualPrice >= yearOfMonths) {
            return 0
        }
        // The small allowance keeps an exact saving (96 against 12 x 10 is 20%) from landing just
        // under its whole number in floating point and losing a percent.
        return ((yearOfMonths - annualPrice) * 100 / yearOfMonths + 1e-9).toInt()
    }
}
