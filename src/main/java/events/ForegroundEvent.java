package events;

/** The app came back to the foreground: an activity started after all had stopped (ActivityTracker). */
public class ForegroundEvent {
}
