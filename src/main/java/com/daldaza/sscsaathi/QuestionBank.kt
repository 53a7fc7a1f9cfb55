/*
 * Loads every question from the bundled questions.json asset, read as UTF-8, and keeps the parsed
 * list in memory, so later calls return the same list without reading the file again. pyq and img
 * default to empty strings when absent, while any other missing field makes the JSON parser throw.
 * byTopic filters the full bank by exact topic name.
 */
package com.daldaza.sscsaathi

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONObject

object QuestionBank {
    private var cache: List<Question>? = null

    fun load(context: Context): List<Question> {
        cache?.let { return it }
        // Parsing happens only on the first call; after that the cached list is returned above.
        val text = context.assets.open("questions.json")
            .bufferedReader(Charsets.UTF_8).use { it.readText() }
        val arr = JSONObject(text).getJSONArray("questions")
        val list = (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            Question(
                id = o.getString("id"),
                topic = o.getString("topic"),
                qEn = o.getString("qEn"),
                qHi = o.getString("qHi"),
                optEn = o.getJSONArray("optEn").let { a -> List(a.length()) { a.getString(it) } },
                optHi = o.getJSONArray("optHi").let { a -> List(a.length()) { a.getString(it) } },
                ans = o.getInt("ans"),
                expEn = o.getString("expEn"),
                expHi = o.getString("expHi"),
                pyq = o.optString("pyq", ""),
                img = o.optString("img", "")
            )
        }
        cache = list
        return list
    }

    fun byTopic(context: Context, topic: String): List<Question> =
        load(context).filter { it.topic == topic }
}
