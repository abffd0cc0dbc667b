/*
 * Builds one checkable row per THEMES value in declaration order, and checks the row whose theme
 * equals the application's selectedTheme. A tap on an unchecked row stores the theme in the
 * application, both as the enum and by its text name. It then calls
 * PreviewActivity.new_theme_formate and redraws every row so the check moves.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.CheckedTextViewC;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.PreviewActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.themes.THEMES;

/** Lists the transition themes; a tap makes one the slideshow's theme and renders the frames again. */
public class MoviewThemeAdapter extends RecyclerView.Adapter<MoviewThemeAdapter.Holder> {
    private final PreviewActivity activity;
    private final MyApplication application = MyApplication.getInstance();
    /**
     * values() returns a new array on each call; caching it once keeps positions equal to the enum
     * ordinals and getItemCount in step with the rows.
     */
    private final THEMES[] themes = THEMES.values();

    public MoviewThemeAdapter(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.duration_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final THEMES theme = themes[position];
        boolean checked = theme == application.selectedTheme;
        holder.textView.setText(theme.toString());
        holder.textView.setChecked(checked);
        // The checked row gets white text and all others the selected colour, so the colour and
        // check state always change together.
        holder.textView.setTextColor(activity.getResources().getColor(checked ? R.color.white : R.color.selected));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row already selected does nothing, so the frames are not rebuilt
                // when the theme has not changed.
                if (theme != application.selectedTheme) {
                    application.selectedTheme = theme;
                    application.setCurrentTheme(theme.toString());
                    // The application fields are set before this call, so the activity already
                    // sees the new theme when it reacts.
                    activity.new_theme_formate();
                    // Both the old and the new row change their look, so every row is rebound.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public CheckedTextViewC textView;

        public Holder(View view) {
            super(view);
            textView = view.findViewById(R.id.text1_chechk);
        }
    }
}
