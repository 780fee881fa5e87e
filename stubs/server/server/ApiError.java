// Backend replacement: an error answer (HTTP 4xx) that the router writes as a failed envelope.
package server;

import java.util.Arrays;
import java.util.List;

public class ApiError extends RuntimeException {
    public final int status;
    public final List<String> errors;

    public ApiError(int status, String message, String... errors) {
        super(message);
        this.status = status;
        this.errors = errors.length == 0 ? List.of(message) : Arrays.asList(errors);
    }
}
