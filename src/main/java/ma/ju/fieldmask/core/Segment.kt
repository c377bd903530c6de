package ma.ju.fieldmask.core

data class Segment(
    val value: String,
    val alias: String = value,
    val arguments: Map<String, Any> = mutableMapOf()
) {

    /**
     * An alias equal to the value or blank counts as no alias, so field falls back to value.
     */
    val aliased = value != alias && alias.isNotBlank()

    val field
        get() = if (aliased) alias else value

    override fun toString() = value

    /**
     * Equality and hash use only value, so segments differing just in alias or arguments are
     * equal, and "a" with alias "b" matches plain "a".
     */
    override fun equals(other: Any?) =
        (other is Segment) && value == other.value

    override fun hashCode() = value.hashCode()

    companion object {

        // One parser instance is shared by every call through the companion.
        private val parser: FieldQueryParser = FieldQueryParser()

        /**
         * Parses the given values into a list of [Segment]s.
         *
         * This function takes the values and creates a list of [Segment]s
         * by converting each value to a [Segment] using the [from] function.
         *
         * @param segments The values to be converted into [Segment]s.
         * @return A list of [Segment]s created from the input values.
         */
        fun from(vararg segments: String) = from(segments.toList())

        /**
         * Parses the given list of values into a list of [Segment]s.
         *
         * This function takes a list of values and creates a list of [Segment]s
         * by converting each value to a [Segment] using the [from] function.
         *
         * @param segments The list of values to be converted into [Segment]s.
         * @param separator The separator used to split the value if it contains multiple segments.
         * @return A list of [Segment]s created from the input values.
         */
        fun from(segments: List<String>, separator: String = "/"): List<Segment> {
            return segments.map { from(it, separator) }
        }

        /**
         * Parses a segment from the given value.
         *
         * This function parses a segment from the provided value. If the value is a single
         * segment, it returns the segment. If the value contains multiple segments, it throws
         * an exception.
         *
         * @param value The value containing the segment to be parsed.
         * @param separator The separator used to split the value if it contains multiple segments.
         * @return The parsed segment.
         * @throws [ParseException] if the value contains multiple segments or if it cannot be parsed into a single segment.
         * @suppress
         */
        fun from(value: String, separator: String = "/"): Segment {
            return parser.parse(value, separator)
                .let {
                    // Exactly one path of exactly one segment is accepted; "a/b" yields one path
                    // of two segments and throws, as does input parsing to several paths.
                    if (it.size == 1 && it.first().paths.size == 1) {
                        it.first().paths.first()
                    } else {
                        throw ParseException("Invalid segment: $value. Returned [$it] expected single segment")
                    }
                }
        }
    }
}
