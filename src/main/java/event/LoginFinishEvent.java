package event;

/** The user signed in (SMS code or one-key login); the login screens close and the pages reload. */
public class LoginFinishEvent {
}
