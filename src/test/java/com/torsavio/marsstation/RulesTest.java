package com.torsavio.marsstation;

import android.text.InputFilter;
import android.text.SpannedString;

import com.torsavio.marsstation.util.DateUtil;
import com.torsavio.marsstation.util.Md5Util;
import com.torsavio.marsstation.util.TextFilters;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules My profile's edits, the dated lists and every request rest on: the nickname length filter, DateUtil, signing. */
public class RulesTest extends AppTest {
    private static final long MINUTE = 60_000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /** What the nickname field (limit 20) keeps of source typed over dest[start, end). */
    private static String typed(String source, String dest, int start, int end) {
        InputFilter filter = new TextFilters.CjkLengthFilter(20);
        return filter.filter(source, 0, source.length(), new SpannedString(dest), start, end).toString();
    }

    @Test
    public void nicknameFilterCountsCjkAsTwo() {
        assertEquals("一二三四五六七八九十", typed("一二三四五六七八九十", "", 0, 0));
        assertEquals("", typed("a", "一二三四五六七八九十", 10, 10));
        // one place left: a letter fits, a CJK character does not
        assertEquals("b", typed("b", "a一二三四五六七八九", 10, 10));
        assertEquals("", typed("十", "a一二三四五六七八九", 10, 10));
        // text typed over a CJK character gets its two places
        assertEquals("ab", typed("ab", "一二三四五六七八九十", 0, 1));
    }

    /** Requests are signed on several threads at once; each must get its own text's digest. */
    @Test
    public void signaturesOnSeveralThreadsStayTheirOwn() throws Exception {
        java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newFixedThreadPool(4);
        java.util.List<java.util.concurrent.Future<Boolean>> results = new java.util.ArrayList<>();
        for (int i = 0; i < 400; i++) {
            String text = "nonce" + i + "1700000000YOUR_SIGN_SALT";
            results.add(pool.submit(() -> Md5Util.md5(text).equals(String.format("%032x",
                    new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(text.getBytes()))))));
        }
        for (java.util.concurrent.Future<Boolean> result : results) {
            assertTrue(result.get());
        }
        pool.shutdown();
    }

    private static String ago(long millis) {
        String serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
        return DateUtil.formatRelativeTime(DateUtil.parseDateTime(serverTime));
    }

    @Test
    public void relativeTimesOfServerStamps() {
        assertEquals("刚刚", ago(30_000));
        assertEquals("5分钟前", ago(5 * MINUTE + 5_000));
        assertEquals("3小时前", ago(3 * HOUR + 5_000));
        assertEquals("2天前", ago(2 * DAY + 5_000));
        long old = (System.currentTimeMillis() - 10 * DAY) / 1000 * 1000;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(old)), DateUtil.formatRelativeTime(old));
        assertEquals(new SimpleDateFormat("yyyy年\nMM月dd日").format(new Date(old)), DateUtil.formatRelativeTimeCn(old));
        assertNull(DateUtil.formatRelativeTime(DateUtil.parseDateTime("昨天")));
        // a dynamic just published is stamped with the local time and shown as new
        assertEquals("刚刚", DateUtil.formatRelativeTimeCn(DateUtil.parseDateTime(DateUtil.getCurrentDateTime())));
    }

    @Test
    public void ageThresholdsOfEpochSeconds() {
        long now = System.currentTimeMillis() / 1000;
        assertFalse(DateUtil.isOlderThanOneDay(String.valueOf(now - 86_390)));
        assertTrue(DateUtil.isOlderThanOneDay(String.valueOf(now - 86_410)));
        assertFalse(DateUtil.isOlderThanThreeDays(String.valueOf(now - 3 * 86_400 + 10)));
        assertTrue(DateUtil.isOlderThanThreeDays(String.valueOf(now - 3 * 86_400 - 10)));
    }
}
