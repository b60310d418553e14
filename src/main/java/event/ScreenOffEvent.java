package event;

/** The screen went off (ScreenStateReceiver). */
public class ScreenOffEvent {
}
