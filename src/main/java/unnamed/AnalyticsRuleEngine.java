package unnamed;

import android.os.RemoteException;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventGroup;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventListener;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An engine that stores {@link com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent}s and checks them against
 * its rules.
 */
public class AnalyticsRuleEngine {

    private static final Logger.LogCategory logCategory = Logger.LogCategory.AnalyticsData;
    /**
     * Stored events. Each call to a rule re-sorts them by timestamp.
     */
    private List<AnalyticsEvent> events;
    /**
     * A HashSet, so if two rules share a group, which one findRule returns is unspecified.
     */
    private Set<AnalyticsEventRule> rules;
    private AnalyticsEventListener listener;

    /**
     * Instantiates a new rule engine. The rules have to be added with {@link #addRules(AnalyticsEventRule...)} manually!
     * @param listener the {@link AnalyticsEventListener} to be notified about newly added events.
     */
    public AnalyticsRuleEngine(AnalyticsEventListener listener) {
        Logger.logDebug(logCategory, "AnalyticsRuleEngine/init, New engine is being created.");
        events = new ArrayList<AnalyticsEvent>();
        rules = new HashSet<AnalyticsEventRule>();
        this.listener = listener;
    }

    /**
     * Consults the engine with a new {@link AnalyticsEvent}. The {@link AnalyticsEvent} will be validated against
     * the rule of its group and added accordingly.
     * @param event the analytics event to be added.
     * @return true if the event was generated and added to the engine. False otherwise.
     * @throws RemoteException if notifying the listener fails.
     */
    public synchronized boolean addEvent(AnalyticsEvent event) throws RemoteException {
        Logger.logDebug(logCategory, "AnalyticsRuleEngine/addAnalyticsEvent, "
                + String.format("event: %s", event));

        // Throws IllegalStateException when no rule exists for the group, so rule is never null
        // below.
        AnalyticsEventRule rule = findRule(event.getGroup());
        boolean inserted = false;
        if (rule != null) {
            List<AnalyticsEvent> newEvents = rule.processEvents(event, this.events);

            // finally, all resulting events are inserted:
            for (AnalyticsEvent newEvent : newEvents) {
                // Events are stored and reported one at a time. If the listener throws, the rest
                // of the batch is neither stored nor reported.
                this.events.add(newEvent);

                //and reported:
                if (listener != null) {
                    listener.onEventAdded(newEvent);
                }
            }

            // A protocol connection STOP ends the session and clears the history, so later STARTs
            // are judged against an empty list. Only the triggering event is checked, not
            // generated STOPs.
            if (!newEvents.isEmpty() && isConnectionStop(event)) {
                this.events.clear();
            }
            inserted = !newEvents.isEmpty();

        }

        return inserted;
    }

    private boolean isConnectionStop(AnalyticsEvent event) {
        return event.getGroup() == AnalyticsEventGroup.PROTOCOL_CONNECTION
                && event.getType() == AnalyticsEventType.STOP;
    }

    /**
     * Adds the given rules to this engine.
     * @param param the rules to be added to this engine.
     */
    public void addRules(AnalyticsEventRule... param) {
        rules.addAll(Arrays.asList(param));
    }

    private AnalyticsEventRule findRule(AnalyticsEventGroup group) throws IllegalStateException {
        for (AnalyticsEventRule rule : rules) {
            if (rule.getGroup().equals(group)) {
                return rule;
            }
        }
        throw new IllegalStateException("Could not find a rule for the given event group: " + group);
    }

}
