package tokensource;

/**
 * Where the network layer gets the signed-in user's token, and has it renewed when the server
 * refuses it.
 */
public interface TokenSource {
    String getToken();

    /** Renews the token, waiting for the answer; true when a new token was got. */
    boolean refreshToken();
}
