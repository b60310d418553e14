/*
 * Callback taking no arguments and returning nothing, allowed to throw any Exception.
 */
package rx.functions;

public interface Action2 {

    void run() throws Exception;
}
