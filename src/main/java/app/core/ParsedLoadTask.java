package app.core;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Reads one resource through a data source and parses it into a result.
 */
public final class ParsedLoadTask<T> implements Loader.Loadable {
  public final StatsDataSource dataSource;
  public final DataSpec dataSpec;

  public final int dataType;
  /**
   * This is volatile so that another thread sees the parsed value. It stays null until a()
   * finishes, and after a failed load.
   */
  public volatile T result;
  public final Parser<? extends T> parser;
  public final long loadStartMs;

  public interface Parser<T> {
    /**
     * Parses and returns the response data.
     *
     * @param url The url of the response.
     * @param inputStream The input stream from which the data should be read.
     * @throws IOException If there is an error while reading and parsing the response.
     * @return The parsed data.
     */
    T parse(Uri url, InputStream inputStream) throws IOException;
  }

  public ParsedLoadTask(DataSource dataSource, Uri uri, int dataType, Parser<? extends T> parser) {
    this(dataSource, new DataSpec.Builder().i(uri).b(1).a(), dataType, parser);
  }

  public ParsedLoadTask(DataSource dataSource,
                        DataSpec dataSpec, int dataType, Parser<? extends T> parser) {
    // The wrapper backs getBytesLoaded, getResponseHeaders and getUri.
    this.dataSource = new StatsDataSource(dataSource);
    this.dataSpec = dataSpec;
    this.dataType = dataType;
    this.parser = parser;
    // The start time is taken at construction, not when a() runs.
    loadStartMs = LoadEventInfo.a();
  }

  /**
   * Returns the total number of loaded bytes.
   */
  public long getBytesLoaded() {
    return dataSource.k();
  }

  /**
   * Returns the response headers.
   */
  public Map<String, List<String>> getResponseHeaders() {
    return dataSource.m();
  }

  /**
   * Returns the Uri of the data from which the result was created.
   */
  public Uri getUri() {
    return dataSource.l();
  }

  /**
   * Returns the parsed result.
   */
  public final T getResult() {
    return result;
  }

  @Override
  public final void c() {
    // Do nothing.
  }

  // Opens the data and parses it into the result.
  @Override
  public final void a() throws IOException {
    dataSource.n();
    DataSourceInputStream dataSourceInputStream = new DataSourceInputStream(dataSource, dataSpec);
    try {
      dataSourceInputStream.b();
      // The parser gets the URI reported by the source, not the one in dataSpec.
      Uri manifestUri = Assertions.e(dataSource.getUri());
      result = parser.parse(manifestUri, dataSourceInputStream);
    } finally {
      // The stream is closed even when parsing throws. The exception propagates and result is left
      // unchanged.
      Util.n(dataSourceInputStream);
    }
  }
}
