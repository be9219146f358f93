// Stand-in for RxHttp (not served here): cache modes.
package h.f.b;

public enum b {
    ONLY_NETWORK,
    REQUEST_NETWORK_FAILED_READ_CACHE
}
