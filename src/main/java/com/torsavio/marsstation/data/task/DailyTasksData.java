/*
 * Holds two task lists, daily and super, whose element classes carry the same fields: taskid,
 * acceleration_value, display strings, an int finish and blues_amount.
 */
package com.torsavio.marsstation.data.task;

import java.util.List;

/**
 * 日常任务
 */

public class DailyTasksData {

    public List<DayTasks> day_tasks;
    public List<SuperTasks> super_tasks;

    /**
     * Field-for-field the same as DayTasks, yet a separate type, so code written for one list does
     * not accept the other.
     */
    public static class SuperTasks {
        /**
         * 任务id
         */
        public int taskid;
        /**
         * 加速时长
         */
        public int acceleration_value;
        public String pic;
        public String name;
        public String des;
        public String ext;
        public int finish;
        /**
         * 蓝币值
         */
        public int blues_amount;
    }

    public static class DayTasks {
        /**
         * 任务id
         */
        public int taskid;
        /**
         * 加速时长
         */
        public int acceleration_value;
        public String pic;
        public String name;
        public String des;
        public String ext;
        public int finish;
        public int blues_amount;
    }
}
