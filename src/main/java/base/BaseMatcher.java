package base;

/**
 * Base of the classes that hold a pattern to match a device or live against.
 */
public abstract class BaseMatcher {
}
