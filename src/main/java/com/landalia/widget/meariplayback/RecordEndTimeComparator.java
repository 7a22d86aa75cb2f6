/*
 * Compares two records by end time. Each end time is built as a yyyy-MM-dd HH:mm:ss string from
 * the record's date and end hour, minute and second, then parsed in the default time zone.
 * Unpadded parts such as 5 or 9 still parse, since the pattern's digit counts are not enforced
 * between separators.
 */
package com.landalia.widget.meariplayback;

import com.landalia.activity.fenrofen.FenrofenRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

// Orders records by end time, latest first
class RecordEndTimeComparator implements Comparator<FenrofenRecord> {
    @Override
    public int compare(FenrofenRecord left, FenrofenRecord right) {
        // A new formatter per call means no formatter state is shared between comparisons.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateLeft = null;
        Date dateRight = null;
        try {
            dateLeft = sdf.parse(left.getYear() + "-" + left.getMonth() + "-" + left.getDay() + " " + left.EndHour + ":" + left.EndMinute + ":" + left.EndSecond);
            dateRight = sdf.parse(right.getYear() + "-" + right.getMonth() + "-" + right.getDay() + " " + right.EndHour + ":" + right.EndMinute + ":" + right.EndSecond);

            long leftTime = dateLeft.getTime();
            long rightTime = dateRight.getTime();

            // Equal end times return 0. A parse failure returns -1, which breaks the
            // Comparator contract, and the sort can throw
            // IllegalArgumentException.
            if (leftTime > rightTime) {
                // Later end first: 10:00:00 against 09:05:00 on the same day returns -1, so left
                // sorts before right.
                return -1;
            } else if (leftTime < rightTime) {
                return 1;
            }
            return 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }

    }
}
