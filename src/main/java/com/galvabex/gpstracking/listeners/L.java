package com.galvabex.gpstracking.listeners;

/**
 * Listener que se utiliza para llamar
 * la funcion de respuestas para las apis
 * sin la necesidad de crear clases extras
 */
public interface L<T> {

    void onStart();
    void onSuccess(T result);
    /**
     * Callers may pass an empty string, so don't rely on this text.
     */
    void onError(String error);
}
