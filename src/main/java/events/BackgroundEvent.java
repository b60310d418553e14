package events;

/** The last started activity stopped: the app went to the background (ActivityTracker). */
public class BackgroundEvent {
}
