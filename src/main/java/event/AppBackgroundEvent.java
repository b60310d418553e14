package event;

/** The last started activity stopped: the app went to the background (TopActivityTracker). */
public class AppBackgroundEvent {
}
