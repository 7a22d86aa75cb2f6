/*
 * Wraps the standard library's copyInto for Int, Long, object and Short arrays, and adds a joinTo
 * call with angle-bracket affixes. copyInto copies elements from startIndex up to but not
 * including endIndex into destination, starting at destinationOffset.
 */
@file:JvmMultifileClass
@file:JvmName("ArraysKt")

package kotlin.collections

/**
 * Out-of-range offsets or indices throw IndexOutOfBoundsException. For example, a(src, dst, 2, 0,
 * 3) puts src[0], src[1] and src[2] into dst[2] through dst[4].
 */
@SinceKotlin("1.3")
fun a(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
fun b(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
fun c(source: Array<out Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
fun d(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * Appends the elements of [array] to [buffer] between angle brackets, using the default separator.
 */
fun e(array: Array<out Any?>, buffer: StringBuilder, transform: ((Any?) -> CharSequence)?) {
    array.joinTo(buffer, prefix = "<", postfix = ">", transform = transform)
}
