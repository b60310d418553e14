package event;

/** The session token was refused (a page's request answered -11); the host refreshes or logs out. */
public class TokenExpiredEvent {
    public final int type;

    public TokenExpiredEvent(int type) {
        this.type = type;
    }
}
