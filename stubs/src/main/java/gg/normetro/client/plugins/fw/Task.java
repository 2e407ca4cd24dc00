// Stand-in for the client's plug-in framework (not to be had here): one step of a plug-in's work.
package gg.normetro.client.plugins.fw;

public abstract class Task
{
    // True when the task acted, which ends this loop step
    public abstract boolean run();
}
