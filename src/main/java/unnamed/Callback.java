/*
 * Completion handler for one asynchronous request: one method for a result, one for a failure.
 */
package unnamed;

public interface Callback<ResponseType> {

    void onSuccess(ResponseType result);

    void onError(ChannelException error);
}
