// Stands in for a missing part of the meeting SDK: the object a web page's script calls into.
package us.zoom.proguard;

public interface JsInterface {
    String getJsName();

    int initJs();

    void send(String jsonMsg);
}
