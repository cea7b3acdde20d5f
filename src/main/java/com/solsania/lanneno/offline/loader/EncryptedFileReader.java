/*
 * Reads a file that was gzip-compressed and then AES-encrypted, handing out a stream of the plain
 * bytes. The layers are stacked file, then cipher, then gzip, so reads decrypt first and
 * decompress second. Callers construct it with a path, call open, then read from getStream; before
 * open the stream is null. Closing the returned stream closes the layers beneath it.
 */
package com.solsania.lanneno.offline.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedFileReader {
	private String filePath = "";
	private InputStream is;
	private CipherInputStream cis;
	private GZIPInputStream gzs;

	/**
	 * The key is shared; each stream gets its own Cipher, since one Cipher keeps the unfinished
	 * block of the stream it last read and so cannot decrypt two open files at once.
	 */
	private static final SecretKeySpec skeySpec;
	static {
		// placeholder key
		byte[] key = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		skeySpec = new SecretKeySpec(key, "AES");
	}

	/**
	 * Only records the path; no file is touched until open, so a missing file is reported by open,
	 * not here.
	 */
	public EncryptedFileReader(String name) throws InvalidKeyException,
	NoSuchAlgorithmException, NoSuchPaddingException, IOException {
		filePath = name;
	}

	/**
	 * Builds a fresh decrypting Cipher for each call, so every open file has its own cipher state
	 * while sharing the one key.
	 */
	private CipherInputStream createCipherStream(InputStream fis) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IOException  {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return new CipherInputStream(fis, cipher);
	}

	public void open() throws NoSuchAlgorithmException,
	NoSuchPaddingException, IOException, FileNotFoundException {
		is = new FileInputStream(new File(filePath));

		try {
			cis = createCipherStream(is);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		// The GZIPInputStream constructor reads the gzip header at once, so a wrong key or a file
		// that is not gzip data fails here as an IOException. The file handle is closed before
		// rethrowing so a failed open does not leak it.
		try {
			gzs = new GZIPInputStream(cis);
		} catch (IOException e) {
			System.out.println("Error while loading the file "+filePath);
			is.close();
			throw e;
		}
	}

	public GZIPInputStream getStream() {
		return gzs;
	}
}
