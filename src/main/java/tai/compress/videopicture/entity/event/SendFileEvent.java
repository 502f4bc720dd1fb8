/*
 * Event naming a transmission stage and an optional position. The int-only constructor assumes
 * SENDING, and the type-only constructor leaves position at its default.
 */
package tai.compress.videopicture.entity.event;

public class SendFileEvent {
    /**
     * -1 marks that no position was given, as with the type-only constructor.
     */
    private int position = -1;
    private final TransmissionType type;

    public SendFileEvent(int position) {
        type = TransmissionType.SENDING;
        this.position = position;
    }

    public SendFileEvent(int position, TransmissionType type) {
        this.type = type;
        this.position = position;
    }

    public SendFileEvent(TransmissionType type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public TransmissionType getType() {
        return type;
    }
}
