/*
 * Declares two private functions that always throw UnsupportedOperationException and ignore their
 * monitor argument.
 */
package q4

private fun a(monitor: Any) {
    throw UnsupportedOperationException("This function can only be used privately")
}

private fun b(monitor: Any) {
    throw UnsupportedOperationException("This function can only be used privately")
}
