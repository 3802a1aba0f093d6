/*
 * Writes the current local time to the fragment's lastRefreshText as "Updated at: h:mm AM/PM". The
 * 24-hour hour is formatted first and then converted to a 12-hour value and an AM/PM suffix, and
 * the minutes are formatted separately.
 */
package gov.in.traveladvisory;

import java.text.SimpleDateFormat;
import java.util.Date;

    class UpdatedTimeTask implements Runnable {
        final MapsFragment mapsFragment;

        UpdatedTimeTask(MapsFragment mapsFragment) {
            this.mapsFragment = mapsFragment;
        }

        /**
         * Hours 12 to 23 give "PM" and 0 to 11 give "AM"; the parameter must be an integer string.
         */
        private String toAmPm(String time24) {
            int hour = Integer.parseInt(time24);
            String amPm = "AM";

            if (hour >= 12) {
                amPm = "PM";
            }

            return amPm;
        }

        /**
         * Maps 0 to 12, subtracts 12 from 13 to 23, and leaves 1 to 12 unchanged. Example: "13"
         * gives "1" and "00" gives "12".
         */
        private String toTwelveHour(String time24) {
            int hour = Integer.parseInt(time24);
            if (hour > 12) {
                hour -= 12;
            } else if (hour == 0) {
                hour = 12;
            }

            return String.valueOf(hour);
        }

        @Override
        public void run() {
            SimpleDateFormat formatHour = new SimpleDateFormat("HH");
            SimpleDateFormat formatMinutes = new SimpleDateFormat("mm");

            String time24 = formatHour.format(new Date());
            String amPm = toAmPm(time24);
            String hour = toTwelveHour(time24);
            String minutes = formatMinutes.format(new Date());

            // Example: at 13:05 the text is "Updated at: 1:05 PM"; minutes keep their leading zero
            // from the "mm" pattern.
            mapsFragment.lastRefreshText.setText("Updated at: " + hour + ":" + minutes + " " + amPm);
        }
    }
