// Replacement for the image-editing library (not served here): the list of crop ratios.
package h.e.a.i;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class a extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** A crop ratio: free, or fixed at x:y. */
    public static class Ratio {
        private final String name;
        private final int x;
        private final int y;

        Ratio(String name, int x, int y) {
            this.name = name;
            this.x = x;
            this.y = y;
        }

        public int a() {
            return x;
        }

        public int b() {
            return y;
        }

        public boolean e() {
            return x > 0;
        }
    }

    public interface Listener {
        void onRatio(Ratio ratio);
    }

    private final Ratio[] ratios = {new Ratio("自由", 0, 0), new Ratio("1:1", 1, 1), new Ratio("3:4", 3, 4),
            new Ratio("4:3", 4, 3), new Ratio("9:16", 9, 16), new Ratio("16:9", 16, 9)};
    private int selected;
    private int selectedColor = Color.BLUE;
    private int normalColor = Color.WHITE;
    private Listener listener;

    /** Text colour of the chosen ratio. */
    public void i(int color) {
        selectedColor = color;
    }

    /** Text colour of the other ratios. */
    public void j(int color) {
        normalColor = color;
    }

    public void k(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(32, 24, 32, 24);
        text.setBackgroundColor(Color.DKGRAY);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(ratios[position].name);
        text.setTextColor(position == selected ? selectedColor : normalColor);
        text.setOnClickListener(v -> {
            int old = selected;
            selected = holder.getAdapterPosition();
            notifyItemChanged(old);
            notifyItemChanged(selected);
            if (listener != null) {
                listener.onRatio(ratios[selected]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ratios.length;
    }
}
