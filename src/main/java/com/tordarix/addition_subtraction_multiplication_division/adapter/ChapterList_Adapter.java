/*
 * Binds a list of Chapter_DTO rows to a RecyclerView. It inflates chapter_list_row for each row
 * and shows only the row's name; this adapter does nothing on a click.
 */
package com.tordarix.addition_subtraction_multiplication_division.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.addition_subtraction_multiplication_division.R;
import com.tordarix.addition_subtraction_multiplication_division.model.Chapter_DTO;

import java.util.List;

/**
 * Shows each test of the list by its name.
 */
public class ChapterList_Adapter extends RecyclerView.Adapter<ChapterList_Adapter.ChapterHolder> {
    private final Activity activity;
    /**
     * Held by reference, not copied, so changes the caller makes to its list show up once the
     * adapter is notified.
     */
    private final List<Chapter_DTO> chapters;

    public ChapterList_Adapter(Activity activity, List<Chapter_DTO> chapters) {
        this.activity = activity;
        this.chapters = chapters;
    }

    @Override
    public ChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, but attachToRoot stays false because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.chapter_list_row, parent, false);
        return new ChapterHolder(view);
    }

    @Override
    public void onBindViewHolder(ChapterHolder holder, int position) {
        // The position comes from RecyclerView and stays within 0 to size - 1 as long as
        // getItemCount matches the list.
        holder.name.setText(chapters.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    static class ChapterHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ChapterHolder(View view) {
            super(view);
            name = view.findViewById(R.id.chapter_name);
        }
    }
}
