/*
 * A final class with no members, so it holds nothing to read.
 */
package common.awssnspush;

public final class EmptyHolder {
}
