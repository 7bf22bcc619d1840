package unnamed;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventGroup;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppLogger.LogCategory;

/**
 * {@link AnalyticsEventRule} implementation regarding {@link AnalyticsEventGroup#APP_REGISTRATION} event group.
 */
public class AppRegistrationRule extends AnalyticsEventRule {

    @Override
    public AnalyticsEventGroup getGroup() {
        return AnalyticsEventGroup.APP_REGISTRATION;
    }

    /**
     * Returns a {@link ProtocolConnectionRule} instance as the one that can handle rule's direct child events.
     */
    @Override
    public AnalyticsEventRule getChildRule() {
        // Each call returns a new rule instance.
        return new ProtocolConnectionRule();
    }

    /**
     * Returns a {@link AppVisibilityRule} instance as the one that can handle rule's direct parent event.
     */
    @Override
    public AnalyticsEventRule getParentRule() {
        return new AppVisibilityRule();
    }

    /**
     * This rule can only process events which are of type {@link AnalyticsEventType#START} and
     * {@link AnalyticsEventType#STOP}.
     */
    @Override
    public Set<AnalyticsEventType> getHandledTypes() {
        // A new mutable set is built on every call, so a caller changing it does not affect the
        // rule.
        final Set<AnalyticsEventType> appRegistrationEventTypes =
            new HashSet<AnalyticsEventType>(Arrays.asList(AnalyticsEventType.START, AnalyticsEventType.STOP));
        return appRegistrationEventTypes;
    }

    /**
     * Implements the processing of rule's own events and the handling of relation of direct child and parent events.
     * <ul>
     * <li>searches its own parent event from the given list.</li>
     * <li>associates the parent event with itself.</li>
     * <li>passes {@link AnalyticsEventType#STOP} events on without searching a parent</li>
     * <li>drops the other events if their parent event could not be found in the given list.</li>
     * </ul>
     */
    @Override
    public List<AnalyticsEvent> processEvents(final AnalyticsEvent event, final List<AnalyticsEvent> deliveredEvents) {

        // The base processing runs first. An empty result means it already dropped the event.
        final List<AnalyticsEvent> eventsToDeliver = super.processEvents(event, deliveredEvents);
        // do not process if another (parent) rule has dropped this event or if the event is of STOP type
        if (eventsToDeliver.isEmpty() || AnalyticsEventType.STOP.equals(event.getType())) {
            return eventsToDeliver;
        }

        final String parentId =
            findParentId(event, deliveredEvents, false);
        // The parentId is set even when it is null, overwriting any earlier value.
        event.setParentId(parentId);

        if (parentId == null) {
            Logger.logDebug(
                LogCategory.AnalyticsData,
                "AnalyticsEventAppRegistrationRule/execute, "
                    + String.format("event: %s | parent could not be found, dropping event.", event));
            // The event is dropped by returning an immutable empty list, so callers must not add
            // to the result.
            return Collections.emptyList();
        }

        return eventsToDeliver;
    }

}
