/*
 * String and CharArray helpers that mirror standard-library text functions, mostly by casting to
 * java.lang.String and calling its methods. Case-insensitive prefix, suffix and region checks go
 * through regionMatches. replace, repeat, isBlank and case-insensitive replaceChar loop over the
 * characters themselves. The file-wide suppression lets the code reach internal members such as
 * AbstractList.checkBoundsIndexes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
public inline fun CharArray.charArrayToString(): String = String(this)

public val String.Companion.CASE_INSENSITIVE_ORDER: Comparator<String>
    inline get() = java.lang.String.CASE_INSENSITIVE_ORDER

public fun String.startsWith(prefix: String, ignoreCase: Boolean = false): Boolean {
    if (!ignoreCase) {
        return (this as java.lang.String).startsWith(prefix)
    }

    // If the prefix is longer than this string, Java's regionMatches returns false rather than
    // throwing.
    return regionMatches(0, prefix, 0, prefix.length, ignoreCase)
}

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
public fun CharArray.charArrayRangeToString(startIndex: Int, endIndex: Int): String {
    // Rejects a reversed range or one outside 0..size before copying, because the String
    // constructor takes a count rather than an end index.
    AbstractList.checkBoundsIndexes(startIndex, endIndex, size)
    return String(this, startIndex, endIndex - startIndex)
}

public fun String.replaceChar(oldChar: Char, newChar: Char, ignoreCase: Boolean = false): String =
        if (!ignoreCase)
            (this as java.lang.String).replace(oldChar, newChar)
        else
            buildString(length) {
                // Compares each char with case ignored, so with oldChar 'a' both 'a' and 'A'
                // become newChar.
                this@replaceChar.forEach { c -> append(if (c.equals(oldChar, ignoreCase)) newChar else c) }
            }

public fun String.startsWithAt(prefix: String, index: Int, ignoreCase: Boolean = false): Boolean {
    if (!ignoreCase) {
        return (this as java.lang.String).startsWith(prefix, index)
    }

    return regionMatches(index, prefix, 0, prefix.length, ignoreCase)
}

public inline fun CharSequence.repeat(n: Int): String {
    when {
        n < 0 ->
            throw IllegalArgumentException("Count 'n' must be non-negative, but was $n.")
        n == 0 ->
            return ""
        n == 1 ->
            return toString()
    }

    // Reached only for n >= 2. An empty sequence gives "", and a single char fills a CharArray
    // directly. Otherwise the builder is presized to n * length, so "ab".repeat(3) reserves 6 and
    // yields "ababab".
    when (length) {
        0 -> return ""
        1 -> {
            val c = this[0]
            return String(CharArray(n) { c })
        }
        else -> {
            val sb = buildString(n * length) { for (i in 1..n) append(this@repeat) }
            return sb.toString()
        }
    }
}


public fun String.regionMatches(thisOffset: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean = false): Boolean  =
        if (!ignoreCase)
            (this as java.lang.String).regionMatches(thisOffset, other, otherOffset, length)
        else
            (this as java.lang.String).regionMatches(ignoreCase, thisOffset, other, otherOffset, length)


/**
 * Returns `true` if this char sequence is empty (contains no characters) or consists solely of whitespace characters.
 *
 * Whitespace characters are defined as by [Char.isWhitespace].
 */
public inline fun CharSequence.isBlank(): Boolean {
    for (index in indices) {
        if (!this[index].isWhitespace()) return false
    }
    return true
}


/**
 * Two nulls are equal, but a null and a non-null are not.
 */
public inline fun nullSafeEquals(first: String?, second: String?, ignoreCase: Boolean): Boolean {
    if (first == null) return second == null
    return if (!ignoreCase) first == second else first.equals(second, ignoreCase = true)
}

public fun String.replace(oldValue: String, newValue: String, ignoreCase: Boolean = false): String {
    // Return this String if the given oldValue is not found.
    val occurrenceIndex: Int = this.indexOf(oldValue, 0, ignoreCase)
    if (occurrenceIndex < 0)
        return this

    // Advance by at least one char so an empty oldValue still moves forward.
    val searchStep = oldValue.length.coerceAtLeast(1)
    // oldValue was found, so length - oldValue.length is never negative, and a negative sum can
    // only come from Int overflow.
    val bufferLength = this.length - oldValue.length + newValue.length
    if (bufferLength < 0) throw OutOfMemoryError()

    val buffer = StringBuilder(bufferLength)

    var index = 0
    var occurrenceIndex_ = occurrenceIndex
    do {
        buffer.append(this, index, occurrenceIndex_).append(newValue)
        index = occurrenceIndex_ + oldValue.length
        // Only an empty oldValue can put a match at the very end, and breaking here stops a search
        // from starting past the string. For example, replacing "" with "N" in "ab" matches at 0,
        // 1 and 2 and gives "NaNbN".
        if (occurrenceIndex_ >= this.length) break
        // Searches again from one step after the current match start. Replacing "a" with "b" in
        // "aXa" finds 0, then 2, then -1, which ends the loop, and the result is "bXb".
        occurrenceIndex_ = this.indexOf(oldValue, occurrenceIndex_ + searchStep, ignoreCase)
    } while (occurrenceIndex_ > 0)

    // Appends whatever follows the last match.
    return buffer.append(this, index, this.length).toString()
}

/**
 * Indicates whether this string ends with the specified [suffix].
 *
 * @param ignoreCase `true` to ignore character case when comparing strings. By default `false`.
 */
public fun String.endsWith(suffix: String, ignoreCase: Boolean = false): Boolean {
    if (!ignoreCase)
        return (this as java.lang.String).endsWith(suffix)
    else
        return regionMatches(length - suffix.length, suffix, 0, suffix.length, ignoreCase = true)
}
