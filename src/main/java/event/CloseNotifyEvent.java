package event;

/** Asks the plain playing notification service to take its notification down and stop. */
public class CloseNotifyEvent {
}
