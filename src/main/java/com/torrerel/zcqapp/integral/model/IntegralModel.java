/*
 * Plain Serializable holder for point tasks, kept in three public lists. Each Task carries a
 * reward rule, a jump target, done and maximum counts, a received flag and a message, all set
 * directly as public fields with no accessors or checks.
 */
package com.torrerel.zcqapp.integral.model;

import java.io.Serializable;
import java.util.List;

public class IntegralModel implements Serializable {

    public List<Task> dayTasks;

    public List<Task> operationTasks;

    public List<Task> recomdTasks;

    public static class Task implements Serializable {
        public int id;
        public String name;
        public int type;
        public RuleVo ruleVo;
        public JumpVo jumpVo;
        public int maxNum;
        public int doneNum;
        public boolean received;
        public String msg;

        public static class RuleVo implements Serializable {
            public int oneTimes;
            public int oneAmount;
            public int maxTimes;
            public int maxMethod;
        }

        public static class JumpVo implements Serializable {
            public int type;
            public String param;
        }
    }
}
