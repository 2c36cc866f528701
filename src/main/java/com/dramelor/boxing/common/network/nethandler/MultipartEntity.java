/*
 * Builds a multipart/form-data body in memory. Each add call appends one part, headed by the
 * boundary, to a byte buffer, and the parts keep the order in which they were added. writeTo
 * copies that buffer and then the closing boundary. The content type from getContentType must be
 * sent with the same instance so the server looks for the same boundary.
 */
package com.dramelor.boxing.common.network.nethandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * A multipart/form-data body built in memory: string fields and JPEG image parts, each separated
 * by a random boundary, closed by the final boundary when written.
 */
public class MultipartEntity {

    private static final String CRLF = "\r\n";
    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * Fixed for the life of the object, so every part and the closing line use the same value.
     */
    private final String mBoundary;
    private final ByteArrayOutputStream mParts = new ByteArrayOutputStream();

    public MultipartEntity() {
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 30; i++) {
            builder.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        mBoundary = builder.toString();
    }

    /** Adds a plain text field. */
    public void addStringPart(String name, String value) {
        // A null value is sent as an empty field rather than as the text null.
        String part = "--" + mBoundary + CRLF
                + "Content-Disposition: form-data; name=\"" + name + "\"" + CRLF
                + "Content-Type: text/plain; charset=UTF-8" + CRLF
                + CRLF
                + (value == null ? "" : value) + CRLF;
        write(utf8(part));
    }

    /** Adds a JPEG file part named name with the given file name and bytes. */
    public void addImageBytesPart(String name, String fileName, byte[] data) {
        String head = "--" + mBoundary + CRLF
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + CRLF
                + "Content-Type: image/jpeg" + CRLF
                + "Content-Transfer-Encoding: binary" + CRLF
                + CRLF;
        write(utf8(head));
        // The raw image bytes go in unchanged, between the part head and the trailing CRLF.
        write(data);
        write(utf8(CRLF));
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    /** Writes the parts added so far followed by the closing boundary. */
    public void writeTo(OutputStream out) throws IOException {
        mParts.writeTo(out);
        // ByteArrayOutputStream.writeTo does not reset the buffer, so calling writeTo again writes
        // the same body.
        out.write(utf8("--" + mBoundary + "--" + CRLF));
    }

    private void write(byte[] bytes) {
        mParts.write(bytes, 0, bytes.length);
    }

    private static byte[] utf8(String text) {
        try {
            // UTF-8 is always supported on Java, so the fallback to the platform charset is not
            // expected to run.
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }
}
