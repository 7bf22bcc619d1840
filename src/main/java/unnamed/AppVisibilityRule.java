package unnamed;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventGroup;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rule for the top-level visibility group. It has no parent rule, and its child rule is
 * AppGroupRule, so each visible app gets attached to an open app group with the same app name.
 */
public class AppVisibilityRule extends AnalyticsEventRule {

    private static final Logger.LogCategory logCategory = Logger.LogCategory.AnalyticsData;

    @Override
    public AnalyticsEventGroup getGroup() {
        return AnalyticsEventGroup.APP_VISIBILITY;
    }

    @Override
    public AnalyticsEventRule getChildRule() {
        return new AppGroupRule();
    }

    @Override
    public AnalyticsEventRule getParentRule() {
        return null;
    }

    @Override
    public Set<AnalyticsEventType> getHandledTypes() {
        // A new set is built on every call, so a caller may change it without affecting the rule.
        Set<AnalyticsEventType> types = new HashSet<AnalyticsEventType>(
                Arrays.asList(AnalyticsEventType.START, AnalyticsEventType.STOP));
        return types;
    }

	/**
	 * {@inheritDoc}
	 * <p>
	 * Special rules of the {@link AppVisibilityRule}:
	 * <ul>
	 * <li>If the event is not a {@link AnalyticsEventType#STOP} event and a previous visible app is missing its
	 * {@code STOP} event, then a {@code STOP} event for the previous visible app is generated.
	 * <li>The rule also looks for an open parent with the same app name among the engine's entries.
	 * In case none is found, a new parent is generated.
	 * After all, the parent id gets assigned to the event which is being processed.
	 * </ul>
	 * The reported events are the processed event itself and any generated event.
	 */
    @Override
    public List<AnalyticsEvent> processEvents(AnalyticsEvent event, List<AnalyticsEvent> previousEvents) {
        List<AnalyticsEvent> myEvents = super.processEvents(event, previousEvents);
        AnalyticsEvent startEvent;
        List<AnalyticsEvent> closeEvents;
        // An empty result from the base rule means the event was dropped, and it is passed on
        // unchanged.
        if (!myEvents.isEmpty()) {
            if (!AnalyticsEventType.STOP.equals(event.getType())) {
                // Only a START can reach this point, because the handled types are START and STOP.
                startEvent = findUnclosedStart(previousEvents);
                // close the previous, if there are any unclosed in the engine
                if (startEvent != null) {
                    AnalyticsEvent closeEvent =
                            new AnalyticsEvent(this.getGroup(), AnalyticsEventType.STOP, startEvent.getSource());
                    closeEvent.setAppName(startEvent.getAppName());
                    closeEvent.setDetails(startEvent.getDetails());
                    closeEvent.setTimestamp(event.getTimestamp());
                    // The generated STOP goes through this same rule. It therefore takes over the
                    // open START's id and gets the same checks as any other STOP.
                    closeEvents = this.processEvents(closeEvent, previousEvents);

                    if (closeEvents.size() == 0) {
                        Logger.logDebug(logCategory,
                                "AnalyticsEventAppVisibilityRule/execute, "
                                        + String.format(
                                        "event: %s | STOP event for the previous visible app could not "
                                                + "be created.", event));
                        // If the previous app cannot be closed, the new START is dropped as well.
                        return Collections.emptyList();
                    }

					Logger.logDebug(logCategory,
							"AnalyticsEventAppVisibilityRule/execute, " + String.format(
									"event: %s | previous visible app group was closed (a STOP event was generated).", event));

                    myEvents.addAll(closeEvents);
                }
                // Passing true limits the parent candidates to app-group events with the same app
                // name as the event.
                String parentId = findParentId(event, previousEvents, true);

                if (parentId == null) {
					Logger.logDebug(logCategory,
							"AnalyticsEventAppVisibilityRule/execute, " + String.format(
									"event: %s | no parent found for new visible app, generating a new parent).", event));

                    AnalyticsEvent parentEvent =
                            new AnalyticsEvent(this.getChildRule().getGroup(), AnalyticsEventType.START, event.getSource());
                    parentEvent.setAppName(event.getAppName());
                    parentEvent.setTimestamp(event.getTimestamp());
                    parentEvent.setDetails(event.getDetails());
                    // The child rule checks the new group START and assigns its id. It returns an
                    // empty list if it drops the START.
                    List<AnalyticsEvent> parentGroupEvents = this.getChildRule().processEvents(parentEvent, previousEvents);

                    if (parentGroupEvents.isEmpty()) {
                        return Collections.emptyList();
                    }
                    myEvents.addAll(parentGroupEvents);

                    // The id is only available here because processEvents has just assigned it.
                    parentId = parentEvent.getId();
                }
                event.setParentId(parentId);
            }
        }

        return myEvents;
    }

}
