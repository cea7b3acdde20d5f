/*
 * Builds an input file the way a downloaded schedule is produced: gzip first, then AES encryption
 * of the compressed bytes. It reads the file back through GzipCipherReader, calling open before
 * getInputStream and close at the end. The stream must yield exactly the two rows and then end of
 * input.
 */
package com.lanneno.fetch;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A downloaded schedule file is gzip-compressed and then encrypted; the reader gives back the
 * original rows.
 */
public class GzipCipherReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheRowsOfACompressedEncryptedFile() throws Exception {
        String rows = "city,1,Mumbai,18.8,19.3,72.7,73.1,19.07,72.87\nmode,1,BUS\n";
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(zipped);
        gz.write(rows.getBytes("UTF-8"));
        // Closing the gzip stream writes its trailer, and the bytes taken before it would be a
        // truncated stream.
        gz.close();
        // The key the app's reader is built with.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        File file = folder.newFile("cities.csv.gz");
        FileOutputStream out = new FileOutputStream(file);
        // doFinal encrypts the whole compressed buffer in one call, so the file holds a single
        // ciphertext.
        out.write(cipher.doFinal(zipped.toByteArray()));
        out.close();

        GzipCipherReader reader = new GzipCipherReader(file.getPath());
        reader.open();
        BufferedReader lines = new BufferedReader(new InputStreamReader(reader.getInputStream(), "UTF-8"));
        assertEquals("city,1,Mumbai,18.8,19.3,72.7,73.1,19.07,72.87", lines.readLine());
        assertEquals("mode,1,BUS", lines.readLine());
        // A third readLine returning null shows that the trailing newline ends the data and leaves
        // no extra empty line.
        assertEquals(null, lines.readLine());
        reader.close();
    }
}
