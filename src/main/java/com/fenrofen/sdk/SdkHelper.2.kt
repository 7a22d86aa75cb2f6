package com.fenrofen.sdk

import com.tuya.bouncycastle.asn1.ASN1ObjectIdentifier
import com.tuya.sdk.bluetooth.o0000oOo
import com.tuya.sdk.bluetooth.o0O0oo00
import com.tuya.sdk.bluetooth.o0OooO0
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.common.utils.L

/*
 * The Tuya half of SdkHelper.kt: these members need the Tuya SDK's types (L, ApiParams, the
 * com.tuya.sdk.bluetooth helpers, the relocated bouncycastle), which are not in the tree yet, and
 * only Tuya code calls them. Issue 9 merges them back into SdkHelper.kt, as the part files were
 * merged, once those types build; until then this file is not compiled.
 */
object SdkHelper {
    @JvmStatic
    fun logWithInt(msg: String, value: Int, tag: String) {
        L.d(tag, msg + value)
    }

    @JvmStatic
    fun logWithString(msg: String, value: String, tag: String) {
        L.d(tag, msg + value)
    }

    @JvmStatic
    fun logJoined(part1: String, part2: String, part3: String, part4: String, tag: String) {
        L.d(tag, part1 + part2 + part3 + part4)
    }

    /**
     * The hex form of data is appended to builder before logging, so the logged text is builder's
     * earlier content followed by the hex.
     */
    @JvmStatic
    fun appendHexAndLog(data: ByteArray, uppercase: Boolean, builder: StringBuilder, tag: String) {
        builder.append(o0OooO0.OooO00o(data, uppercase))
        o0O0oo00.OooO00o(tag, builder.toString())
    }

    /**
     * Interning returns one shared instance per identifier; text that is not a valid dotted
     * identifier throws.
     */
    @JvmStatic
    fun String.toOid(): ASN1ObjectIdentifier =
        ASN1ObjectIdentifier(this).intern()

    @JvmStatic
    fun newBuilder(value1: Int, value2: Int, data: ByteArray): o0000oOo.OooO00o =
        o0000oOo.OooO00o().OooO00o(value1).OooO0OO(value2).OooO00o(data)

    @JvmStatic
    fun postParams(apiName: String, apiVersion: String, key: String, value: String): ApiParams {
        val params = ApiParams(apiName, apiVersion)
        params.putPostData(key, value)
        return params
    }

    @JvmStatic
    fun sessionParams(apiName: String, apiVersion: String, sessionRequired: Boolean): ApiParams {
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
    fun sessionPostParams(
        apiName: String, apiVersion: String, sessionRequired: Boolean, key: String, value: String
    ): ApiParams {
        val params = ApiParams(apiName, apiVersion)
        params.setSessionRequire(sessionRequired)
        params.putPostData(key, value)
        return params
    }

    /**
     * The receiver is logged with value appended, then a fresh builder starting with header is
     * returned; the receiver is not cleared.
     */
    @JvmStatic
    fun StringBuilder.appendIntAndLog(value: Int, tag: String, header: String): StringBuilder {
        append(value)
        o0O0oo00.OooO0Oo(tag, toString())
        return StringBuilder(header)
    }

    @JvmStatic
    fun putLongAndPair(
        longValue: Long, params: ApiParams, longKey: String, key: String, value: String
    ) {
        // The long pair is stored before the string pair; with equal keys the later put decides
        // the stored value.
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

    @JvmStatic
    fun Exception.appendMessageAndLog(builder: StringBuilder, tag: String) {
        builder.append(message)
        L.e(tag, builder.toString())
    }
}
