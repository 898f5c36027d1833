package app.device;

/**
 * The monitor for building the DeviceInfo singleton.
 */
final class SyncLock {
}
