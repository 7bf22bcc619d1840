package unnamed;

/**
 * The colours the calendar pages give their days. CalendarQueries.markEventDays gives days with
 * events {@link Marker#HAS_EVENT}, except days outside the shown month and today.
 */
public final class DayMarkers {

    private DayMarkers() {
    }

    public static final class Marker {
        /** Days outside the shown month */
        public static final int PROTECTED = R.color.tertiary;
        /** Today */
        public static final int HIGHLIGHTED = R.color.highlighted;
        /** Days with at least one event */
        public static final int HAS_EVENT = R.color.calendar_event_day;

        private Marker() {
        }
    }
}
