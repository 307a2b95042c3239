/*
 * A data holder for the daily task response: whether today's sign-in is done, and the tasks, each
 * with a name, points and a finished flag. ScoreCenterDialog turns these into rows and into the
 * state of the sign-in button.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle;

import java.util.List;

/**
 * 每日加分任务: today's tasks and whether the user has signed in today.
 */
public class ScoreTaskBean {
    /**
     * When true, ScoreCenterDialog disables its sign-in button.
     */
    private boolean signIn;
    private List<ScoreTask> taskList;

    public boolean isSignIn() {
        return signIn;
    }

    public List<ScoreTask> getTaskList() {
        return taskList;
    }

    public static class ScoreTask {
        private String taskName;
        private int integral;
        private boolean finished;

        public String getTaskName() {
            return taskName;
        }

        public int getIntegral() {
            return integral;
        }

        public boolean isFinished() {
            return finished;
        }
    }
}
