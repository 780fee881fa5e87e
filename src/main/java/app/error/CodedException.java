/*
 * A checked exception that carries a caller-chosen integer code with its message, and can also
 * wrap a cause.
 */
package app.error;

import util.Checks;

public class CodedException extends Exception {

    /**
     * Any int is accepted; this class checks no range and no uniqueness.
     */
    private final int code;

    public CodedException(String message, int code) {
        super(Checks.requireNotEmpty(message, "Provided message must not be empty."));

        this.code = code;
    }

    public CodedException(String message, int code, Throwable cause) {
        super(Checks.requireNotEmpty(message, "Provided message must not be empty."), cause);

        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
