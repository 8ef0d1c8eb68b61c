/*
 * Checks three StringUtils helpers: compareDate's sign for later, earlier and equal dates; the
 * eleven-digit mobile check, which must answer false for empty or null input rather than throw;
 * and the mapping of a quiz option index to its letter.
 */
package com.norlaza.itp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The date rule of the trip form and the phone check of login and register. */
public class StringUtilsTest {

	@Test
	public void compareDateSaysWhetherTheFirstIsLater() {
		assertEquals(1, StringUtils.compareDate("2015-06-02", "2015-06-01"));
		// The comparison holds across month and year boundaries.
		assertEquals(1, StringUtils.compareDate("2016-01-01", "2015-12-31"));
		assertEquals(-1, StringUtils.compareDate("2015-06-01", "2015-06-10"));
		assertEquals(0, StringUtils.compareDate("2015-06-01", "2015-06-01"));
		// Today is not "earlier than today": the trip form accepts it.
		String today = StringUtils.getCurrentTime("yyyy-MM-dd");
		// getCurrentTime with this pattern gives a zero-padded date, the format compareDate is
		// fed.
		assertTrue(today.matches("\\d{4}-\\d{2}-\\d{2}"));
		assertEquals(0, StringUtils.compareDate(today, today));
	}

	@Test
	public void mobileNumbersAreElevenDigitsStartingWith1() {
		assertTrue(StringUtils.isMobileNO("13800138000"));
		assertTrue(StringUtils.isMobileNO("18912345678"));
		assertFalse(StringUtils.isMobileNO("1380013800"));
		assertFalse(StringUtils.isMobileNO("138001380001"));
		// A second digit of 2 is rejected, so passing the length check alone is not enough.
		assertFalse(StringUtils.isMobileNO("12800138000"));
		assertFalse(StringUtils.isMobileNO("1380013800a"));
		assertFalse(StringUtils.isMobileNO(""));
		assertFalse(StringUtils.isMobileNO(null));
	}

	@Test
	public void quizAnswersAreOneLetter() {
		// Index 0 maps to A and 3 to D.
		assertEquals("A", StringUtils.getAnswer(0));
		assertEquals("D", StringUtils.getAnswer(3));
	}
}
