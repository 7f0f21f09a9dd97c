/*
 * Single-method contract that yields a boolean from check.
 */
package support.check;

public interface ValueCheck {
    boolean check();
}
