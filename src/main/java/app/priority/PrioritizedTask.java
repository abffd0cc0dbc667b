/*
 * Marks tasks that can both be run and be ordered against each other.
 */
package app.priority;

public interface PrioritizedTask<T> extends Comparable<T>, Runnable {}
