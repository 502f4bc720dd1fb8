/*
 * Stateless marker event; instances carry no data, only their type.
 */
package tai.compress.videopicture.entity.event;

public class RefshEvent {
    public RefshEvent() {
    }
}
