/*
 * Holds an ordered, mutable list of segments that prints joined by the separator. add and append
 * change this path in place, while join and copy build a new list. startsWith checks for a prefix
 * and lets "*" match any segment, and trimPrefix uses it to drop that prefix.
 */
package ma.ju.fieldmask.core

class Path(
    val paths: MutableList<Segment> = mutableListOf(),
    val separator: String = "/",
) {

    constructor(vararg segments: String) : this() {
        paths.addAll(segments.map { Segment(it) })
    }

    constructor(vararg segments: Segment) : this() {
        paths.addAll(segments.toList())
    }

    fun add(vararg segment: Segment) = add(segment.toList())

    fun add(segments: List<Segment>) = paths.addAll(segments)

    val size: Int
        get() = paths.size

    /**
     * Mutates and returns this same instance, unlike join, which leaves this path untouched.
     */
    fun append(path: Path) = this.apply {
        paths.addAll(path.paths)
    }

    // A "*" segment on either side matches any segment at that position.
    fun startsWith(vararg segments: Segment) = startsWith(segments.toList())

    fun startsWith(segments: List<Segment>) = when {
        // An empty prefix never matches, so trimPrefix with an empty list returns this unchanged.
        segments.isEmpty() -> false
        paths.size < segments.size -> false
        else -> segments.indices.all { i ->
            segments[i] == paths[i] ||
                    segments[i].value == "*" ||
                    paths[i].value == "*"
        }
    }

    fun trimPrefix(
        segments: List<Segment>,
    ): Path {
        return if (startsWith(segments)) Path(paths.subList(segments.size, paths.size), separator)
        else this
    }

    fun join(
        path: Path,
    ): Path {
        return copy().apply { add(path.paths.toList()) }
    }

    fun join(
        vararg segments: Segment,
    ): Path {
        return copy().apply { add(segments.toList()) }
    }

    /**
     * Only the list is duplicated; the Segment objects inside it are shared between both paths.
     */
    fun copy(separator: String? = null): Path {
        return Path(paths.toMutableList(), separator ?: this.separator)
    }

    override fun toString(): String {
        return paths.joinToString(separator)
    }
}
