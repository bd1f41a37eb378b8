/*
 * Checks ExpiryRule's two expiry kinds, a day count from a start and a fixed date, and that a rule
 * with no type set never expires. Each case checks a passing day and a failing day one day apart.
 */
package app.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ExpiryRuleTest {
    /**
     * Times are fixed at 10:00 so differences are whole days; the month argument is zero-based, as
     * the Calendar constants are.
     */
    private static Calendar day(int year, int month, int date) {
        return new GregorianCalendar(year, month, date, 10, 0);
    }

    @Test
    public void expiresAfterTheDaysHavePassed() {
        ExpiryRule rule = new ExpiryRule();
        rule.setType(ExpiryType.TIME_LIMIT_DAYS);
        rule.setDays(30);
        Calendar start = day(2024, Calendar.JANUARY, 1);
        // 1 January plus 30 days is 31 January, which is still allowed; 1 February is the first
        // expired day.
        assertFalse(rule.isExpired(start, day(2024, Calendar.JANUARY, 31)));
        assertTrue(rule.isExpired(start, day(2024, Calendar.FEBRUARY, 1)));
    }

    @Test
    public void expiresAfterTheDate() {
        ExpiryRule rule = new ExpiryRule();
        rule.setType(ExpiryType.EXPIRY_DATE);
        rule.setExpiryDate(day(2024, Calendar.JUNE, 30));
        Calendar start = day(2024, Calendar.JANUARY, 1);
        // The expiry date itself still counts as valid; the day after is expired.
        assertFalse(rule.isExpired(start, day(2024, Calendar.JUNE, 30)));
        assertTrue(rule.isExpired(start, day(2024, Calendar.JULY, 1)));
    }

    @Test
    public void noTypeNeverExpires() {
        // Month 0 is January; twenty-four years later still does not expire without a type.
        assertFalse(new ExpiryRule().isExpired(day(2000, 0, 1), day(2024, 0, 1)));
    }
}
