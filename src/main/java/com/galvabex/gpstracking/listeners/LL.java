/*
 * Lets callers implement only onSuccess of L, since onStart and onError do nothing here.
 */
package com.galvabex.gpstracking.listeners;

public abstract class LL<T> implements L<T> {

    @Override
    public void onStart() {}

    @Override
    public void onError(String error) {}
}
