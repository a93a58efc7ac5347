/*
 * Declares an empty package-private interface carrying the non-null annotation.
 */
package okhttp3;

import okhttp3.internal.annotations.EverythingIsNonNull;

@EverythingIsNonNull
interface b_2 {
}
