/*
 * A checked exception that carries only a message, with no cause.
 */
package obvatia.proxy;

public class AppServerNotFoundException extends Exception {

    public AppServerNotFoundException(String message) {
        super(message);
    }
}
