package audio;

/** A host's audio player manager; WebBridge takes one and calls nothing on it. */
public interface AudioPlayerManager {
}
