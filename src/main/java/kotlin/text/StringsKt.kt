/*
 * Wraps single kotlin.text functions, each with one argument fixed, such as the pad character, the
 * replacement character or the searched text.
 */
@file:JvmMultifileClass
@file:JvmName("StringsKt")

package kotlin.text

fun a(string: String, char: Char): Boolean =
        string.contains(char)

fun b(string: String): String =
        string.drop(1)

fun c(sequence: CharSequence, char: Char): Boolean =
        sequence.endsWith(char)

/**
 * Finds [char] in [sequence]; when bit 1 of [defaultsMask] is set the search starts at 0 instead of [startIndex].
 */
fun d(sequence: CharSequence, char: Char, startIndex: Int, defaultsMask: Int): Int =
        sequence.indexOf(char, if ((defaultsMask and 0x2) != 0) 0 else startIndex)

/**
 * Pads on the left with zeros only when the string is shorter than length: e("7", 3) is "007", and
 * a string already at that length comes back unchanged.
 */
fun e(string: String, length: Int): String =
        string.padStart(length, '0')

fun f(string: String, offset: Int, length: Int): Boolean =
        string.regionMatches(offset, "Infinity", 0, length, ignoreCase = true)

fun g(count: Int): String =
        "[]".repeat(count)

fun h(string: String, oldChar: Char): String =
        string.replace(oldChar, '/')

fun i(string: String, delimiters: CharArray): List<String> =
        string.split(*delimiters)

fun j(sequence: CharSequence): Boolean =
        sequence.startsWith('-')

fun k(string: String): Boolean =
        string.startsWith("+")

fun l(string: String): String =
        string.substringAfter('$')

fun m(string: String, delimiter: String): String =
        string.substringAfter(delimiter)

/**
 * With no dot, n returns the empty string while o returns the whole string. For "a.b.c" both give
 * "c", and p gives "a.b".
 */
fun n(string: String): String =
        string.substringAfterLast('.', "")

fun o(string: String): String =
        string.substringAfterLast('.')

fun p(string: String): String =
        string.substringBeforeLast(".")
