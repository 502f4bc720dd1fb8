/*
 * Lists the four stages a file transmission event can report.
 */
package tai.compress.videopicture.entity.event;

public enum TransmissionType {
    SENDING,
    PROGRESS,
    SUCCESS,
    FAIL,
}
