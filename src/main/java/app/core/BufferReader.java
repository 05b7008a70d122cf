package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads numbers at absolute offsets of a file through a buffer whose byte order is set.
 */
public interface BufferReader {
    /** An unsigned 32-bit word. */
    long readWord(ByteBuffer buffer, long offset) throws IOException;

    /** A 32-bit word, unsigned. */
    long readInt(ByteBuffer buffer, long offset) throws IOException;

    long readLong(ByteBuffer buffer, long offset) throws IOException;
}
