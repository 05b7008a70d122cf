package app.core;

import app.core.DataSinkErrors.DataSinkException;

/**
 *  A sink, to which data can be written.
 *
 *  Instances have a simple life cycle:
 *   - When writing is required, {@link #open(DataSpec)} is called to prepare the sink to receive
 *     data.
 *   - {@link #write(byte[], int, int)} is called 0 or more times. Each call writes {@code length}
 *     bytes of data from {@code buffer} starting at {@code offset}.
 *   - {@link #close()} is called to end the current write operation.
 *   - The {@link #open(DataSpec)}/{@link #write(byte[], int, int)}/{@link #close()} sequence can
 *     be repeated any number of times.
 */
public interface DataSink {

    /**
     * Makes sinks on demand. Each create call returns a new instance, which then follows the open,
     * write, close cycle on its own.
     */
    interface DataSinkFactory {

        /** Returns a new {@link DataSink} instance. */
        DataSink create();

    }

    /**
     * Prepares the sink to receive the given data.
     *
     * @param dataSpec The data to be written.
     * @throws DataSinkException If an error occurs opening the sink.
     */
    void open(DataSpec dataSpec) throws DataSinkException;

    /**
     * Writes data to the sink.
     *
     * @param buffer A buffer containing the data to be written.
     * @param offset The start offset of the data in {@code buffer}.
     * @param length The number of bytes to write from {@code buffer}.
     * @throws DataSinkException If an error occurs writing the data.
     */
    void write(byte[] buffer, int offset, int length) throws DataSinkException;

    /**
     * Closes the sink.
     *
     * @throws DataSinkException If an error occurs closing the sink.
     */
    void close() throws DataSinkException;

}
