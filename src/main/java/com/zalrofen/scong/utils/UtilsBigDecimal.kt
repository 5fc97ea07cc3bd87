/*
 * Money arithmetic on doubles through BigDecimal, cut to a fixed number of decimal places, toward
 * zero unless a rounding mode is given.
 */
package com.zalrofen.scong.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 金额操作辅助类
 */
object UtilsBigDecimal {
    const val DECIMAL_POINT_NUMBER = 2

    @JvmStatic
    fun add(d1: Double, d2: Double): Double {
        // BigDecimal.valueOf reads each double as its shortest decimal text, so 0.1 + 0.7 gives
        // 0.80, and RoundingMode.DOWN truncates toward zero: add(1.006, 2.0) gives 3.00, and a
        // sum of -1.559 gives -1.55.
        return BigDecimal.valueOf(d1).add(BigDecimal.valueOf(d2)).setScale(DECIMAL_POINT_NUMBER, RoundingMode.DOWN).toDouble()
    }

    @JvmStatic
    fun sub(d1: Double, d2: Double): Double {
        return BigDecimal.valueOf(d1).subtract(BigDecimal.valueOf(d2)).setScale(DECIMAL_POINT_NUMBER, RoundingMode.DOWN).toDouble()
    }

    @JvmStatic
    fun sub02(d1: Double, d2: Double): String {
        // Keeps three places and returns text, so sub(1.5, 1.0) here gives "0.500".
        return BigDecimal.valueOf(d1).subtract(BigDecimal.valueOf(d2)).setScale(3, RoundingMode.DOWN).toString()
    }

    @JvmStatic
    fun mul(d1: Double, d2: Double, decimalPoint: Int): Double {
        return BigDecimal.valueOf(d1).multiply(BigDecimal.valueOf(d2)).setScale(decimalPoint, RoundingMode.DOWN).toDouble()
    }

    @JvmStatic
    fun div(d1: Double, d2: Double): Double {
        // Scale is fixed at two places: div(10.0, 3.0) gives 3.33. A zero divisor throws
        // ArithmeticException.
        return BigDecimal.valueOf(d1).divide(BigDecimal.valueOf(d2), DECIMAL_POINT_NUMBER, RoundingMode.DOWN).toDouble()
    }

    @JvmStatic
    fun div(d1: Double, d2: Double, roundingMode: RoundingMode): Double {
        // With HALF_UP, div(2.0, 3.0) gives 0.67 instead of 0.66.
        return BigDecimal.valueOf(d1).divide(BigDecimal.valueOf(d2), DECIMAL_POINT_NUMBER, roundingMode).toDouble()
    }
}
