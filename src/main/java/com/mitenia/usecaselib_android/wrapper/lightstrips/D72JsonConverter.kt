/*
 * Converts a lightstrip effect JSON between two forms: a readable one whose "ca" array lists color
 * and white entries, and a compact one where that array is packed into bytes and stored as Base64
 * under "ca_b64". convertJson and decodeBase64ToJson are inverses. Each parses with one shared
 * Gson, rewrites only the array key in its original position, and copies every other key
 * unchanged. A color entry becomes four bytes, a flag-and-saturation byte followed by a 24-bit
 * big-endian RGB value, and a white entry becomes one temperature byte.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

import android.util.Base64
import com.mitenia.aylasdk.AylaLog
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.nio.ByteBuffer

object D72JsonConverter {

    private val gson = Gson()

    fun convertJson(jsonString: String): String {
        val jsonObject = gson.fromJson(jsonString, JsonObject::class.java)
        // A missing "ca" key makes getAsJsonArray return null and the encoding then fails, so
        // input must carry the array.
        val caArray = jsonObject.getAsJsonArray("ca")

        val base64String = encodeColorArrayToBase64(caArray)

        val resultJsonObject = JsonObject()
        // Walking the original entries keeps key order, so "ca_b64" lands where "ca" was.
        for ((key, value) in jsonObject.entrySet()) {
            if (key == "ca") {
                resultJsonObject.addProperty("ca_b64", base64String)
            } else {
                resultJsonObject.add(key, value)
            }
        }

        return resultJsonObject.toString()
    }

    private fun encodeColorArrayToBase64(caArray: JsonArray): String {
        val byteList = mutableListOf<Byte>()

        // Entries whose "m" is neither "c" nor "w" add no bytes and are dropped from the output.
        for (itemElement in caArray) {
            val item = itemElement.asJsonObject
            val mode = item["m"].asString

            if (mode == "c") {
                val cs = item["cs"].asInt
                val color = item["c"].asInt
                // cs must be 0 to 127, since higher bits would clash with the flag or be cut off;
                // for example cs 50 with c 0xFF8000 gives B2 FF 80 00.
                byteList.add((cs or 0x80).toByte()) // Combine cs and mask
                byteList.addAll(intToBytes(color, 3)) // 3 bytes for color
            } else if (mode == "w") {
                // White bytes carry no flag, so t must stay within 0 to 127 to be read back as
                // white; t 30 gives the single byte 1E.
                byteList.add(item["t"].asInt.toByte())
            }
        }
        val byteArray = byteList.toByteArray()
        AylaLog.d("D72JsonConverter", byteArray.joinToString(":") {"%02x".format(it)})
        // NO_WRAP keeps the Base64 text on one line with no inserted line breaks.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

    fun decodeBase64ToJson(jsonString: String): String {
        val jsonObject = gson.fromJson(jsonString, JsonObject::class.java)
        // The input must hold "ca_b64" as a string, or this lookup fails.
        val base64String = jsonObject["ca_b64"].asString
        val byteArray = Base64.decode(base64String, Base64.NO_WRAP)

        val caArray = decodeColorArray(byteArray)

        val resultJsonObject = JsonObject()
        for ((key, value) in jsonObject.entrySet()) {
            if (key == "ca_b64") {
                resultJsonObject.add("ca", caArray)
            } else {
                resultJsonObject.add(key, value)
            }
        }

        return gson.toJson(resultJsonObject)
    }

    private fun decodeColorArray(byteArray: ByteArray): JsonArray {
        val caArray = JsonArray()
        val buffer = ByteBuffer.wrap(byteArray)

        // Each pass consumes one entry, one byte for white or four for color; a color flag in the
        // last one to three bytes makes buffer.get throw BufferUnderflowException.
        while (buffer.hasRemaining()) {
            val firstByte = buffer.get()
            val value = firstByte.toInt() and 0x7F // lower 7 bits
            val isColorMode = firstByte.toInt() and 0x80 != 0

            if (isColorMode) {
                // Masking with 0xFF undoes sign extension so each channel is 0 to 255; B2 FF 80 00
                // decodes to cs 50 and c 16744448.
                val red = buffer.get().toInt() and 0xFF
                val green = buffer.get().toInt() and 0xFF
                val blue = buffer.get().toInt() and 0xFF

                val colorObj = JsonObject().apply {
                    addProperty("m", "c")
                    addProperty("c", (red shl 16) or (green shl 8) or blue)
                    addProperty("cs", value)
                }
                caArray.add(colorObj)
            } else {
                val whiteObj = JsonObject().apply {
                    addProperty("m", "w")
                    addProperty("t", value)
                }
                caArray.add(whiteObj)
            }
        }

        return caArray
    }

    /**
     * Returns the lowest numBytes bytes of value, most significant first; for 3 the shifts are 16,
     * 8 and 0, so any bits above 24 are lost.
     */
    private fun intToBytes(value: Int, numBytes: Int): List<Byte> {
        val bytes = mutableListOf<Byte>()
        for (i in 0 until numBytes) {
            bytes.add(((value shr (8 * (numBytes - 1 - i))) and 0xFF).toByte())
        }
        return bytes
    }
}
