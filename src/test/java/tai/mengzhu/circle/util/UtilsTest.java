/*
 * Checks three helpers against the system clock and default time zone: the countdown text for a
 * deadline string, date parsing under numbered format labels, and asset reading when the file is
 * absent.
 */
package tai.mengzhu.circle.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void countdownTextForFuturePastAndBadTimes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // This is 1 day, 1 hour and 2 minutes ahead. Formatting to whole minutes drops up to 59
        // seconds, so the time left is 1 day 1 hour 1 minute plus some seconds, which is what the
        // pattern expects.
        long ahead = ((24 + 1) * 60 + 2) * 60_000L;
        String future = format.format(new Date(System.currentTimeMillis() + ahead));
        assertTrue(CountdownFormatter.formatRemaining(future).matches("剩余1天1小时1分钟\\d+秒"));
        assertEquals("", CountdownFormatter.formatRemaining(format.format(new Date(System.currentTimeMillis() - ahead))));
        assertEquals("", CountdownFormatter.formatRemaining("明天"));
    }

    @Test
    public void dateParserReadsEachLabel() {
        Calendar day = Calendar.getInstance();
        // clear() zeroes every field, including the time fields, so each expected value is local
        // midnight of the day that is set.
        day.clear();
        day.set(2025, Calendar.MARCH, 7);
        long march7 = day.getTimeInMillis();
        assertEquals(march7, DateParser.parseMillis("2025年03月07日", 1));
        assertEquals(march7, DateParser.parseMillis("2025-03-07", 3));
        assertEquals(march7, DateParser.parseMillis("20250307", 5));
        assertEquals(march7, DateParser.parseMillis("2025年03月07日", 9));
        long nineFive = (9 * 60 + 5) * 60_000L;
        assertEquals(march7 + nineFive, DateParser.parseMillis("2025-03-07 09:05", 4));
        assertEquals(march7 + nineFive + 30_000, DateParser.parseMillis("20250307090530", 6));
        // A time-only string resolves onto the epoch day in the default zone.
        day.set(1970, Calendar.JANUARY, 1);
        assertEquals(day.getTimeInMillis() + nineFive, DateParser.parseMillis("09:05", 7));
        // A label whose format does not fit the text yields -1 rather than an exception.
        assertEquals(-1, DateParser.parseMillis("2025-03-07", 1));
    }

    @Test
    public void missingAssetReadsAsEmptyText() {
        assertEquals("", MiscUtils.readAssetText("no-such-file.txt"));
    }
}
