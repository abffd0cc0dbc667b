package app.doodle;

import android.view.View;

/** Selects the tapped colour of a {@link ColorAdapter2}, redraws it and tells its listener. */
public class ColorClickListener implements View.OnClickListener {
    private final ColorAdapter2 adapter;
    private final int position;

    public ColorClickListener(ColorAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onColorSelected(adapter.colors.get(position));
        }
    }
}
