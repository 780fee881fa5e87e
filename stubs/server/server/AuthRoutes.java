// Backend replacement: app version, captcha config, tenants, sign-in/sign-up/one-time-code, token and device endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AuthRoutes {
    private AuthRoutes() {
    }

    private static final String BAD_CODE = "The code is invalid or has expired.";
    private static final String NO_ACCOUNT = "No account is registered with this email or phone number.";

    public static void register(Router r, Store s) {
        r.get("api/app-versions/{platformKey}", req -> {
            JsonObject v = null;
            for (JsonElement e : s.table("appVersions")) {
                if (e.getAsJsonObject().get("platformKey").getAsString().equalsIgnoreCase(req.params.get("platformKey"))) v = e.getAsJsonObject();
            }
            if (v == null) throw new ApiError(404, "No version record for platform " + req.params.get("platformKey") + ".");
            return v;
        });

        r.get("api/notification-config/recaptcha/public", req -> {
            JsonObject c = s.db.getAsJsonObject("captcha");
            boolean on = captchaEnabled(s);
            JsonObject out = new JsonObject();
            out.add("configId", c.get("configId"));
            out.add("siteKey", c.get("siteKey"));
            out.add("version", c.get("version"));
            for (String k : new String[] {"enableOnLogin", "enableOnRegister", "enableOnPasswordReset", "enableOnCheckout", "enableOnContactForm"}) {
                out.addProperty(k, on);
            }
            return out;
        });

        r.get("api/tenants", req -> s.table("tenants"));

        r.post("api/auth/login", req -> {
            String email = req.required("email", "Email is required.");
            String password = req.required("password", "Password is required.");
            JsonObject user = email.contains("@") ? s.findUserByIdentifier(email) : null;
            if (user == null || !s.passwordMatches(user, password)) throw new ApiError(401, "Invalid email or password.");
            return Store.ok(s.issueAuth(user), "Signed in.");
        });

        r.post("api/auth/login-otp/send", req -> {
            String identifier = req.required("identifier", "Enter your email or phone number.");
            requireCaptcha(s, req);
            if (s.findUserByIdentifier(identifier) == null) throw new ApiError(404, NO_ACCOUNT);
            s.issueCode(channelOf(identifier), identifier, "login");
            String message = "We sent a 6-digit code to " + identifier + ".";
            JsonObject out = new JsonObject();
            out.addProperty("message", message);
            out.addProperty("expiresInMinutes", s.codeMinutes());
            return Store.ok(out, message);
        });

        r.post("api/auth/login-otp/verify", req -> {
            String identifier = req.required("identifier", "Enter your email or phone number.");
            String otp = req.required("otp", "Enter the code.");
            JsonObject user = s.findUserByIdentifier(identifier);
            if (user == null || !s.checkCode(identifier, "login", otp, true)) throw new ApiError(400, BAD_CODE);
            user.addProperty(identifier.contains("@") ? "emailConfirmed" : "phoneNumberConfirmed", true);
            return Store.ok(s.issueAuth(user), "Signed in.");
        });

        // send-otp / verify-otp / reset-password-otp: the password reset by a one-time code.
        r.post("api/auth/send-otp", req -> {
            String recipient = req.required("recipient", "Enter your email or phone number.");
            if (s.findUserByIdentifier(recipient) == null) throw new ApiError(404, NO_ACCOUNT);
            String channel = req.str("channel") != null ? req.str("channel") : channelOf(recipient);
            s.issueCode(channel, recipient, "reset-password");
            return Store.ok(true, "We sent a 6-digit code to " + recipient + ".");
        });

        r.post("api/auth/verify-otp", req -> {
            String recipient = req.required("recipient", "Enter your email or phone number.");
            if (!s.checkCode(recipient, "reset-password", req.str("otpCode"), false)) throw new ApiError(400, BAD_CODE);
            return Store.ok(true, "Code verified.");
        });

        r.post("api/auth/reset-password-otp", req -> {
            String recipient = req.required("recipient", "Enter your email or phone number.");
            String password = req.json().has("newPassword") ? req.json().get("newPassword").getAsString() : "";
            String confirm = req.json().has("confirmPassword") ? req.json().get("confirmPassword").getAsString() : "";
            if (password.length() < 8) throw new ApiError(400, "Password must be at least 8 characters.");
            if (!password.equals(confirm)) throw new ApiError(400, "Passwords do not match.");
            JsonObject user = s.findUserByIdentifier(recipient);
            if (user == null || !s.checkCode(recipient, "reset-password", req.str("otpCode"), true)) throw new ApiError(400, BAD_CODE);
            user.addProperty("passwordHash", s.hashPassword(password));
            return Store.ok(true, "Your password has been reset.");
        });

        r.post("api/auth/register-send-otp", req -> {
            String email = req.required("email", "Email is required.");
            String phone = req.str("phoneNumber");
            requireCaptcha(s, req);
            if (!email.contains("@")) throw new ApiError(400, "Enter a valid email address.");
            if (s.findUserByIdentifier(email) != null) throw new ApiError(409, "An account with this email already exists.");
            if (phone != null && s.findUserByIdentifier(phone) != null) throw new ApiError(409, "An account with this phone number already exists.");
            s.issueCode("email", email, "register");
            if (phone != null) s.issueCode("sms", phone, "register");
            String message = phone != null ? "We sent codes to your email and your phone." : "We sent a code to your email.";
            JsonObject out = new JsonObject();
            out.addProperty("emailSent", true);
            out.addProperty("phoneSent", phone != null);
            out.addProperty("message", message);
            out.addProperty("expiresInMinutes", s.codeMinutes());
            return Store.ok(out, message);
        });

        r.post("api/auth/register-verify-and-create", req -> {
            String fullName = req.required("fullName", "Full name is required.");
            String email = req.required("email", "Email is required.");
            String password = req.json().has("password") ? req.json().get("password").getAsString() : "";
            String phone = req.str("phoneNumber");
            if (password.length() < 8) throw new ApiError(400, "Password must be at least 8 characters.");
            if (s.findUserByIdentifier(email) != null) throw new ApiError(409, "An account with this email already exists.");
            if (phone != null && s.findUserByIdentifier(phone) != null) throw new ApiError(409, "An account with this phone number already exists.");
            boolean emailOk = s.checkCode(email, "register", req.str("emailOtp"), false);
            boolean phoneOk = phone != null && s.checkCode(phone, "register", req.str("phoneOtp"), false);
            if (!emailOk && !phoneOk) throw new ApiError(400, BAD_CODE);
            if (emailOk) s.checkCode(email, "register", req.str("emailOtp"), true);
            if (phoneOk) s.checkCode(phone, "register", req.str("phoneOtp"), true);
            JsonObject user = new JsonObject();
            user.addProperty("id", UUID.randomUUID().toString());
            user.addProperty("fullName", fullName);
            user.addProperty("email", email);
            user.addProperty("emailConfirmed", emailOk);
            user.addProperty("phoneNumber", phone);
            user.addProperty("phoneNumberConfirmed", phoneOk);
            JsonArray roles = new JsonArray();
            roles.add("Student");
            user.add("roles", roles);
            user.addProperty("passwordHash", s.hashPassword(password));
            s.table("users").add(user);
            return Store.ok(s.issueAuth(user), "Your account has been created.");
        });

        r.get("api/auth/me", req -> s.publicUser(s.requireUser(req)));

        r.post("api/auth/refresh", req -> {
            String userId = s.redeemRefresh(req.required("refreshToken", "refreshToken is required."));
            JsonObject user = userId == null ? null : s.userById(userId);
            if (user == null) throw new ApiError(401, "The refresh token is invalid or has expired.");
            return Store.ok(s.issueAuth(user), "Token refreshed.");
        });

        r.post("api/auth/logout", req -> {
            s.revoke(req.bearer(), req.str("refreshToken"));
            return Store.ok(true, "Signed out.");
        });

        // Google sign-in is an outside service this server cannot reach: the start page sends the
        // browser straight back to the app's callback with an error.
        r.get("api/auth/google/start", req -> {
            if (!"mobile".equals(req.query.get("origin"))) throw new ApiError(400, "Unsupported origin.");
            String error = URLEncoder.encode("Google sign-in is not available on this server.", StandardCharsets.UTF_8).replace("+", "%20");
            return Router.Reply.redirect(s.setting("googleCallbackUrl", "garrabex://auth/google/callback") + "?error=" + error);
        });

        r.post("api/devices/register", req -> {
            JsonObject user = s.requireUser(req);
            String userId = user.get("id").getAsString();
            String deviceId = req.required("deviceId", "deviceId is required.");
            int max = user.has("maxDevices") ? user.get("maxDevices").getAsInt() : s.setting("maxDevices", 2);
            JsonObject device = null;
            int total = 0;
            for (JsonElement e : s.table("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.get("userId").getAsString().equals(userId)) continue;
                total++;
                if (d.get("deviceId").getAsString().equals(deviceId)) device = d;
            }
            boolean isNew = device == null;
            if (isNew) {
                if (total >= max) {
                    throw new ApiError(403, "Device limit reached: " + total + " of " + max
                            + " devices are registered. Remove a device from your account to use this one.");
                }
                device = new JsonObject();
                device.addProperty("userId", userId);
                device.addProperty("deviceId", deviceId);
                device.addProperty("registeredAt", Store.now());
                device.addProperty("hasActiveLease", false);
                s.table("devices").add(device);
                total++;
            }
            for (String k : new String[] {"deviceName", "deviceType", "platform", "platformVersion", "appVersion", "publicKeyPem", "browser", "screenResolution"}) {
                if (req.str(k) != null) device.addProperty(k, req.str(k));
            }
            device.addProperty("lastActiveAt", Store.now());
            s.session(req).deviceId = deviceId;
            JsonObject out = new JsonObject();
            out.addProperty("totalRegistered", total);
            out.addProperty("maxDevices", max);
            out.addProperty("isNew", isNew);
            return Store.ok(out, isNew ? "Device registered." : "Device already registered.");
        });

        r.get("api/devices/my", req -> {
            JsonObject user = s.requireUser(req);
            String current = s.session(req).deviceId;
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.get("userId").getAsString().equals(user.get("id").getAsString())) continue;
                JsonObject out = new JsonObject();
                for (String k : new String[] {"deviceId", "deviceName", "deviceType", "platform", "lastActiveAt", "hasActiveLease"}) {
                    if (d.has(k)) out.add(k, d.get(k));
                }
                out.addProperty("isCurrentDevice", d.get("deviceId").getAsString().equals(current));
                list.add(out);
            }
            JsonObject out = new JsonObject();
            out.add("devices", list);
            out.addProperty("maxDevices", user.has("maxDevices") ? user.get("maxDevices").getAsInt() : s.setting("maxDevices", 2));
            out.addProperty("totalRegistered", list.size());
            return out;
        });
    }

    private static String channelOf(String identifier) {
        return identifier.contains("@") ? "email" : "sms";
    }

    private static boolean captchaEnabled(Store s) {
        JsonObject c = s.db.getAsJsonObject("captcha");
        return c != null && c.has("enabled") && c.get("enabled").getAsBoolean();
    }

    /** With captcha on, a form that carries a captcha token must send one (the token itself is checked by the captcha service, which this server cannot reach). */
    private static void requireCaptcha(Store s, Request req) {
        if (captchaEnabled(s) && req.str("captchaToken") == null) throw new ApiError(400, "Please complete the reCAPTCHA verification.");
    }
}
