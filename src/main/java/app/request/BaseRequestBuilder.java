package app.request;

/**
 * Base of the self-typed request builders.
 *
 * @param <S> the concrete builder type
 * @param <T> the type of the resulting resource
 */
public abstract class BaseRequestBuilder<S, T> {
}
