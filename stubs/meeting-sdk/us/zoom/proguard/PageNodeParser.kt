// Stands in for a missing part of the meeting SDK: the card JSON parser, on org.json, keeping each parsed page.
package us.zoom.proguard

import org.json.JSONException
import org.json.JSONObject

class PageNodeParser {
    private val cache = HashMap<String, PageNode>()

    fun getCached(json: String): PageNode? = synchronized(cache) { cache[json] }

    /** Parses {"type", "text", "body": [...]}; null when the JSON is not such an object. */
    fun parse(json: String): PageNode? {
        val node = try {
            toNode(JSONObject(json))
        } catch (e: JSONException) {
            return null
        }
        synchronized(cache) { cache[json] = node }
        return node
    }

    private fun toNode(obj: JSONObject): PageNode {
        val body = obj.optJSONArray("body")?.let { array ->
            (0 until array.length()).map { toNode(array.getJSONObject(it)) }
        }
        return PageNode(obj.optString("type", ""), if (obj.has("text")) obj.getString("text") else null, body)
    }

    companion object {
        val instance = PageNodeParser()
    }
}
