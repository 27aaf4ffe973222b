/*
 * No-argument hook; LoginAction calls each registered one once, when it finishes.
 */
package alnovio;

public interface Callback {
    void call();
}
