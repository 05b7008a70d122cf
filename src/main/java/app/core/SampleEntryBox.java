/*
 * Reads one fixed-size table entry from a BufferReader into the fields it inherits from Mp4Box,
 * choosing the byte order from the track header.
 */
package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SampleEntryBox extends Mp4Box {
    public SampleEntryBox(BufferReader reader, TrackHeader trackHeader, long sampleIndex) throws IOException {
        int size = 8;
        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.order(trackHeader.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Entry start: with entriesOffset 100, entrySize 64 and sampleIndex 2, offset is 228, so
        // type is read at 228, dataOffset at 236, address at 244 and memorySize at 268.
        long offset = trackHeader.entriesOffset + sampleIndex * trackHeader.entrySize;
        type = reader.readInt(buffer, offset);
        dataOffset = reader.readLong(buffer, offset + size);
        address = reader.readLong(buffer, offset + 2 * size);
        memorySize = reader.readLong(buffer, offset + 5 * size);
    }
}
