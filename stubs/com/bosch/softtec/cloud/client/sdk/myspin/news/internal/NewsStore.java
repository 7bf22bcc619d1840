/*
 * Stand-in for the cloud SDK's news internals (the vendor's SDK is not available): the stored
 * news. Records live in the news database; each message has a directory under the storage path
 * holding its index.html, its icon and its downloaded resources.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import unnamed.Callback2;
import unnamed.NewsMessage;
import unnamed.NewsMessage2;
import unnamed.PersistenceHandler;
import unnamed.PersistenceService;
import unnamed.Priority;

public class NewsStore extends PersistenceHandler<NewsDatabaseHelper> {

    private static final String CONTENT_FILE = "index.html";
    private static final String ICON_FILE = "icon";

    private final File storageDirectory;

    public NewsStore(PersistenceService persistenceService) {
        super(NewsDatabaseHelper.class, persistenceService);
        this.storageDirectory = new File(persistenceService.getStoragePath());
    }

    /**
     * Removes the messages whose expiry date has passed; the callback gets whether any was removed.
     */
    public void removeExpiredNews(Callback2<Boolean> callback) {
        performOnDatabase(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                long now = System.currentTimeMillis() / 1000;
                boolean removed = false;
                for (InternalNewsMessage message : messages().queryForAll()) {
                    if (message.getExpiryDate() > 0 && message.getExpiryDate() < now) {
                        remove(message.getMessageId());
                        removed = true;
                    }
                }
                return removed;
            }
        }, callback);
    }

    public void clearNewsAsync(Callback2<Boolean> callback) {
        performOnDatabase(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return clearNews();
            }
        }, callback);
    }

    /**
     * @return true if any message was removed
     */
    public boolean clearNews() throws SQLException, IOException {
        boolean removed = false;
        for (InternalNewsMessage message : messages().queryForAll()) {
            remove(message.getMessageId());
            removed = true;
        }
        return removed;
    }

    public void getMissingResources(Callback2<List<NewsResource>> callback) {
        performOnDatabase(new Callable<List<NewsResource>>() {
            @Override
            public List<NewsResource> call() throws Exception {
                return resources().queryForEq("downloaded", false);
            }
        }, callback);
    }

    /**
     * @return the messages all of whose resources are downloaded, newest first
     */
    public List<NewsMessage> getCompleteNewsMessages() throws SQLException {
        List<NewsMessage> result = new ArrayList<>();
        for (InternalNewsMessage message : messages().queryBuilder().orderBy("publishDate", false).query()) {
            if (resources().queryBuilder().where().eq("messageId", message.getMessageId()).and()
                    .eq("downloaded", false).countOf() == 0) {
                File directory = directory(message.getMessageId());
                result.add(new NewsMessage(message.getMessageId(), message.getHeadline(), message.getSummary(),
                        message.getAuthor(), message.getPublishDate(), Priority.fromValue(message.getPriority()),
                        directory.getAbsolutePath(),
                        message.hasIcon() ? new File(directory, ICON_FILE).getAbsolutePath() : null));
            }
        }
        return result;
    }

    /**
     * Removes the stored messages that are not among the available ones.
     *
     * @return the ids of the removed messages
     */
    public Set<Long> removeUnavailableNews(Set<Long> available) throws SQLException, IOException {
        Set<Long> removed = new HashSet<>();
        for (InternalNewsMessage message : messages().queryForAll()) {
            if (!available.contains(message.getMessageId())) {
                remove(message.getMessageId());
                removed.add(message.getMessageId());
            }
        }
        return removed;
    }

    /**
     * Stores the messages with their content and icon; their resources are recorded as missing.
     */
    public void storeNews(final Set<InternalNewsMessage> newsMessages, Callback2<Set<InternalNewsMessage>> callback) {
        performOnDatabase(new Callable<Set<InternalNewsMessage>>() {
            @Override
            public Set<InternalNewsMessage> call() throws Exception {
                for (InternalNewsMessage message : newsMessages) {
                    remove(message.getMessageId());
                    NewsMessage2 source = message.getSource();
                    File directory = directory(message.getMessageId());
                    if (!directory.isDirectory() && !directory.mkdirs()) {
                        throw new IOException("Couldn't create directory " + directory);
                    }
                    String content = source.getContent() != null ? source.getContent() : "";
                    write(new File(directory, CONTENT_FILE), content.getBytes(Charset.forName("UTF-8")));
                    if (source.isIconSet()) {
                        write(new File(directory, ICON_FILE), source.getIconBytes());
                    }
                    messages().create(message);
                    for (NewsResource resource : message.getAssociatedResourceUris()) {
                        resources().create(resource);
                    }
                }
                return newsMessages;
            }
        }, callback);
    }

    /**
     * Stores a downloaded resource in the directory of every message that refers to it.
     *
     * @return true if a message has all its resources now
     */
    public boolean storeResource(String uri, byte[] content) throws SQLException, IOException {
        boolean completed = false;
        for (NewsResource resource : resources().queryForEq("uri", uri)) {
            File directory = directory(resource.getMessageId());
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("Couldn't create directory " + directory);
            }
            write(new File(directory, resource.getFileName()), content);
            resource.setDownloaded(true);
            resources().update(resource);
            completed |= resources().queryBuilder().where().eq("messageId", resource.getMessageId()).and()
                    .eq("downloaded", false).countOf() == 0;
        }
        return completed;
    }

    private void remove(long messageId) throws SQLException {
        messages().deleteById(messageId);
        List<NewsResource> stale = resources().queryForEq("messageId", messageId);
        resources().delete(stale);
        File directory = directory(messageId);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        directory.delete();
    }

    private File directory(long messageId) {
        return new File(storageDirectory, String.valueOf(messageId));
    }

    private Dao<InternalNewsMessage, Long> messages() throws SQLException {
        return databaseHelper.getDao(InternalNewsMessage.class);
    }

    private Dao<NewsResource, Long> resources() throws SQLException {
        return databaseHelper.getDao(NewsResource.class);
    }

    private static void write(File file, byte[] content) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
    }
}
