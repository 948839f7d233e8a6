/*
 * Lenient converters for text values: numbers, URLs and semicolon-separated GMT dates come back as
 * -1 or null when the text is null, blank or unreadable, and none of these converters throws. The
 * class also groups result codes, formats a number with a label, and decides from the screen
 * configuration whether the device counts as large.
 */
package com.app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

final class ValueParser {

    static final Uri helpUri = Uri.parse("http://web.billing.example/notice/help/store/terms.html");
    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * Surrounding spaces are trimmed first, so " 2.5 " gives 2.5. Null, blank or unparsable text
     * gives -1.0, which a caller cannot tell apart from a real -1.
     */
    static double parseDouble(String value) {
        double result = -1.0;
        if (value != null) {
            String trimmed = value.trim();
            if (trimmed.length() > 0) {
                try {
                    result = Double.parseDouble(trimmed);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    // Collapses related result codes into 9200 or 9100; others pass through unchanged
    static int normalizeErrorCode(int code) {
        // 9201 and 9207 map to themselves, as unlisted codes do. For example, 4002 becomes 9200,
        // 1100 becomes 9100, and 9108, which is not listed, stays 9108.
        switch (code) {
            case 1001:
            case 2000:
            case 4002:
            case 9000:
            case 9001:
            case 9200:
                code = 9200;
                break;
            case 1100:
            case 9100:
            case 9101:
            case 9102:
            case 9103:
            case 9104:
            case 9105:
            case 9106:
            case 9107:
            case 9109:
                code = 9100;
                break;
            case 9201:
                code = 9201;
                break;
            case 9207:
                code = 9207;
                break;
        }
        return code;
    }

    static String formatNumber(double value, String label, boolean showDecimals, boolean prefixFirst, boolean useGrouping) {
        String formatted;
        // A value of exactly zero returns a fixed Localizer string instead of a number.
        if (value == 0.0) {
            formatted = Localizer.BUTTON_FREE_NO_PAY;
        } else {
            // The DecimalFormat uses the default locale's separators. With decimals on, grouping
            // on and "$" as a prefix, 1234.5 becomes "$1,234.50" in an English locale; with
            // decimals off, 1234.6 rounds to "$1,235".
            DecimalFormat format = new DecimalFormat();
            if (showDecimals) {
                format.setMaximumFractionDigits(2);
                format.setMinimumFractionDigits(2);
            } else {
                format.setMaximumFractionDigits(0);
            }
            format.setGroupingSize(3);
            format.setGroupingUsed(useGrouping);
            if (prefixFirst) {
                format.setPositivePrefix(label);
            } else {
                format.setPositiveSuffix(label);
            }
            formatted = format.format(value);
        }
        return formatted;
    }

    static boolean isLargeScreen(Context context) {
        boolean isLarge;
        try {
            isLarge = true;
            Configuration config = context.getResources().getConfiguration();
            // From API 13 the check reads smallestScreenWidthDp by reflection, so a 600 dp tablet
            // counts as large and a 360 dp phone does not. API 11 and 12 ask whether the layout is
            // at least extra-large, and older versions or any reflection failure give false.
            if (Build.VERSION.SDK_INT >= 13) {
                Field field = config.getClass().getDeclaredField("smallestScreenWidthDp");
                isLarge = field.getInt(config) >= 600;
            } else if (Build.VERSION.SDK_INT >= 11) {
                Method method = config.getClass().getMethod("isLayoutSizeAtLeast", int.class);
                isLarge = (Boolean) method.invoke(config, Configuration.SCREENLAYOUT_SIZE_XLARGE);
            } else {
                isLarge = false;
            }
        } catch (Exception e) {
            isLarge = false;
        }
        return isLarge;
    }

    /**
     * Follows the same rules as parseDouble: -1 for null, blank or non-integer text, including
     * values outside the int range.
     */
    static int parseInt(String value) {
        int result = -1;
        if (value != null) {
            String trimmed = value.trim();
            if (trimmed.length() > 0) {
                try {
                    result = Integer.parseInt(trimmed);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    static URL parseUrl(String value) {
        if (value != null) {
            String trimmed = value.trim();
            if (trimmed.length() > 0) {
                try {
                    return new URL(trimmed);
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    static Date parseDate(String value) {
        if (value != null) {
            String trimmed = value.trim();
            if (trimmed.length() > 0) {
                try {
                    // Expects year;month;day;hour;minute;second with a 1-based month, which is
                    // shifted to Calendar's 0-based month, so a month token of 1 means January.
                    // Fewer than six tokens end in null, while a non-numeric token becomes -1
                    // through parseInt and is passed on to the lenient Calendar.
                    StringTokenizer tokenizer = new StringTokenizer(trimmed, ";");
                    int year = parseInt(tokenizer.nextToken());
                    int month = parseInt(tokenizer.nextToken()) - 1;
                    int day = parseInt(tokenizer.nextToken());
                    int hour = parseInt(tokenizer.nextToken());
                    int minute = parseInt(tokenizer.nextToken());
                    int second = parseInt(tokenizer.nextToken());
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    calendar.set(year, month, day, hour, minute, second);
                    return calendar.getTime();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

}
