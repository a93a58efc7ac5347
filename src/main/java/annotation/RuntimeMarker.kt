/*
 * Runtime-retained meta-annotation that can only be placed on other annotation classes.
 */
package annotation

@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RuntimeMarker
