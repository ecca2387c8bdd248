/*
 * Batch payload combining an optional event, support and regular event. It offers null checks on
 * these parts before any of them is read.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class EventAndSupport extends BatchApiResponse implements Serializable {
    public Event event;
    public Support support;
    public RegularEvent regular_event;

    public boolean hasEvent() {
        return event != null;
    }

    public boolean hasRegularEvent() {
        return regular_event != null;
    }

    public boolean hasInfo(){
        return (event != null) || (support != null) || (regular_event != null);
    }

    public boolean hasEventGauge() {
        // Only ranking and quest events give true. A noncompetition, regular or unrecognized type
        // (0) gives false even when an event is present.
        return event != null && ((event.eventType == Event.EVENT_TYPE_RANKING) || (event.eventType == Event.EVENT_TYPE_QUEST));
    }
    public boolean hasSupportGauge() {
        return support != null;
    }
}
