package app.doodle.core;

/** Told which colour the doodle colour picker selected. */
public interface ColorSelectionListener {
    void onColorSelected(String color);
}
