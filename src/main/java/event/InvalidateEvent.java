package event;

/** Asks the media seek bars to redraw their break points. */
public class InvalidateEvent {
}
