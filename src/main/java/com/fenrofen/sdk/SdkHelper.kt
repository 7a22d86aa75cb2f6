/*
 * Holds stateless helpers that do four jobs. They build log text in a caller-owned StringBuilder
 * and pass it to a logger, turn url parts into GET or POST requests through HttpManager, and fill
 * ApiParams and CommonParams with session, group and post data. They also add small extensions
 * over unsigned arrays, maps, ranges and deques. Each builder or params object is either the
 * caller's, changed in place, or made fresh per call. Several log helpers hand back a new
 * StringBuilder, so the caller's next message or url starts without the text just logged.
 */
package com.fenrofen.sdk

import com.fenrofen.sdk.callback2.CommonParams
import com.fenrofen.sdk.callback2.HttpManager
import com.fenrofen.sdk.callback2.ResponseData
import com.fenrofen.sdk.callback2.request.HttpRequest
import com.fenrofen.sdk.utils.Logger
import com.tuya.sdk.bluetooth.ByteUtils2
import com.tuya.sdk.bluetooth.EncryptedRequest
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.common.utils.L
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import java.util.Locale

object SdkHelper {
    /**
     * The body is appended after whatever prefix the caller put in builder, so the logged line is
     * prefix plus body. The result code is returned unchanged for the caller to act on.
     */
    @JvmStatic
    fun appendCodeAndLog(response: ResponseData, builder: StringBuilder, tag: String): Int {
        builder.append(response.rawBody)
        Logger.i(tag, builder.toString())
        return response.resultCode
    }

    /**
     * The two parts (a host and a path) are appended to builder and the whole is logged; the
     * request url is then built in the fresh builder returned, so the log text stays out of it.
     */
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, part1: String, part2: String, tag: String): StringBuilder {
        builder.append(part1)
        builder.append(part2)
        Logger.i(tag, builder.toString())
        return StringBuilder()
    }

    /**
     * value is appended to builder and the whole is logged; a fresh builder is returned.
     */
    @JvmStatic
    fun logAndRestart(value: Any?, builder: StringBuilder, tag: String): StringBuilder {
        builder.append(value)
        Logger.i(tag, builder.toString())
        return StringBuilder()
    }

    /**
     * The Int goes through toUInt, so a negative value wraps: 5u plus -1 adds 4294967295u and
     * overflows back to 4u.
     */
    @JvmStatic
    operator fun UInt.plus(value: Int): UInt =
        this + value.toUInt()

    // Wraps this deque's head plus the offset into the index range of the target deque's storage.
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun ArrayDeque<*>.wrapDequeIndex(offset: Int, target: ArrayDeque<*>): Int =
        target.positiveMod(head + offset)

    /**
     * Int overflow wraps. For 0..9 and 1 the result is 10, the range's exclusive end.
     */
    @JvmStatic
    fun IntRange.endInclusivePlus(value: Int): Int =
        endInclusive + value

    @JvmStatic
    fun commonParamsOf(key1: String, value1: String, key2: String, value2: String): CommonParams {
        val params = CommonParams()
        params.addParam(key1, value1)
        params.addParam(key2, value2)
        return params
    }

    /**
     * Appends to the receiver in place, so the GET url is the whole builder text, including any
     * earlier prefix, and the builder keeps that text afterwards.
     */
    @JvmStatic
    fun StringBuilder.plusAssignUrl(part1: String, part2: String): HttpRequest {
        append(part1)
        append(part2)
        return HttpManager.newGetRequest(this.toString())
    }

    /**
     * format uses the default locale and throws MissingFormatArgumentException if args are too
     * few. The result is appended, and the whole builder becomes the POST url.
     */
    @JvmStatic
    fun plusAssignFormatted(format: String, args: Array<out Any?>, builder: StringBuilder): HttpRequest {
        builder.append(format.format(*args))
        return HttpManager.newPostRequest(builder.toString())
    }

    @JvmStatic
    fun StringBuilder.appendAndPost(part1: String, part2: String): HttpRequest {
        append(part1)
        append(part2)
        return HttpManager.newPostRequest(this.toString())
    }

    /**
     * An index outside 0 until size throws IndexOutOfBoundsException before block runs; otherwise
     * block's result is returned.
     */
    @JvmStatic
    fun <R> ULongArray.getAt(index: Int, block: (ULong) -> R): R {
        return block(this[index])
    }

    @JvmStatic
    fun <R> UShortArray.getAt(index: Int, block: (UShort) -> R): R {
        return block(this[index])
    }

    @JvmStatic
    fun Exception.stackTraceString(builder: StringBuilder): String {
        builder.append(toString())
        return builder.toString()
    }

    /**
     * javaClass.name is the runtime class's binary name, so a nested class gives Outer$Inner after
     * the prefix.
     */
    @JvmStatic
    fun Any.nameTag(prefix: String): String =
        prefix + javaClass.name

    /**
     * put replaces any list already under key, so a second call for one key drops the first list
     * and its items. In a LinkedHashMap the key keeps its first insertion position.
     */
    @JvmStatic
    fun <K, V> LinkedHashMap<K, in ArrayList<V>>.createEmptyList(key: K): ArrayList<V> {
        val list = ArrayList<V>()
        put(key, list)
        return list
    }

    @JvmStatic
    fun <K, V> MutableMap<K, in ArrayList<V>>.createEmptyList(key: K): ArrayList<V> {
        val list = ArrayList<V>()
        put(key, list)
        return list
    }

    @JvmStatic
    fun <V> newSingletonMap(key: String, value: V): HashMap<String, V> {
        return hashMapOf(key to value)
    }

    @JvmStatic
    fun <T> Iterable<T>.toUniqueSet(paramName: String, block: (T) -> String, blockName: String): Iterator<T> =
        iterator()

    @JvmStatic
    fun logWithInt(msg: String, value: Int, tag: String) {
        L.d(tag, msg + value)
    }

    @JvmStatic
    fun logWithString(msg: String, value: String, tag: String) {
        L.d(tag, msg + value)
    }

    @JvmStatic
    fun logConcat(msg: String, value: String, tag: String) {
        L.d(tag, "$msg$value")
    }

    /**
     * The parts are joined with no separator, so any spacing must be inside the parts themselves.
     */
    @JvmStatic
    fun logJoined(part1: String, part2: String, part3: String, part4: String, tag: String) {
        L.d(tag, part1 + part2 + part3 + part4)
    }

    /**
     * The constructor throws IllegalArgumentException for text that is not a valid OID. intern
     * returns a shared instance, so equal identifiers from repeated calls can end up as one
     * object.
     */
    @JvmStatic
    fun String.toOid(): ASN1ObjectIdentifier =
        ASN1ObjectIdentifier(this).intern()

    @JvmStatic
    fun createPostParams(apiName: String, apiVersion: String, key: String, value: String): ApiParams {
        val params = ApiParams(apiName, apiVersion)
        params.putPostData(key, value)
        return params
    }

    @JvmStatic
    fun createSessionParams(apiName: String, apiVersion: String, sessionRequired: Boolean): ApiParams {
        val params = ApiParams(apiName, apiVersion)
        params.setSessionRequire(sessionRequired)
        return params
    }

    @JvmStatic
    fun groupSessionParams(apiName: String, apiVersion: String, sessionRequired: Boolean, groupId: Long): ApiParams {
        val params = ApiParams(apiName, apiVersion)
        params.setSessionRequire(sessionRequired)
        params.setGid(groupId)
        return params
    }

    @JvmStatic
    fun createSessionPostParams(
        apiName: String, apiVersion: String, sessionRequired: Boolean, key: String, value: String
    ): ApiParams {
        val params = ApiParams(apiName, apiVersion)
        params.setSessionRequire(sessionRequired)
        params.putPostData(key, value)
        return params
    }

    /**
     * Writes into the caller's params in place, the Long pair before the String pair.
     */
    @JvmStatic
    fun putLongAndPair(
        longValue: Long, params: ApiParams, longKey: String, key: String, value: String
    ) {
        params.putPostData(longKey, longValue)
        params.putPostData(key, value)
    }

    @JvmStatic
    fun ApiParams.putPairAndInt(
        key1: String, value1: String, intValue: Int, key2: String
    ) {
        putPostData(key1, value1)
        putPostData(key2, intValue)
    }

    /**
     * A null message is appended as the text "null".
     */
    @JvmStatic
    fun Exception.logExceptionMessage(builder: StringBuilder, tag: String) {
        builder.append(message)
        L.e(tag, builder.toString())
    }

    /**
     * Lowercasing uses Locale.ROOT, so the result does not depend on the device locale. When
     * uppercase is true, the hex is kept exactly as the helper returned it.
     */
    @JvmStatic
    fun appendHexAndLog(data: ByteArray, uppercase: Boolean, builder: StringBuilder, tag: String) {
        val hex = ByteUtils2.toHexString(data)
        builder.append(if (uppercase) hex else hex.lowercase(Locale.ROOT))
        L.d(tag, builder.toString())
    }

    @JvmStatic
    fun newBuilder(value1: Int, value2: Int, data: ByteArray): EncryptedRequest.Builder =
        EncryptedRequest.Builder().setAckSn(value1).setCode(value2).setInput(data)

    /**
     * Unlike the other log helpers, the returned builder already starts with header, so the next
     * message needs no prefix append.
     */
    @JvmStatic
    fun StringBuilder.appendIntAndLog(value: Int, tag: String, header: String): StringBuilder {
        append(value)
        L.i(tag, toString())
        return StringBuilder(header)
    }

    /**
     * The same as logExceptionMessage: the message is appended to builder and the whole is logged
     * as an error.
     */
    @JvmStatic
    fun Exception.logError(builder: StringBuilder, tag: String) =
        logExceptionMessage(builder, tag)

    /**
     * The same as logWithInt.
     */
    @JvmStatic
    fun logWithCode(msg: String, code: Int, tag: String) =
        logWithInt(msg, code, tag)

    /**
     * The same as newBuilder: a request builder with its ack sn, code and input set.
     */
    @JvmStatic
    fun newPayloadBuilder(ackSn: Int, code: Int, input: ByteArray): EncryptedRequest.Builder =
        newBuilder(ackSn, code, input)
}
