package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Pairs an ExamInfo with a MyExamAttempts value. Either part is null when its key is absent.
 */
public class ExamInfoPage {

    @JsonName("exam")
    private ExamInfo exam;

    @JsonName("attempts")
    private MyExamAttempts attempts;

    public MyExamAttempts getAttempts() {
        return attempts;
    }

    public ExamInfo getExam() {
        return exam;
    }

}
