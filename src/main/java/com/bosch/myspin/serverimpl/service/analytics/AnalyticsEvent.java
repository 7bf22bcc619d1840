package com.bosch.myspin.serverimpl.service.analytics;

import java.util.Date;

/**
 * An analytics event of the phone-side server. The rule engine gives START events an id; the STOP
 * event of the same occurrence gets the same id, and events nested in another group carry that
 * group's id as their parent id.
 */
public class AnalyticsEvent {

    private final AnalyticsEventGroup group;
    private final AnalyticsEventType type;
    private final String source;
    private String id;
    private String parentId;
    private Date timestamp;
    private String appName;
    private String details;

    public AnalyticsEvent(AnalyticsEventGroup group, AnalyticsEventType type, String source) {
        this.group = group;
        this.type = type;
        this.source = source;
    }

    public AnalyticsEventGroup getGroup() {
        return group;
    }

    public AnalyticsEventType getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * @return true if the other event is of the same group and about the same app
     */
    public boolean matches(AnalyticsEvent other) {
        return group == other.group && (appName == null ? other.appName == null : appName.equals(other.appName));
    }

    /**
     * @return true if this event lies within the group the other event opened
     */
    public boolean isSameGroup(AnalyticsEvent other) {
        return parentId != null && parentId.equals(other.getId());
    }

    @Override
    public String toString() {
        return "AnalyticsEvent[" + group + " " + type + ", app=" + appName + ", id=" + id + ", parent=" + parentId
                + ", at=" + (timestamp != null ? timestamp.getTime() : null) + "]";
    }
}
