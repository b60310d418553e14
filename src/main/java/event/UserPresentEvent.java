package event;

/** The user unlocked the phone after the screen had gone off (ScreenStateReceiver). */
public class UserPresentEvent {
}
