package tai.mengzhu.circle.entity;

/**
 * Carries no data; tells the countdown list to reload.
 */
public class RefreshEvent {
}
