/*
 * An immutable row of the test list: every field is set once through the constructor, and only
 * getters follow.
 */
package com.tordarix.addition_subtraction_multiplication_division.model;

/**
 * One row of the test list: a test covers the questions from index from up to, not including, to.
 */
public class Chapter_DTO {
    private String name;
    private boolean isSingleAnswer;
    private String singleFilePath;
    private String type;
    /**
     * For example, the second test of twenty questions has from 20 and to 40, which are the values
     * ChapterListTest expects when its second row is tapped.
     */
    private int from;
    private int to;

    public Chapter_DTO(String name, boolean isSingleAnswer, String singleFilePath, String type, int from, int to) {
        this.name = name;
        this.isSingleAnswer = isSingleAnswer;
        this.singleFilePath = singleFilePath;
        this.type = type;
        this.from = from;
        this.to = to;
    }

    public String getName() {
        return name;
    }

    public boolean isSingleAnswer() {
        return isSingleAnswer;
    }

    public String getSingleFilePath() {
        return singleFilePath;
    }

    public String getType() {
        return type;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
