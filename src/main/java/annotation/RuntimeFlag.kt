/*
 * Meta-annotation, retained at runtime, that applies only to annotation classes.
 */
package annotation

@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RuntimeFlag
