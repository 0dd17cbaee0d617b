package com.tordarix.addition_subtraction_multiplication_division.model;

/**
 * A row of the single-question list: view type 1 is a question, 2 the plain row before every six.
 */
public class SingleQuestion_DTO_New extends SingleQuestion_DTO {
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
