package util;

/**
 * Argument checks that hand the checked value back, so they can run inside a constructor's
 * super(...) call.
 */
public final class Checks {
    private Checks() {
    }

    /** Returns value when it is neither null nor empty; otherwise throws with the given message. */
    public static String requireNotEmpty(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
