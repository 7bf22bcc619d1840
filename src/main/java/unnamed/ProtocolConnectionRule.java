/*
 * Rule for the protocol connection group, which accepts START and STOP events, has no child rule
 * and applies only the base class checks. The STOP events it generates to close unclosed starts
 * are handed to an AppGroupRule as the parent rule.
 */
package unnamed;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventGroup;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProtocolConnectionRule extends AnalyticsEventRule {

    @Override
    public AnalyticsEventGroup getGroup() {
        return AnalyticsEventGroup.PROTOCOL_CONNECTION;
    }

    @Override
    public AnalyticsEventRule getChildRule() {
        return null;
    }

    @Override
    public AnalyticsEventRule getParentRule() {
        // A new AppGroupRule is built on each call, and generateClosingEvents calls this once for
        // each unclosed start.
        return new AppGroupRule();
    }

    @Override
    public Set<AnalyticsEventType> getHandledTypes() {
        return new HashSet<AnalyticsEventType>(Arrays.asList(AnalyticsEventType.START, AnalyticsEventType.STOP));
    }

    @Override
    public List<AnalyticsEvent> processEvents(AnalyticsEvent event, List<AnalyticsEvent> previousEvents) {
        return super.processEvents(event, previousEvents);
    }
}
