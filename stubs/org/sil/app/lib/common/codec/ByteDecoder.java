package org.sil.app.lib.common.codec;

/**
 * Stand-in for the maker's byte decoder, which the app applies to its data files before
 * unzipping them. It decodes nothing (the owner's rule): the buffer is left as it is, so plain
 * gzip data reads as it is.
 */
public final class ByteDecoder {
	private ByteDecoder() {
	}

	public static void decode(byte[] buffer, int length) {
	}
}
