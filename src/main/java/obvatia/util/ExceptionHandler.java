package obvatia.util;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExceptionHandler {

    private static final Logger LOGGER = LogManager.getLogger();

    private ExceptionHandler() {
    }

    /**
     * Logs the exception, shows nothing to the user.
     */
    public static void handleWithLogOnly(Exception e, String message) {
        LOGGER.error(message, e);
    }
}
