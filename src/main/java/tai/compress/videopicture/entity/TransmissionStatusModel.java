/*
 * Immutable snapshot of one file's transfer: a TransmissionType stage and an int progress, both
 * fixed at construction, so a changed status needs a new object.
 */
package tai.compress.videopicture.entity;

import tai.compress.videopicture.entity.event.TransmissionType;

/**
 * Where one file of a send stands: its stage and the bytes sent so far.
 */
public class TransmissionStatusModel {
    private final TransmissionType type;
    private final int progress;

    public TransmissionStatusModel(TransmissionType type, int progress) {
        this.type = type;
        this.progress = progress;
    }

    public TransmissionType getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }
}
