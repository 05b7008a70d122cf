package app.core;

/**
 * Header values that locate fixed-size tables in a binary file.
 */
public class TrackHeader {
    public boolean bigEndian;
    public long tableOffset;
    public long entriesOffset;
    public int entrySize;
}
