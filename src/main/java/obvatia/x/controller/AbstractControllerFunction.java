/*
 * Single-method functional interface mapping a T to an R.
 */
package obvatia.x.controller;

@FunctionalInterface
public interface AbstractControllerFunction<T, R> {

    R accept(T t);
}
