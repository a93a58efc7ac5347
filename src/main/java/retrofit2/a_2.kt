package retrofit2

/**
 * Reified T lets callers write a<Foo>() instead of passing Foo's Class to create.
 */
inline fun <reified T> Retrofit.a(): T {
    return this.create(T::class.java)
}
