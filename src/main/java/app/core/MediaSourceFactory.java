package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Factory holding a stream source factory, a per-type factory cache and live playback offset and
 * speed settings.
 */
public final class MediaSourceFactory implements ConfigStore.Factory {

  /** Caches per-type factories; the caches are cleared when the stream source factory changes. */
  public static final class SourceFactoryCache {

    public final Map<Integer, ValueSupplier<ConfigStore.Factory>> loaderCache;
    public final Set<Integer> loadedKeys;
    public final Map<Integer, ConfigStore.Factory> mediaSourceByAd;
    public final LoaderFactory loaderFactory;

    public StreamSource.Factory dataSourceFactory;

    public SourceFactoryCache(LoaderFactory loaderFactory) {
      this.loaderFactory = loaderFactory;
      loaderCache = new HashMap<>();
      loadedKeys = new HashSet<>();
      mediaSourceByAd = new HashMap<>();
    }

    public void setDataSourceFactory(StreamSource.Factory dataSourceFactory) {
      // Compares references: setting the same factory instance again keeps both caches, while any
      // different instance, null included, clears them.
      if (dataSourceFactory != this.dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
        loaderCache.clear();
        mediaSourceByAd.clear();
      }
    }
}

  public final SourceFactoryCache sourceFactoryCache;

  /**
   * A second reference to the factory also passed to sourceFactoryCache; the two are set together
   * only in the constructor.
   */
  public StreamSource.Factory dataSourceFactory;
  public long liveTargetOffsetMs;
  public long liveMinOffsetMs;
  public long liveMaxOffsetMs;
  public float liveMinSpeed;
  public float liveMaxSpeed;

  /**
   * Creates a new factory using a default stream source factory for the given context.
   *
   * @param context The context used to create the default stream source factory.
   */
  public MediaSourceFactory(Context context) {
    this(new DefaultStreamSource.Factory(context));
  }

  /**
   * Creates a new factory using the given data source factory and a default loader factory.
   *
   * @param dataSourceFactory A data source factory that will be used to create media data sources.
   */
  public MediaSourceFactory(StreamSource.Factory dataSourceFactory) {
    this(dataSourceFactory, new DefaultLoaderFactory());
  }

  /**
   * Creates a new factory using the given data source factory and loader factory.
   *
   * @param dataSourceFactory A data source factory that will be used to create media data sources.
   * @param loaderFactory The loader factory handed to the factory cache.
   */
  public MediaSourceFactory(StreamSource.Factory dataSourceFactory, LoaderFactory loaderFactory) {
    this.dataSourceFactory = dataSourceFactory;
    sourceFactoryCache = new SourceFactoryCache(loaderFactory);
    // The cache's factory starts null, so a non-null argument is always stored here; clearing the
    // freshly made, empty maps changes nothing.
    sourceFactoryCache.setDataSourceFactory(dataSourceFactory);
    // these values mark the settings as unset
    liveTargetOffsetMs = -9223372036854775807L;
    liveMinOffsetMs = -9223372036854775807L;
    liveMaxOffsetMs = -9223372036854775807L;
    liveMinSpeed = -3.4028235E38F;
    liveMaxSpeed = -3.4028235E38F;
  }

}
