package events;

/** The player's error panel was closed in landscape: the host takes the panel away. */
public class CloseErrorEvent {
}
