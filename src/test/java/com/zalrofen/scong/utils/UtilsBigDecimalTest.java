package com.zalrofen.scong.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Money arithmetic cuts to whole cents of the decimal amounts, not of their binary doubles.
 */
public class UtilsBigDecimalTest {

    @Test
    public void centsAreKeptWhenTheDoubleLiesJustBelowTheAmount() {
        assertEquals(0.2, UtilsBigDecimal.sub(0.3, 0.1), 0);
        assertEquals(0.8, UtilsBigDecimal.add(0.1, 0.7), 0);
        assertEquals(115, UtilsBigDecimal.mul(1.15, 100, 0), 0);
    }
}
