package unnamed;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventGroup;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Defines an abstract rule for a group of analytics events.
 */
public abstract class AnalyticsEventRule {

	private static final Logger.LogCategory logCategory = Logger.LogCategory.AnalyticsData;

	/**
	 * Represents the group the rule belongs to.
	 * @return the group
	 */
	public abstract AnalyticsEventGroup getGroup();

	/**
	 * Returns the direct child rule for the current rule. The rule defines which group type is
	 * a child group. May return {@code null} if the group doesn't have a child group.
	 * @return the child rule or {@code null}.
	 */
	public abstract AnalyticsEventRule getChildRule();

	/**
	 * Returns the direct parent rule for the current rule. The generated {@code STOP} events are
	 * processed by this rule. May return {@code null}.
	 * @return the parent rule or {@code null}.
	 */

	public abstract AnalyticsEventRule getParentRule();

	/**
	 * Defines the types of events handled by the rule. The returned set may not be {@code null}!
	 * @return the set of handled types for the rule.
	 */

	public abstract Set<AnalyticsEventType> getHandledTypes();

	/**
	 * The method executes the rule, verifying any precondition for
	 * the event and the data which is prior to the event.
	 * The event may be changed by this execution (id and parent id are assigned).
	 * @param event is the event which is expected to be processed and stored in the engine
	 * @param previousEvents is the engine's previous data set; it gets sorted by timestamp.
	 * @return the list of events to be added to the engine: the processed event and any generated
	 * closing events. If the list is empty, then the event was dropped.
	 */
	public List<AnalyticsEvent> processEvents(AnalyticsEvent event,
			List<AnalyticsEvent> previousEvents) {
		// Sorts the caller's list in place. The engine passes its own stored list, so the stored
		// order changes too. The "last match wins" loops below rely on this order.
		Collections.sort(previousEvents, new TimestampComparator());

		List<AnalyticsEvent> myEvents = new ArrayList<AnalyticsEvent>();
        // An event that already has an id or a parent id has been processed before. Unhandled
        // types and events without a timestamp are rejected as well.
        if (event.getId() != null || event.getParentId() != null || !this.getHandledTypes().contains(event.getType())
                || event.getTimestamp() == null) {
            //There is something wrong with the event as a parameter.
            //Handling is ignored.
			Logger.logDebug(logCategory,
					String.format(
							"AnalyticsEventRule/execute, event: %s | has invalid parameter, dropping event",
							event));

			return Collections.emptyList();
		}

		AnalyticsEvent previousStart = null;
		AnalyticsEvent previousStop = null;
		int startCount = 0;
		int stopCount = 0;

		// Because the list is sorted, previousStart and previousStop end up as the latest matching
		// START and STOP.
		for (AnalyticsEvent previousEvent : previousEvents) {
			if (previousEvent.matches(event)) {
				if (AnalyticsEventType.START.equals(previousEvent.getType())) {
					startCount++;
					previousStart = previousEvent;
				} else if (AnalyticsEventType.STOP.equals(previousEvent.getType())) {
					stopCount++;
					previousStop = previousEvent;
				}
			}
		}

		if (AnalyticsEventType.START.equals(event.getType())) {
			// Equal counts mean every earlier matching START is closed. For example, 2 STARTs and
			// 1 STOP cause the new START to be dropped.
			if (stopCount != startCount) {
				Logger.logDebug(logCategory, String.format(
						"AnalyticsEventRule/execute, event: %s | open START for event already exists, " +
								"dropping event", event));
				return Collections.emptyList();
			}
			if (previousStop != null) {
				// Only a START strictly older than the last STOP is dropped; an equal timestamp is
				// accepted.
				if (event.getTimestamp().before(previousStop.getTimestamp())) {
					Logger.logDebug(logCategory, String.format(
							"AnalyticsEventRule/execute, event: %s | before last STOP, dropping event",
							event));
					return Collections.emptyList();
				}
			}
			// Every accepted START gets a new random id, which its STOP later copies.
			event.setId(UUID.randomUUID().toString());
		}

		if (AnalyticsEventType.STOP.equals(event.getType())) {
			if (startCount > stopCount) {
				// A STOP with the same timestamp as its START is accepted.
				if (previousStart != null && !event.getTimestamp().before(previousStart.getTimestamp())) {
					// the STOP takes over the id and the parent of the open START
					event.setId(previousStart.getId());
					event.setParentId(previousStart.getParentId());
					myEvents.add(event);
				} else {
                    Logger.logDebug(logCategory, String.format(
                            "AnalyticsEventRule/execute, event: %s | before last START, dropping event",
                            event));
                    return Collections.emptyList();
                }
			} else {
                Logger.logDebug(logCategory, String.format(
                        "AnalyticsEventRule/execute, event: %s | no open START found, dropping event",
                        event));
                return Collections.emptyList();
            }
		} else {
            myEvents.add(event);
        }

		// This runs for both START and STOP. The new event is not in previousEvents yet, so it is
		// never counted as unclosed itself.
		myEvents.addAll(generateClosingEvents(event, previousEvents));
		return myEvents;
	}

	/**
	 * Checks and generates the needed {@code STOP} events for not closed {@code START} events.
	 * The method iterates through the whole {@code allEvents} list in order to find
	 * any {@code START} events which do not have an appropriate closing {@code STOP} event. These
	 * {@code START} events are closed by generating a {@code STOP} event, which is processed by the
	 * parent rule.
	 * @param e is the newly generated event.
	 * @param allEvents is the engine's data set.
	 * @return the list with the newly generated events.
	 */
	public List<AnalyticsEvent> generateClosingEvents(AnalyticsEvent e,
			List<AnalyticsEvent> allEvents) {
		List<AnalyticsEvent> unfinishedEvents = new ArrayList<AnalyticsEvent>();
		//1. Locate unclosed starts.
		for (AnalyticsEvent analyticsEvent : allEvents) {
			// Grouping here uses only isSameGroup, so any open START in the group counts, whatever
			// its matching key.
			if (analyticsEvent.isSameGroup(e)) { //the events are in same group
				if (AnalyticsEventType.START.equals(analyticsEvent.getType())) {
					//add all unfinished starting events
					unfinishedEvents.add(analyticsEvent);
				}
				if (AnalyticsEventType.STOP.equals(analyticsEvent.getType())) {
					//remove all finished starting events
					List<AnalyticsEvent> foundEvents = new ArrayList<AnalyticsEvent>();
					for (AnalyticsEvent unfinishedEvent : unfinishedEvents) {
						// A STOP only removes STARTs seen before it in the sorted list. This
						// comparison assumes every stored START has an id.
						if (unfinishedEvent.getId().equals(analyticsEvent.getId())) {
							foundEvents.add(unfinishedEvent);
						}
					}
					unfinishedEvents.removeAll(foundEvents);
				}
			}
		}

		List<AnalyticsEvent> generatedEvents = new ArrayList<AnalyticsEvent>();
		//2. Create closing events for the unfinished events
		for (AnalyticsEvent unfinishedEvent : unfinishedEvents) {
			AnalyticsEvent generatedEvent = new AnalyticsEvent(unfinishedEvent.getGroup(), AnalyticsEventType.STOP,
					unfinishedEvent.getSource());
			generatedEvent.setAppName(unfinishedEvent.getAppName());
			generatedEvent.setDetails(unfinishedEvent.getDetails());
			// Generated STOPs take the triggering event's timestamp, so they are never earlier
			// than their START.
			generatedEvent.setTimestamp(e.getTimestamp());
			AnalyticsEventRule parentRule = this.getParentRule();
			// Without a parent rule, nothing is generated and unclosed STARTs stay open.
			if (parentRule != null) {
				// The STOP keeps the unfinished event's group but is validated by the parent rule.
				// If that rule drops it, nothing is added.
				generatedEvents.addAll(parentRule.processEvents(generatedEvent, allEvents));
			}
		}
		return generatedEvents;
	}

	/**
	 * Returns the eventual open {@code START} event regarding the rule.
	 * @param previousEvents is the engine's data set.
	 * @return the last {@code START} event of the rule's group if it is not closed by a {@code STOP}
	 * event with the same id, otherwise {@code null}.
	 */
	public AnalyticsEvent findUnclosedStart(List<AnalyticsEvent> previousEvents) {
		AnalyticsEvent unclosedStart = null;
		// The last START of this group wins. A STOP with the same id anywhere in the list closes
		// it, regardless of order.
		for (AnalyticsEvent previousEvent : previousEvents) {
			if (previousEvent.getGroup() == getGroup() &&
					previousEvent.getType() == AnalyticsEventType.START) {
				unclosedStart = previousEvent;
				for (AnalyticsEvent closingEvent : previousEvents) {
					// a STOP with the same id closes the START
					if (closingEvent.getType() == AnalyticsEventType.STOP
							&& closingEvent.getId() != null
							&& previousEvent.getId() != null
							&& closingEvent.getId().equals(previousEvent.getId())) {
						unclosedStart = null;
					    break;
					}
				}
			}
		}
		return unclosedStart;
	}

	/**
	 * Finds the parent id of a given event.
	 * <p>Parent candidates are the events of the child rule's group. If {@code firstLooking4Start} is
	 * {@code true}, only candidates with the same app name as {@code event} are considered.
	 * The id of the last candidate is returned if the number of candidates is odd, i.e. the parent
	 * is still open. {@code STOP} events get no parent.
	 * @param event is the event for which we are looking for a parent.
	 * @param allEvents is the engine's data set.
	 * @param firstLooking4Start if {@code true}, only candidates with a matching app name are considered.
	 * @return the parent id or {@code null}.
	 */
	protected String findParentId(AnalyticsEvent event, List<AnalyticsEvent> allEvents, boolean firstLooking4Start) {
		String parentId = null;
		int parentCount = 0;

		// STOP events never get a parent.
		if (event.getType() != AnalyticsEventType.STOP) {
			for (AnalyticsEvent e : allEvents) {
				// Without a child rule there are no candidates, so null is returned.
				if (getChildRule() != null && e.getGroup() == getChildRule().getGroup()) {
					if (firstLooking4Start) {
						// A candidate without an app name throws NullPointerException here.
						if (e.getAppName().equals(event.getAppName())) {
							parentId = e.getId();
							parentCount++;
						}
					} else {
						parentId = e.getId();
						parentCount++;
					}
				}
			}
		}
		// Candidates come in START/STOP pairs, so an odd count means the last one is still open.
		// For example, START, STOP, START gives 3 and returns the last id.
		if (parentCount % 2 != 0) {
			return parentId;
		} else {
			return null;
		}
	}

	/**
	 * Orders events by their timestamp.
	 */
	private static class TimestampComparator implements Comparator {

		/**
		 * This is a raw comparator, so an element that is not an AnalyticsEvent throws
		 * ClassCastException.
		 */
		@Override
		public int compare(Object o1, Object o2) {
			return compareByTime((AnalyticsEvent) o1, (AnalyticsEvent) o2);
		}

		public int compareByTime(AnalyticsEvent e1, AnalyticsEvent e2) {
			return e1.getTimestamp().compareTo(e2.getTimestamp());
		}
	}
}
