/*
 * Stand-in for the factory of ExoPlayer's okhttp extension, which no registry serves at ExoPlayer
 * 2.19.1: its data sources read a URL through the given OkHttp client, sending the DataSpec's
 * request headers (ExoPlayer's Icy-MetaData among them) and handing the response headers back.
 * Only the constructor that the app calls is here.
 */
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDataSourceFactory implements DataSource.Factory {

    private final Call.Factory callFactory;
    @Nullable
    private final String userAgent;
    @Nullable
    private final TransferListener listener;

    /**
     * Unlike ExoPlayer's own factory, which uses the given Call.Factory as it is, this rebuilds an
     * OkHttpClient with no read timeout.
     */
    public OkHttpDataSourceFactory(Call.Factory callFactory, @Nullable String userAgent,
                                   @Nullable TransferListener listener) {
        // A live stream may pause longer than OkHttp's default read timeout while the player's
        // buffer is full.
        this.callFactory = callFactory instanceof OkHttpClient
                ? ((OkHttpClient) callFactory).newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build()
                : callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        OkHttpDataSource dataSource = new OkHttpDataSource();
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }

    /**
     * Extends only BaseDataSource, whereas ExoPlayer's OkHttpDataSource also implements
     * HttpDataSource, so setRequestProperty and getResponseCode are not available.
     */
    private final class OkHttpDataSource extends BaseDataSource {
        @Nullable
        private Uri uri;
        @Nullable
        private Response response;
        @Nullable
        private InputStream stream;
        private long bytesRemaining;
        private boolean opened;

        OkHttpDataSource() {
            super(/* isNetwork= */ true);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            transferInitializing(dataSpec);
            Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
            for (Map.Entry<String, String> header : dataSpec.httpRequestHeaders.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            if (userAgent != null) {
                request.header("User-Agent", userAgent);
            }
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                request.header("Range", "bytes=" + dataSpec.position + "-"
                        + (dataSpec.length == C.LENGTH_UNSET ? "" : dataSpec.position + dataSpec.length - 1));
            }
            response = callFactory.newCall(request.build()).execute();
            if (!response.isSuccessful()) {
                int code = response.code();
                close();
                // ExoPlayer's class throws HttpDataSource.InvalidResponseCodeException here; this
                // throws a plain IOException instead.
                throw new IOException("HTTP " + code + " for " + dataSpec.uri);
            }
            stream = response.body().byteStream();
            long skip = response.code() == 200 ? dataSpec.position : 0;
            // A server that ignores the range starts at the beginning.
            if (skip > 0 && stream.skip(skip) != skip) {
                throw new IOException("stream ends before " + skip);
            }
            long contentLength = response.body().contentLength();
            bytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
                    : contentLength == -1 ? C.LENGTH_UNSET : contentLength - skip;
            opened = true;
            transferStarted(dataSpec);
            return bytesRemaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) {
                return 0;
            }
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            int toRead = bytesRemaining == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesRemaining);
            int read = stream.read(buffer, offset, toRead);
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= read;
            }
            bytesTransferred(read);
            return read;
        }

        @Nullable
        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return response == null ? Collections.emptyMap() : response.headers().toMultimap();
        }

        @Override
        public void close() {
            if (response != null) {
                response.close();
                response = null;
                stream = null;
            }
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }
}
