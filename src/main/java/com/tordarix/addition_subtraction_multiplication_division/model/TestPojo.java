package com.tordarix.addition_subtraction_multiplication_division.model;

/**
 * A four-choice question as the store holds it; correctAnswer is the letter A to D.
 */
public class TestPojo {
    private String question;
    private String a;
    private String b;
    private String c;
    private String d;
    private String correctAnswer;

    public String getQuestion() {
        return question;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }
}
