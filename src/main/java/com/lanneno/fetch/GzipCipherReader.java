package com.lanneno.fetch;

import com.solsania.lanneno.offline.loader.EncryptedFileReader;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * Reads a downloaded data file that is gzip-compressed and then encrypted, as
 * {@link EncryptedFileReader} does: open(), read the decrypted, decompressed stream, close().
 */
public class GzipCipherReader extends EncryptedFileReader {

    public GzipCipherReader(String filePath) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, IOException {
        super(filePath);
    }

    public InputStream getInputStream() {
        return getStream();
    }

    public InputStream getGzipStream() {
        return getStream();
    }

    /** Closes the stream and the file under it; nothing happens before open(). */
    public void close() throws IOException {
        if (getStream() != null) {
            getStream().close();
        }
    }
}
