/*
 * Wraps the exam details and the user's attempts from one JSON response. Either getter returns
 * null when its key is absent.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ExamInfoPage {

    @SerializedName("exam")
    private ExamInfo exam;

    @SerializedName("attempts")
    private MyExamAttempts attempts;

    public MyExamAttempts getAttempts() {
        return attempts;
    }

    public ExamInfo getExam() {
        return exam;
    }

}
