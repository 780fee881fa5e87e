package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every backend answer. Error answers (4xx/5xx) carry the same shape in their body,
 * with success false, a message, and an optional machine-readable reason.
 */
public class ApiResponse<T> {
    @SerializedName("success") private boolean success;
    @SerializedName("message") private String message;
    @SerializedName("data") private T data;
    @SerializedName("errors") private List<String> errors;
    @SerializedName("statusCode") private int statusCode;
    @SerializedName("reason") private String reason;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public T getData() { return data; }
    public List<String> getErrors() { return errors; }
    public int getStatusCode() { return statusCode; }
    public String getReason() { return reason; }
}
