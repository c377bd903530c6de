package ma.ju.fieldmask.core

/**
 * Parses field queries: comma-separated paths of segments joined by a separator, each segment
 * written `[alias:]name[(argument: value, ...)]`.
 *
 * Holds no state, so one instance can serve any number of calls.
 */
class FieldQueryParser {

    /**
     * Parses the given field query into its paths.
     *
     * @param value The query, such as `a/b, small:pic(size: 64)/url`.
     * @param separator The separator between the segments of a path.
     * @return One [Path] per comma-separated path, each joined by [separator].
     * @throws [ParseException] if the query is empty or does not follow the syntax.
     */
    fun parse(value: String, separator: String = "/"): List<Path> = Reader(value, separator).query()

    /** Reads one query, keeping its position in the text. */
    private class Reader(private val text: String, private val separator: String) {

        private var pos = 0

        fun query(): List<Path> {
            // A query needs at least one path, so empty or blank input fails inside
            // `name("segment")` before any comma is tried.
            val paths = mutableListOf(path())
            while (skip(",")) paths.add(path())
            // Catches trailing text, such as the second word in "a b", that no rule consumed.
            if (!atEnd()) fail("',' or end of input")
            return paths
        }

        private fun path(): Path {
            val segments = mutableListOf(segment())
            while (skip(separator)) segments.add(segment())
            return Path(segments, separator)
        }

        private fun segment(): Segment {
            val first = name("segment")
            // With no alias, `first` is the field name and doubles as the alias passed to
            // [Segment].
            val name = if (skip(":")) name("field name after alias") else first
            // Keeps arguments in query order. A repeated argument name overwrites the earlier
            // value but keeps its original position.
            val arguments = linkedMapOf<String, Any>()
            if (skip("(")) {
                do {
                    val argument = name("argument name")
                    expect(":")
                    arguments[argument] = value()
                } while (skip(","))
                expect(")")
            }
            return Segment(name, first, arguments)
        }

        private fun value(): Any {
            if (!skip("\"")) {
                val word = name("argument value")
                // Int is tried before Long, and Long before Double, so 64 stays Int, 5000000000
                // becomes Long and 1.5 becomes Double. Only exactly "true" or "false" become
                // Boolean.
                return word.toIntOrNull() ?: word.toLongOrNull() ?: word.toDoubleOrNull()
                    ?: word.toBooleanStrictOrNull() ?: word
            }
            // Quoted text is taken verbatim up to the next quote, with no escapes. It may hold
            // commas, colons, whitespace and the separator.
            val end = text.indexOf('"', pos)
            if (end < 0) fail("closing '\"'")
            return text.substring(pos, end).also { pos = end + 1 }
        }

        private fun name(expected: String): String {
            skipWhitespace()
            val start = pos
            while (pos < text.length && isNameChar()) pos++
            if (pos == start) fail(expected)
            return text.substring(start, pos)
        }

        // A name also stops at a multi-character separator. An empty separator matches at every
        // position, so every name comes out empty and parsing fails.
        private fun isNameChar() =
            !text[pos].isWhitespace() && text[pos] !in ",:()\"" && !text.startsWith(separator, pos)

        private fun skip(token: String): Boolean {
            skipWhitespace()
            // Whitespace is consumed even when the token is absent, so spaces are allowed around
            // every token.
            return text.startsWith(token, pos).also { if (it) pos += token.length }
        }

        private fun expect(token: String) {
            if (!skip(token)) fail("'$token'")
        }

        private fun atEnd(): Boolean {
            skipWhitespace()
            return pos == text.length
        }

        private fun skipWhitespace() {
            while (pos < text.length && text[pos].isWhitespace()) pos++
        }

        private fun fail(expected: String): Nothing =
            throw ParseException("Expected $expected at position $pos in \"$text\"")
    }
}
