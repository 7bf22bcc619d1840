package unnamed;

import java.util.List;

/**
 * The news service as its clients see it.
 */
public interface ErrorListener extends Service2 {

    /**
     * Fetches new news in the background and reports through the callback.
     */
    void startUpdate(NewsCallback callback, NewsRequestParams params) throws IllegalStateException;

    /**
     * @return the stored news whose files are all downloaded
     */
    List<NewsMessage> getMessages() throws IllegalStateException;
}
