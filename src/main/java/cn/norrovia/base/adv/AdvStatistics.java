/*
 * An eagerly created singleton that joins fields into one record and writes it at debug level
 * under the tag AdvStatistics.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.Logger;

/**
 * Ad statistics: each record is written to the log.
 */
public class AdvStatistics {
    private static final String TAG = "AdvStatistics";
    private static final AdvStatistics instance = new AdvStatistics();

    public static AdvStatistics getInstance() {
        return instance;
    }

    /**
     * One record of the parts, in order, separated by "|".
     */
    public String buildLog(String... parts) {
        // The separator goes before every part except the first: ("a","b","c") gives "a|b|c". No
        // parts give an empty string, and a null part appears as "null".
        StringBuilder record = new StringBuilder();
        for (String part : parts) {
            if (record.length() > 0) {
                record.append('|');
            }
            record.append(part);
        }
        return record.toString();
    }

    public void submit(String record) {
        Logger.log(TAG, record);
    }
}
