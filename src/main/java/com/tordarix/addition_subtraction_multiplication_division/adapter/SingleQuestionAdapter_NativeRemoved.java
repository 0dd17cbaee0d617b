/*
 * Shows a mixed list of SingleQuestion_DTO_New rows in which each row's own viewType picks its
 * layout. getItemViewType passes that value to onCreateViewHolder, which builds a QuestionHolder
 * for type 1 and an empty anonymous holder for any other type. onBindViewHolder fills only
 * question holders, so the other rows keep the plain layout as inflated.
 */
package com.tordarix.addition_subtraction_multiplication_division.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.addition_subtraction_multiplication_division.R;
import com.tordarix.addition_subtraction_multiplication_division.model.SingleQuestion_DTO_New;

import java.util.List;

/**
 * View type 1 shows a numbered question and, while it is visible, its answer; view type 2 is the
 * plain row that stands where a native ad once stood.
 */
public class SingleQuestionAdapter_NativeRemoved extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only this value is tested, so every other viewType, whether 2 or 0, gets the plain row.
     */
    private static final int VIEW_TYPE_QUESTION = 1;

    private final Activity activity;
    private final List<SingleQuestion_DTO_New> questions;

    public SingleQuestionAdapter_NativeRemoved(Activity activity, List<SingleQuestion_DTO_New> questions) {
        this.activity = activity;
        this.questions = questions;
    }

    @Override
    public int getItemViewType(int position) {
        // A row whose viewType was never set returns 0 and is shown as a plain row.
        return questions.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == VIEW_TYPE_QUESTION) {
            return new QuestionHolder(inflater.inflate(R.layout.single_question_row, parent, false));
        }
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract. It holds
        // no views, so binding has nothing to set for it.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.single_plain_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionHolder) {
            SingleQuestion_DTO_New question = questions.get(position);
            QuestionHolder questionHolder = (QuestionHolder) holder;
            questionHolder.question.setText(question.getQuestion());
            questionHolder.answer.setText("Answer: " + question.getAnswer());
            // Visibility is set on every bind, in both directions, because holders are recycled.
            // Without this, a holder that last showed an answer would keep it visible for a row
            // whose answer is hidden.
            questionHolder.answer.setVisibility(question.isAnswerVisible() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        final TextView question;
        final TextView answer;

        QuestionHolder(View view) {
            super(view);
            question = view.findViewById(R.id.question_text);
            answer = view.findViewById(R.id.answer_text);
        }
    }
}
