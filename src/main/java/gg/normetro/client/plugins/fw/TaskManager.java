package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TaskManager {
    private static final String IDLE = "Idle";

    private final List<Task> tasks = new ArrayList<>();
    private String currentTask = IDLE;

    public void addTask(Task task) {
        tasks.add(task);
        tasks.sort(Comparator.comparingInt((Task t) -> t.getClass().getAnnotation(TaskDesc.class).priority()).reversed());
    }

    // One pass a game tick, highest priority first
    public void runTasks() {
        String acted = IDLE;
        for (Task task : tasks) {
            TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
            try {
                if (task.isSleeping()) {
                    if (desc.blocking()) {
                        acted = desc.name();
                        break;
                    }
                } else if (task.run()) {
                    acted = desc.name();
                    if (desc.blocking()) {
                        break;
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("Task \"" + desc.name() + "\" failed: " + e);
            }
        }
        currentTask = acted;
    }

    public String getCurrentTask() {
        return currentTask;
    }
}
