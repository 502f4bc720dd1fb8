/*
 * Stateless marker event with no fields; only its type carries meaning.
 */
package tai.compress.videopicture.entity.event;

public class UserEvent {

    public UserEvent() {
    }
}
