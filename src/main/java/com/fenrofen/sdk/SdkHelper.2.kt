package com.fenrofen.sdk

import com.tuya.sdk.bluetooth.o0000oOo
import com.tuya.sdk.bluetooth.o0O0oo00
import com.tuya.sdk.bluetooth.o0OooO0

/*
 * The last part of SdkHelper.kt that is not merged: these members need helpers of the Tuya SDK's
 * bluetooth package (o0000oOo, o0O0oo00, o0OooO0), which the tree does not hold and which only
 * that package would call; com.tuya.sdk.bluetooth stays out of the build (see README), so this
 * file is not compiled. Its other members stand in SdkHelper.kt.
 */
object SdkHelper {
    /**
     * The hex form of data is appended to builder before logging, so the logged text is builder's
     * earlier content followed by the hex.
     */
    @JvmStatic
    fun appendHexAndLog(data: ByteArray, uppercase: Boolean, builder: StringBuilder, tag: String) {
        builder.append(o0OooO0.OooO00o(data, uppercase))
        o0O0oo00.OooO00o(tag, builder.toString())
    }

    @JvmStatic
    fun newBuilder(value1: Int, value2: Int, data: ByteArray): o0000oOo.OooO00o =
        o0000oOo.OooO00o().OooO00o(value1).OooO0OO(value2).OooO00o(data)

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
}
