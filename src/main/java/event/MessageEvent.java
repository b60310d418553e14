package event;

/** A message for the bottom audio bar; it carries nothing. */
public class MessageEvent {
}
