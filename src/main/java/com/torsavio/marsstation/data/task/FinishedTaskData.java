/*
 * Task id plus title; the one-argument constructor sets only title, leaving taskid at 0.
 */
package com.torsavio.marsstation.data.task;

public class FinishedTaskData {
    public int taskid;

    public String title;

    public FinishedTaskData() {
    }

    public FinishedTaskData(String title) {
        this.title = title;
    }
}
