package com.lantario.fine.utils;

import java.math.BigDecimal;

/**
 * Decimal arithmetic on doubles without binary rounding errors.
 */
public class DoubleSumUtils {

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
