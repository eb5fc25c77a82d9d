/*
 * Closes a stream without throwing, returning the close failure instead, or null when there was
 * none or the stream was null.
 */
package com.zenmedor.tech.dto;

import java.io.Closeable;
import java.io.IOException;

final class Resources {
    private Resources() {
    }

    static IOException closeQuietly(Closeable stream) {
        IOException e = null;
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException closeError) {
                e = closeError;
            }
        }
        return e;
    }

}
