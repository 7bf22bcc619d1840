/*
 * Stand-in for the cloud SDK's news internals (the vendor's SDK is not available): takes the
 * answer of the file service for one news resource, stores the file and reports the request's
 * state to the news service.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import org.apache.thrift.TException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.SQLException;

import unnamed.Callback;
import unnamed.ChannelException;
import unnamed.MessageCodec;
import unnamed.NewsResult;
import unnamed.NewsService;
import unnamed.TFileResponse;

public class FileCallback implements Callback<ByteBuffer> {

    private final String uri;
    private final NewsStore newsStore;
    private final NewsService newsService;

    public FileCallback(String uri, NewsStore newsStore, NewsService newsService) {
        this.uri = uri;
        this.newsStore = newsStore;
        this.newsService = newsService;
    }

    @Override
    public void onSuccess(ByteBuffer result) {
        RequestStatus status = RequestStatus.CLIENT_ERROR;
        try {
            TFileResponse response = new TFileResponse();
            MessageCodec.decodeInto(result.array(), response);
            if (response.getResponseInfo() != null && response.getResponseInfo().getStatusId() == 0
                    && response.getContent() != null) {
                if (newsStore.storeResource(uri, response.getContent())) {
                    newsService.setResult(NewsResult.CHANGES);
                }
                status = RequestStatus.OK;
            }
        } catch (TException | IOException | SQLException e) {
            status = RequestStatus.CLIENT_ERROR;
        }
        newsService.setStatus(this, status);
    }

    @Override
    public void onError(ChannelException error) {
        newsService.setStatus(this, RequestStatus.CLIENT_ERROR);
    }
}
