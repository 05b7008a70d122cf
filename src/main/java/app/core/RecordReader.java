/*
 * Reads one fixed-size table entry at a given index into the inherited word fields, using the
 * track's byte order.
 */
package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordReader extends Mp4Box {
    public RecordReader(BufferReader reader, TrackHeader track, long index) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(track.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // With tableOffset 100, entrySize 24 and index 3, the entry starts at byte 172; the words
        // come from offsets 0, 4, 8 and 20 within it.
        long offset = track.tableOffset + index * track.entrySize;
        word0 = reader.readWord(buffer, offset);
        word4 = reader.readWord(buffer, offset + 4L);
        word8 = reader.readWord(buffer, offset + 8L);
        word20 = reader.readWord(buffer, offset + 20);
    }
}
