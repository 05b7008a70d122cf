package app.core;

/**
 * 占位符
 */
public final class Placeholder2 {

}
