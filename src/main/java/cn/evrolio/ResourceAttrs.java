/*
 * Declares an empty final class with no fields or methods.
 */
package cn.evrolio;

public final class ResourceAttrs {
}
