@file:JvmMultifileClass
@file:JvmName("CollectionsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.collections

import java.util.EnumSet

fun <T> a(collection: MutableCollection<in T>, elements: Iterable<T>) {
    collection.addAll(elements)
}

fun <T> b(collection: MutableCollection<in T>, elements: Sequence<T>) {
    collection.addAll(elements)
}

/**
 * Yields the size of a Collection, or 10 as a capacity guess for other iterables.
 */
@PublishedApi
internal fun c(iterable: Iterable<*>): Int =
        iterable.collectionSizeOrDefault(10)

fun d(iterable: Iterable<Any?>, buffer: StringBuilder, separator: String): Appendable =
        iterable.joinTo(buffer, separator)

/**
 * Joins [iterable] to a string. Each set bit of [defaultsMask] replaces the matching argument by its
 * default value, in this order: separator, prefix, postfix, limit, truncated and transform.
 * Without its default, the limit is 0 and a missing truncation marker is appended as the text "null".
 */
fun e(
        iterable: Iterable<Any?>,
        separator: String,
        prefix: String,
        postfix: String,
        transform: ((Any?) -> CharSequence)?,
        defaultsMask: Int
): String =
        iterable.joinToString(
                separator = if ((defaultsMask and 0x1) != 0) ", " else separator,
                prefix = if ((defaultsMask and 0x2) != 0) "" else prefix,
                postfix = if ((defaultsMask and 0x4) != 0) "" else postfix,
                limit = if ((defaultsMask and 0x8) != 0) -1 else 0,
                truncated = if ((defaultsMask and 0x10) != 0) "..." else "null",
                transform = if ((defaultsMask and 0x20) != 0) null else transform
        )

/**
 * Throws NoSuchElementException on an empty list.
 */
fun f(list: ArrayList<*>): Any? =
        list.last()

@SinceKotlin("1.4")
fun <T : Comparable<T>> g(list: ArrayList<T>): T? =
        list.minOrNull()

fun <E : Enum<E>> h(set: EnumSet<E>, predicate: (E) -> Boolean) {
    // Removes every element for which predicate is false.
    set.retainAll(predicate)
}

fun <T> i(collection: Collection<T>): List<T> =
        collection.toList()

/**
 * The result is as long as the shorter input; extra elements of the longer one are dropped.
 */
fun <T, R> j(iterable: Iterable<T>, list: ArrayList<R>): List<Pair<T, R>> =
        iterable.zip(list)
