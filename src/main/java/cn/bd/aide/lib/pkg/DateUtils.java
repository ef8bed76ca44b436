package cn.bd.aide.lib.pkg;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    static private Calendar   calendar      = Calendar.getInstance();
    static private Pattern    datePattern   = Pattern
            .compile("\\d{4}-\\d{2}-\\d{2}");

    /**
     * SimpleDateFormat keeps mutable parsing state, so each ThreadLocal below hands every thread
     * its own instance instead of one static formatter.
     */
    static private final ThreadLocal<SimpleDateFormat> dateTimeFormat    = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createDateTimeFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        // Called once per thread on that thread's first get(), so the formatter is created lazily.
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateTimeFormat();
        }
    };
    static private final ThreadLocal<SimpleDateFormat> dateFormat        = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }
    };
    static private final ThreadLocal<SimpleDateFormat> dotDateFormat     = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createDotDateFormat() {
            return new SimpleDateFormat("yyyy.MM.dd");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createDotDateFormat();
        }
    };
    static private final ThreadLocal<SimpleDateFormat> monthFormat       = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createMonthFormat() {
            return new SimpleDateFormat("yyyy-MM");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createMonthFormat();
        }
    };
    /**
     * Fourteen digits with no separators, year through second, e.g. a time of 09:05:07 ends in
     * 090507.
     */
    static private final ThreadLocal<SimpleDateFormat> compactTimestampFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createCompactTimestampFormat() {
            return new SimpleDateFormat("yyyyMMddHHmmss");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createCompactTimestampFormat();
        }
    };
    static private final ThreadLocal<SimpleDateFormat> dayFormat         = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createDayFormat() {
            return new SimpleDateFormat("dd");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createDayFormat();
        }
    };
    /**
     * Hour and minute with no separator, so 09:05 becomes "0905".
     */
    static private final ThreadLocal<SimpleDateFormat> hourMinuteFormat  = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createHourMinuteFormat() {
            return new SimpleDateFormat("HHmm");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createHourMinuteFormat();
        }
    };
    static private final ThreadLocal<SimpleDateFormat> minuteFormat      = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createMinuteFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createMinuteFormat();
        }
    };
    static private final ThreadLocal<SimpleDateFormat> dotMinuteFormat   = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createDotMinuteFormat() {
            return new SimpleDateFormat("yyyy.MM.dd HH:mm");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createDotMinuteFormat();
        }
    };
    static private final ThreadLocal<SimpleDateFormat> shortMinuteFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createShortMinuteFormat() {
            return new SimpleDateFormat("MM-dd HH:mm");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createShortMinuteFormat();
        }
    };
    /**
     * M and d are not zero-padded, so single-digit months and days print as one digit, unlike the
     * "MM月dd日" formatter further down.
     */
    static private final ThreadLocal<SimpleDateFormat> chineseMonthDayFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createChineseMonthDayFormat() {
            return new SimpleDateFormat("M月d日");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createChineseMonthDayFormat();
        }
    };
    /**
     * The pattern has two spaces between the date and the time parts.
     */
    static private final ThreadLocal<SimpleDateFormat> chineseDateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createChineseDateTimeFormat() {
            return new SimpleDateFormat("yyyy年MM月dd日  HH点mm分");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createChineseDateTimeFormat();
        }
    };
    static private final ThreadLocal<SimpleDateFormat> chineseMinuteFormat   = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createChineseMinuteFormat() {
            return new SimpleDateFormat("MM月dd日  HH点mm分");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createChineseMinuteFormat();
        }
    };
    static private final ThreadLocal<SimpleDateFormat> shortDateFormat       = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createShortDateFormat() {
            return new SimpleDateFormat("MM-dd");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createShortDateFormat();
        }
    };
    static private final ThreadLocal<SimpleDateFormat> chineseDayFormat      = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createChineseDayFormat() {
            return new SimpleDateFormat("MM月dd日");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createChineseDayFormat();
        }
    };

    static private List<Date> dates = new ArrayList<Date>();

    /**
     * Uses the default time zone and locale, through this thread's "yyyy-MM-dd" formatter.
     */
    public static String currentDateString() {
        return dateFormat.get().format(new Date());
    }

    /**
     * Returns null instead of throwing when the text does not match "yyyy-MM-dd".
     * DateFormat.parse(String) reads only from the start of the text, so a string with a trailing
     * time part still parses to its day.
     */
    public static Date parseDate(String datestring) {
        Date date = null;
        try {
            date = dateFormat.get().parse(datestring);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * Both dates are reformatted to "yyyy-MM-dd" and compared as strings, so the time of day is
     * ignored and any trailing text in the input has no effect. An unparseable timestamp gives
     * null and the method returns false.
     */
    public static boolean isSameDay(String timestamp) {
        Date ts = parseDate(timestamp);
        Date cur = new Date();
        return ts != null
                && dateFormat.get().format(cur)
                        .equals(dateFormat.get().format(ts));
    }

}
