/*
 * Declares the interface b_2, which extends c_2 and adds no members.
 */
package p4

interface b_2: c_2 {

}
