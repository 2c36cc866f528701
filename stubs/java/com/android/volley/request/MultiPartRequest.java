/*
 * Builds the whole multipart/form-data body in memory when Volley asks for getBody: the string
 * params first, then each file copied into the buffer, then the closing boundary. VolleyPlus
 * instead writes the parts to the connection in its own network stack. Here the whole upload is
 * held in memory, and the progress listener counts bytes copied into that buffer, all of them
 * before anything is sent.
 */
package com.android.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for VolleyPlus's MultiPartRequest (VolleyPlus is not served by any registry), a small
 * working replacement over the served Volley: a request whose body is multipart/form-data made of
 * the string params and the files added to it (read from disk when the body is built). The
 * subclass parses the reply in parseNetworkResponse; the answer goes to the listener. The progress
 * listener hears how many file bytes have gone into the body.
 */
public abstract class MultiPartRequest<T> extends Request<T> {

    /** Hears upload progress in bytes. */
    public interface ProgressListener {
        void onProgress(long transferredBytes, long totalSize);
    }

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String CRLF = "\r\n";

    private final Response.Listener<T> mListener;
    private final Map<String, String> mStringParams = new LinkedHashMap<>();
    private final Map<String, String> mFileParams = new LinkedHashMap<>();
    private final String mBoundary;
    private ProgressListener mProgressListener;
    private int mFileCount = 0;

    public MultiPartRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        StringBuilder builder = new StringBuilder("----VolleyBoundary");
        Random random = new Random();
        for (int i = 0; i < 16; i++) {
            builder.append(Integer.toHexString(random.nextInt(16)));
        }
        mBoundary = builder.toString();
        setShouldCache(false);
    }

    public MultiPartRequest<T> addStringParam(String name, String value) {
        mStringParams.put(name, value);
        return this;
    }

    /**
     * Adds the file at filePath as a part named name. Several files may share one part name.
     */
    public MultiPartRequest<T> addFile(String name, String filePath) {
        // The map key keeps same-named parts apart; the part name is restored when writing.
        mFileParams.put((mFileCount++) + ":" + name, filePath);
        return this;
    }

    public void setOnProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    public String getProtocolCharset() {
        return PROTOCOL_CHARSET;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : mStringParams.entrySet()) {
                write(out, "--" + mBoundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF
                        + "Content-Type: text/plain; charset=" + PROTOCOL_CHARSET + CRLF + CRLF
                        + (entry.getValue() == null ? "" : entry.getValue()) + CRLF);
            }
            long total = 0;
            for (String path : mFileParams.values()) {
                total += new File(path).length();
            }
            long transferred = 0;
            byte[] buffer = new byte[8192];
            for (Map.Entry<String, String> entry : mFileParams.entrySet()) {
                // Cutting at the first ':' gives back the part name: the key "1:photo" gives
                // "photo". The counter keeps same-named files apart, whereas VolleyPlus keys its
                // files by name alone and keeps only the last one.
                String name = entry.getKey().substring(entry.getKey().indexOf(':') + 1);
                File file = new File(entry.getValue());
                write(out, "--" + mBoundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + CRLF
                        + "Content-Type: application/octet-stream" + CRLF
                        + "Content-Transfer-Encoding: binary" + CRLF + CRLF);
                InputStream in = new FileInputStream(file);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        transferred += read;
                        if (mProgressListener != null) {
                            mProgressListener.onProgress(transferred, total);
                        }
                    }
                } finally {
                    in.close();
                }
                write(out, CRLF);
            }
            write(out, "--" + mBoundary + "--" + CRLF);
        } catch (IOException e) {
            VolleyLog.e("MultiPartRequest could not build its body: %s", e.toString());
        }
        return out.toByteArray();
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    private static void write(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes(PROTOCOL_CHARSET);
        out.write(bytes, 0, bytes.length);
    }
}
