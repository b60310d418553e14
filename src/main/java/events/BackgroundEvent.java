package events;

/** The app went to the background: no activity of it is started any more. */
public class BackgroundEvent {
}
