// Stand-in for RxHttp (not served here): cache modes.
package rxhttp.wrapper.cahce;

/**
 * RxHttp also has ONLY_CACHE, NETWORK_SUCCESS_WRITE_CACHE and READ_CACHE_FAILED_REQUEST_NETWORK,
 * which are absent here.
 */
public enum CacheMode {
    ONLY_NETWORK,
    REQUEST_NETWORK_FAILED_READ_CACHE
}
