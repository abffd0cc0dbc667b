/*
 * Supplies a RecyclerView with a horizontal strip of swatches, where each entry is either a hex
 * colour string or one of the tokens "1" to "5" that stand for the shader drawables doodle_shader1
 * to doodle_shader5. The constructor builds the list, onCreateViewHolder inflates color_item2, and
 * onBindViewHolder paints each swatch and marks the entry whose position equals selectedIndex with
 * a tinted img_selected overlay. Each bind attaches a ColorClickListener carrying this adapter and
 * the bound position. selectedIndex is shared state that binding reads but this class never
 * changes, so whoever changes it must rebind the affected rows.
 */
package app.doodle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.doodle.R;
import app.doodle.core.ColorSelectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so every holder reaching onBindViewHolder has to be cast
 * back to ColorViewHolder.
 */
public class ColorAdapter2 extends RecyclerView.Adapter  {

    public ColorSelectionListener listener;
    public List<String> colors;
    /**
     * Position of the highlighted entry; 0 at construction, which is "#FF0000" because of the
     * front insertion in the constructor.
     */
    public int selectedIndex;
    public Context context;

    public ColorAdapter2(Context context, ColorSelectionListener colorSelectionListener) {
        colors = new ArrayList<>();
        selectedIndex = 0;
        this.context = context;
        colors.add("#f44336");
        colors.add("#E91E63");
        colors.add("#EC407A");
        colors.add("#9C27B0");
        colors.add("#673AB7");
        // Collections.addAll adds the listed colours in order after the five added above.
        Collections.addAll(colors, "#3F51B5", "#2196F3", "#03A9F4", "#00BFA5");
        Collections.addAll(colors, "#00BCD4", "#009688", "#4CAF50", "#8BC34A");
        Collections.addAll(colors, "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800");
        Collections.addAll(colors, "#FF5722", "#795548", "#9E9E9E", "#607D8B");
        colors.add("#FFFFFF");
        colors.add("#000000");
        this.listener = colorSelectionListener;
        // Inserting at index 0 shifts the 23 entries already added up by one, so "#f44336" ends up
        // at position 1 and "#000000" at 23.
        colors.add(0,"#FF0000");
        // The tokens take positions 24 to 28, giving 29 entries in total; they are matched by text
        // in onBindViewHolder and never reach Color.parseColor.
        colors.add("1");
        colors.add("2");
        colors.add("3");
        colors.add("4");
        colors.add("5");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.color_item2, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Resetting the overlay and the foreground image first matters because RecyclerView reuses
        // holders, and a recycled row would otherwise keep the previous row's tick or shader
        // image.
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        colorViewHolder.selectedImage.setVisibility(View.GONE);
        colorViewHolder.colorImage.setImageResource(0);
        if (selectedIndex == position) {
            // A fully transparent entry gets a black tick so the selection still shows; returning
            // here also skips the click-listener setup at the end.
            if (colors.get(position).equals("#00000000")) {
                colorViewHolder.selectedImage.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);
                colorViewHolder.selectedImage.setVisibility(View.VISIBLE);
                return;
            }
            else {
                // The token tests have to come before the final else, since Color.parseColor
                // throws IllegalArgumentException on "1" to "5".
                if (colors.get(position).equalsIgnoreCase("1")){
                    colorViewHolder.colorImage.setImageResource(R.drawable.doodle_shader1);
                    colorViewHolder.selectedImage.setVisibility(View.VISIBLE);
                    colorViewHolder.selectedImage.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
                }
                else if (colors.get(position).equalsIgnoreCase("2")){
                    colorViewHolder.selectedImage.setVisibility(View.VISIBLE);
                    colorViewHolder.selectedImage.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
                    colorViewHolder.colorImage.setImageResource(R.drawable.doodle_shader2);
                }
                else if (colors.get(position).equalsIgnoreCase("3")){
                    colorViewHolder.selectedImage.setVisibility(View.VISIBLE);
                    colorViewHolder.selectedImage.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
                    colorViewHolder.colorImage.setImageResource(R.drawable.doodle_shader3);
                }
                else if (colors.get(position).equalsIgnoreCase("4")){
                    colorViewHolder.selectedImage.setVisibility(View.VISIBLE);
                    colorViewHolder.selectedImage.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
                    colorViewHolder.colorImage.setImageResource(R.drawable.doodle_shader4);
                }
                else if (colors.get(position).equalsIgnoreCase("5")){
                    colorViewHolder.selectedImage.setVisibility(View.VISIBLE);
                    colorViewHolder.selectedImage.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
                    colorViewHolder.colorImage.setImageResource(R.drawable.doodle_shader5);
                }
                else {
                    // For a hex entry such as "#4CAF50", that colour fills the swatch background
                    // and SRC_IN tints the tick the same colour, so the tick shows in the swatch's
                    // own colour.
                    colorViewHolder.colorImage.setBackgroundColor(Color.parseColor(colors.get(position)));
                    colorViewHolder.selectedImage.setVisibility(View.VISIBLE);
                    colorViewHolder.selectedImage.setColorFilter(Color.parseColor(colors.get(position)), PorterDuff.Mode.SRC_IN);
                }
            }
        }
        else {
            // Unselected rows show the same content as selected ones but with the overlay left
            // hidden by the reset above.
            if (colors.get(position).equalsIgnoreCase("1")){
                colorViewHolder.colorImage.setImageResource(R.drawable.doodle_shader1);
            }
            else if (colors.get(position).equalsIgnoreCase("2")){
                colorViewHolder.colorImage.setImageResource(R.drawable.doodle_shader2);
            }
            else if (colors.get(position).equalsIgnoreCase("3")){
                colorViewHolder.colorImage.setImageResource(R.drawable.doodle_shader3);
            }
            else if (colors.get(position).equalsIgnoreCase("4")){
                colorViewHolder.colorImage.setImageResource(R.drawable.doodle_shader4);
            }
            else if (colors.get(position).equalsIgnoreCase("5")){
                colorViewHolder.colorImage.setImageResource(R.drawable.doodle_shader5);
            }
            else {
                colorViewHolder.colorImage.setBackgroundColor(Color.parseColor(colors.get(position)));
            }
        }

        // The position is captured when the row is bound, so the listener reports that value even
        // if the list changes before the next bind.
        colorViewHolder.colorImage.setOnClickListener(new ColorClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        // 29 with the list built in the constructor; any change to colors needs a matching notify
        // call so the view matches this count.
        return colors.size();
    }

    /**
     * Looks up the swatch and overlay by id in the color_item2 layout; if either id is missing
     * there, findViewById returns null and binding fails with a NullPointerException.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorImage, selectedImage;

        public ColorViewHolder(View itemView) {
            super(itemView);
            selectedImage = (ImageView) itemView.findViewById(R.id.img_selected);
            colorImage = (ImageView) itemView.findViewById(R.id.color);
        }
    }
}
