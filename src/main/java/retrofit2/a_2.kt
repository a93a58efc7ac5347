package retrofit2

/**
 * Reified T lets callers write a<Foo>() instead of passing Foo's Class to g.
 */
inline fun <reified T> s_2.a(): T {
    return this.g(T::class.java)
}
