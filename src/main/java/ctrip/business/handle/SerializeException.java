package ctrip.business.handle;

/**
 * Thrown when a bean cannot be written to or read from the wire format.
 */
public class SerializeException extends RuntimeException {

    /**
     * Unchecked, so parsers throw it without declaring it; Serialize passes it on unwrapped.
     */
    public SerializeException(String message) {
        super(message);
    }

    public SerializeException(String message, Throwable cause) {
        super(message, cause);
    }

    public SerializeException(Throwable cause) {
        super(cause);
    }
}
