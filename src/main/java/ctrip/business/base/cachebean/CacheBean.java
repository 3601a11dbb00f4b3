package ctrip.business.base.cachebean;

/**
 * Base of the SDK's in-memory caches.
 */
public class CacheBean {
}
