package uievent;

/** A page starts showing a player: a web page in picture-in-picture closes it. */
public class ClosePipEvent {
}
