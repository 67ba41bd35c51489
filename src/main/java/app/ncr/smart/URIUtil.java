/*
 * Declares an empty public class with no fields or methods.
 */
package app.ncr.smart;

public class URIUtil {
}
