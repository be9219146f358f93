/*
 * Empty type with no fields, so only its class carries meaning.
 */
package tai.mengzhu.circle.entity;

public class NoteRefreshEvent {
}
