/*
 * A DialogFragment that lays out a 6-column grid of 24 colour swatches and reports the tapped one
 * to the listener before dismissing. setColor must come before the dialog is created, because the
 * current colour is read once while the grid is built. The listener is read at tap time, so it can
 * be set later.
 */
package tai.compress.videopicture.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Picks a colour from a palette of hues and greys; the current colour is framed.
 */
public class ColorPickerDialog extends DialogFragment {
    public interface OnColorListener {
        void onColorSelected(int color);
    }

    private final boolean withAlpha;
    private int color;
    private OnColorListener listener;

    public ColorPickerDialog(Boolean withAlpha) {
        this.withAlpha = withAlpha;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOnColorListener(OnColorListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(requireContext());
        grid.setColumnCount(6);
        // 40 dp converted to pixels, so swatches keep their physical size across screen densities.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 24; i++) {
            // The first 18 cells step the hue by 20 degrees, from 0 to 340. The last 6 are greys:
            // i from 18 to 23 gives levels 0, 51, 102, 153, 204 and 255.
            int swatch = i < 18 ? Color.HSVToColor(new float[]{i * 20f, 0.9f, 0.95f}) : Color.rgb(i * 51 - 918, i * 51 - 918, i * 51 - 918);
            if (withAlpha) {
                // Keeps the current colour's alpha byte and the swatch's RGB, so a current alpha
                // of 0x80 is carried into every swatch.
                swatch = (color & 0xFF000000) | (swatch & 0xFFFFFF);
            }
            View view = new View(requireContext());
            view.setBackgroundColor(swatch);
            // The match compares all 32 bits. Without withAlpha every swatch is opaque, so a
            // current colour with any other alpha frames no cell.
            view.setSelected(swatch == color);
            view.setAlpha(swatch == color ? 0.6f : 1f);
            int picked = swatch;
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onColorSelected(picked);
                }
                dismiss();
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            // These margins are in raw pixels, unlike the density-scaled size.
            params.setMargins(4, 4, 4, 4);
            grid.addView(view, params);
        }
        return new AlertDialog.Builder(requireContext()).setTitle("选择颜色").setView(grid).create();
    }
}
