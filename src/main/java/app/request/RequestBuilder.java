package app.request;

/**
 * Self-typed builder over {@link BaseRequestBuilder}.
 *
 * @param <TranscodeType> the type of the resulting resource
 */
public final class RequestBuilder<TranscodeType>
        extends BaseRequestBuilder<RequestBuilder<TranscodeType>, TranscodeType> {
}
