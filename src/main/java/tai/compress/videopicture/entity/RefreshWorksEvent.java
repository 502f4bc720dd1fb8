package tai.compress.videopicture.entity;

/**
 * Posted when a new work was saved.
 */
public class RefreshWorksEvent {
}
