/*
 * Base for classes that receive the shared KeyValueCache through CacheManager.attach.
 */
package alnovio;

public abstract class CacheConsumer
{
  private KeyValueCache cache;

  void setCache(KeyValueCache cache)
  {
    this.cache = cache;
  }

  protected KeyValueCache getCache()
  {
    return this.cache;
  }

  protected abstract String getKey();
}
