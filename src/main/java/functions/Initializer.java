/*
 * A single factory call whose returned value a Lazy caches. The test shows that a lambda works
 * too.
 */
package functions;

public interface Initializer {
    Object invoke();
}
