/*
 * A mutable holder with a setter for each field. answerVisible starts false, so a new question
 * hides its answer until the flag is set.
 */
package com.tordarix.addition_subtraction_multiplication_division.model;

/**
 * A single-answer question as the store holds it.
 */
public class SingleQuestion_DTO {
    private String question;
    private String answer;
    private boolean answerVisible;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isAnswerVisible() {
        return answerVisible;
    }

    public void setAnswerVisible(boolean answerVisible) {
        this.answerVisible = answerVisible;
    }
}
