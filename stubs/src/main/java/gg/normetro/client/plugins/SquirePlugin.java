// Stand-in for the client's plug-in framework (not to be had here): a plug-in that runs its tasks through a TaskManager.
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;
import java.time.Instant;
import lombok.Getter;
import lombok.Setter;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin
{
    @Getter
    private final TaskManager manager = new TaskManager();
    @Getter
    private Instant started;
    @Getter
    @Setter
    private boolean paintDisabled;
    @Inject
    private Injector injector;

    protected abstract Class<?>[] tasks();

    protected abstract void onStart();

    protected abstract void onStop();

    // Creates each task through the plug-in's own injector
    @Override
    public void startUp()
    {
        started = Instant.now();
        for (Class<?> type : tasks())
        {
            manager.getTasks().add((Task) injector.getInstance(type));
        }
        onStart();
    }

    @Override
    public void shutDown()
    {
        onStop();
        manager.getTasks().clear();
    }
}
