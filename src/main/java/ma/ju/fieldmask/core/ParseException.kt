package ma.ju.fieldmask.core

/**
 * Thrown when text cannot be parsed into paths or segments; the message says what was
 * expected and where.
 */
class ParseException(message: String) : RuntimeException(message)
