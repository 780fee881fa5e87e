/*
 * Runs the backend's authentication endpoints over real HTTP: password login, one-time-code login,
 * the profile read with a bearer token, and the refusals for bad credentials, missing or bad
 * tokens and too many devices. Each test gets its own server started before it and stopped after
 * it. All requests go through one helper that sends an optional bearer token and JSON body, stores
 * the response status in a field and parses the body as a JSON object, so each test checks status
 * right after the call that set it.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AuthFlowTest {

    private BackendServer server;
    /**
     * Holds the HTTP status of the latest call; every status assertion refers to the call just
     * before it.
     */
    private int status;

    @Before
    public void start() {
        // Tests reach the server only through baseUrl(), so they depend on no fixed port.
        server = BackendServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void passwordLoginGivesATokenThatReadsTheProfile() throws IOException {
        JsonObject login = call("POST", "api/auth/login", null, "{\"email\":\"student@example.com\",\"password\":\"Student@123\"}");
        assertEquals(200, status);
        // A successful login returns the token at data.token; it is sent back as a bearer token
        // below.
        String token = login.getAsJsonObject("data").get("token").getAsString();

        JsonObject me = call("GET", "api/auth/me", token, null);
        assertEquals(200, status);
        assertTrue(me.get("success").getAsBoolean());
        assertEquals("student@example.com", me.getAsJsonObject("data").get("email").getAsString());
    }

    @Test
    public void oneTimeCodeLoginUsesTheCodeSentToTheRecipient() throws IOException {
        call("POST", "api/auth/login-otp/send", null, "{\"identifier\":\"student@example.com\"}");
        assertEquals(200, status);
        // The code is read straight from the server's record for this recipient instead of from a
        // delivered message.
        String code = BackendServer.latestCode("student@example.com");
        assertNotNull(code);

        // The verify request carries the same identifier the code was sent to, and answers with a
        // token like password login does.
        JsonObject auth = call("POST", "api/auth/login-otp/verify", null, "{\"identifier\":\"student@example.com\",\"otp\":\"" + code + "\"}");
        assertEquals(200, status);
        call("GET", "api/auth/me", auth.getAsJsonObject("data").get("token").getAsString(), null);
        assertEquals(200, status);
        // A code works once.
        call("POST", "api/auth/login-otp/verify", null, "{\"identifier\":\"student@example.com\",\"otp\":\"" + code + "\"}");
        // The second use of the same code is refused with 400.
        assertEquals(400, status);
    }

    @Test
    public void refusalsCarryAStatusAndAMessage() throws IOException {
        // A refused call still returns a JSON body with success false, a message, and a statusCode
        // field matching the HTTP status.
        JsonObject wrong = call("POST", "api/auth/login", null, "{\"email\":\"student@example.com\",\"password\":\"wrong-pass\"}");
        assertEquals(401, status);
        assertFalse(wrong.get("success").getAsBoolean());
        assertEquals("Invalid email or password.", wrong.get("message").getAsString());
        assertEquals(401, wrong.get("statusCode").getAsInt());

        // Both a missing Authorization header and a malformed token are refused with 401.
        call("GET", "api/auth/me", null, null);
        assertEquals(401, status);
        call("GET", "api/auth/me", "not-a-token", null);
        assertEquals(401, status);

        // The seed holds one device of the student's two; a third device is refused.
        String token = call("POST", "api/auth/login", null, "{\"email\":\"student@example.com\",\"password\":\"Student@123\"}")
                .getAsJsonObject("data").get("token").getAsString();
        call("POST", "api/devices/register", token, "{\"deviceId\":\"phone-1\",\"deviceName\":\"Pixel\"}");
        assertEquals(200, status);
        // The first new device fills the student's limit, so this second one gets 403.
        JsonObject refused = call("POST", "api/devices/register", token, "{\"deviceId\":\"phone-2\",\"deviceName\":\"Tablet\"}");
        assertEquals(403, status);
        assertTrue(refused.get("message").getAsString().startsWith("Device limit reached"));
    }

    /**
     * Opens one connection per call. The Authorization header is added only when a token is given,
     * and a UTF-8 JSON body only when a body is given, so GET calls send none.
     */
    private JsonObject call(String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        status = c.getResponseCode();
        // For statuses of 400 and above HttpURLConnection throws from getInputStream, so the body
        // is read from the error stream instead; a body that is not a JSON object makes parsing
        // throw.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
