package gg.normetro.client.plugins.fw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// No task of the first commit reaches its sleep (hidden texts stop them first): two small ones show it
class TaskManagerTest {
    @TaskDesc(name = "Sleeper", priority = 2, blocking = true)
    static class Sleeper extends Task {
        int runs;

        @Override
        public boolean run() {
            runs++;
            sleep(2);
            return true;
        }
    }

    @TaskDesc(name = "Worker", priority = 1)
    static class Worker extends Task {
        int runs;

        @Override
        public boolean run() {
            runs++;
            return true;
        }
    }

    @Test
    void aSleepingBlockingTaskRunsFirstAndHoldsTheLowerOnesForItsTicks() {
        TaskManager manager = new TaskManager();
        Worker worker = new Worker();
        Sleeper sleeper = new Sleeper();
        manager.addTask(worker);
        manager.addTask(sleeper);
        for (int tick = 0; tick < 4; tick++) {
            manager.runTasks();
            assertEquals("Sleeper", manager.getCurrentTask());
        }
        assertEquals(2, sleeper.runs);
        assertEquals(0, worker.runs);
    }
}
