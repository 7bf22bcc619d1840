/*
 * Handles START and STOP analytics events of the APP_GROUP group. getParentRule returns an
 * AppVisibilityRule and getChildRule a ProtocolConnectionRule, while processEvents links each kept
 * non-STOP event to a parent.
 */
package unnamed;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventGroup;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rule for the group of one app's visibility within a protocol connection: its parent is the
 * open connection, and closing it closes the app's visibility.
 */
public class AppGroupRule extends AnalyticsEventRule {

    @Override
    public AnalyticsEventGroup getGroup() {
        return AnalyticsEventGroup.APP_GROUP;
    }

    @Override
    public AnalyticsEventRule getChildRule() {
        return new ProtocolConnectionRule();
    }

    @Override
    public AnalyticsEventRule getParentRule() {
        return new AppVisibilityRule();
    }

    @Override
    public Set<AnalyticsEventType> getHandledTypes() {
        // Returns a fresh set on each call, so a caller may change it without affecting the rule.
        return new HashSet<AnalyticsEventType>(Arrays.asList(AnalyticsEventType.START, AnalyticsEventType.STOP));
    }

    @Override
    public List<AnalyticsEvent> processEvents(AnalyticsEvent event, List<AnalyticsEvent> previousEvents) {
        List<AnalyticsEvent> myEvents = super.processEvents(event, previousEvents);
        // Only a non-empty result from the base rule counts as handled. STOP events get no parent
        // id; all others get the one findParentId finds in previousEvents.
        if (!myEvents.isEmpty() && !AnalyticsEventType.STOP.equals(event.getType())) {
            event.setParentId(findParentId(event, previousEvents, false));
        }
        return myEvents;
    }
}
