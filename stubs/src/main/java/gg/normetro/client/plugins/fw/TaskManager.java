// Stand-in for the client's plug-in framework (not to be had here): runs a plug-in's tasks in order.
package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;

public class TaskManager
{
    @Getter
    private final List<Task> tasks = new ArrayList<>();
    // The TaskDesc name of the task that acted in the last loop step, or null when none did
    @Getter
    private String currentTask;

    // One loop step: runs the tasks in order until one returns true
    public void loop()
    {
        currentTask = null;
        for (Task task : tasks)
        {
            if (task.run())
            {
                currentTask = task.getClass().getAnnotation(TaskDesc.class).name();
                return;
            }
        }
    }
}
