package app.core;

/**
 * One fixed-size table entry read from a binary file: {@link RecordReader} fills the words,
 * {@link SampleEntryBox} the type, offsets and size.
 */
public abstract class Mp4Box {
    public long word0;
    public long word4;
    public long word8;
    public long word20;
    public long type;
    public long dataOffset;
    public long address;
    public long memorySize;
}
