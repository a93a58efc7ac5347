package p4

/**
 * Adds no members of its own; everything comes from a_2.
 */
interface c_2: a_2 {

}
