// Stand-in for the game client that loads a plug-in (not to be had here): loads a plug-in class as the client does,
// then reads commands, one a line, that start it, set the world, run its task loop and paint its overlays.
package host;

import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.normetro.client.plugins.SquirePlugin;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Objects;
import javax.imageio.ImageIO;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.events.XpDropEvent;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;

public class Host
{
    private final ConfigManager configManager = new ConfigManager();
    private final OverlayManager overlayManager = new OverlayManager();
    private final EventBus eventBus = new EventBus();
    private final SquirePlugin plugin;
    private final StringBuilder out = new StringBuilder();

    public Host(String pluginClass) throws Exception
    {
        World.reset(eventBus);
        Injector root = Guice.createInjector(binder ->
        {
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
            binder.bind(EventBus.class).toInstance(eventBus);
        });
        plugin = load(root, Class.forName(pluginClass).asSubclass(SquirePlugin.class));
    }

    // A child injector binds the plug-in instance to its class and installs it as a module
    private static <T extends SquirePlugin> T load(Injector root, Class<T> type) throws Exception
    {
        T instance = type.getDeclaredConstructor().newInstance();
        // The child injector is not kept once built, whereas the client keeps each plug-in's
        // injector.
        root.createChildInjector(binder ->
        {
            binder.bind(type).toInstance(instance);
            binder.install(instance);
        });
        return instance;
    }

    public static void main(String[] args) throws Exception
    {
        Host host = new Host(args.length > 0 ? args[0] : "gg.normetro.minigames.SquireAlbeNia");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
        {
            System.out.print(host.command(line));
            System.out.flush();
        }
    }

    // Runs one command and returns what it printed; an exception thrown by the plug-in is printed too
    public String command(String line)
    {
        out.setLength(0);
        String[] w = line.trim().split("\\s+");
        try
        {
            run(w);
        }
        catch (Exception e)
        {
            print("error: " + e);
        }
        printLog();
        return out.toString();
    }

    private void run(String[] w) throws Exception
    {
        switch (w[0])
        {
            case "" -> { }
            case "config" -> configManager.setConfiguration(w[1], w[2]);
            case "start" ->
            {
                plugin.startUp();
                eventBus.register(plugin);
            }
            case "stop" ->
            {
                eventBus.unregister(plugin);
                plugin.shutDown();
            }
            case "at" -> World.player = new WorldPoint(num(w, 1), num(w, 2), 0);
            case "inv" ->
            {
                name(w);
                for (int n = w.length > 2 ? num(w, 2) : 1; n > 0 && World.add(num(w, 1)); n--) { }
            }
            case "bank" ->
            {
                name(w);
                World.bank.merge(num(w, 1), w.length > 2 ? num(w, 2) : 1, Integer::sum);
            }
            case "object" -> World.objects.add(new TileObject(num(w, 1), text(w[4]),
                    new WorldPoint(num(w, 2), num(w, 3), 0), Arrays.stream(w).skip(5).map(Host::text).toList()));
            case "npc" -> World.npcs.add(new NPC(text(w[1]), new WorldPoint(num(w, 2), num(w, 3), 0)));
            case "energy" -> World.energy = num(w, 1);
            case "run" -> World.run = w[1].equals("on");
            case "xp" -> eventBus.post(new XpDropEvent(Skill.valueOf(w[1])));
            case "tick" ->
            {
                for (int n = w.length > 1 ? num(w, 1) : 1; n > 0; n--)
                {
                    // A tick here runs one pass of the task loop and nothing more; the world
                    // changes only through commands, not on its own between ticks as in the game.
                    plugin.getManager().loop();
                    print("task: " + Objects.toString(plugin.getManager().getCurrentTask(), "none"));
                    printLog();
                }
            }
            case "paint" -> paint(w.length > 1 ? w[1] : null);
            case "hidepaint" -> plugin.setPaintDisabled(w[1].equals("on"));
            default ->
            {
                if (!w[0].startsWith("#"))
                {
                    print("unknown command: " + w[0]);
                }
            }
        }
    }

    // Renders each overlay, prints its rows, and writes the picture when a file is named
    private void paint(String file) throws Exception
    {
        // Every overlay is drawn from the top-left corner of one 300 by 300 image, whatever
        // position it was given, whereas the client places each overlay by its position.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        for (OverlayPanel overlay : overlayManager.getOverlays())
        {
            Dimension size = overlay.render(graphics);
            if (size != null)
            {
                overlay.lines().forEach(this::print);
            }
        }
        graphics.dispose();
        if (file != null)
        {
            ImageIO.write(image, "png", new File(file));
        }
    }

    // Sets the item name given after ID and N
    private static void name(String[] w)
    {
        if (w.length > 3)
        {
            World.names.put(num(w, 1), text(w[3]));
        }
    }

    private static int num(String[] w, int i)
    {
        return Integer.parseInt(w[i]);
    }

    private static String text(String word)
    {
        return word.replace('_', ' ');
    }

    private void printLog()
    {
        World.log.forEach(action -> print("  " + action));
        World.log.clear();
    }

    private void print(String line)
    {
        out.append(line).append('\n');
    }
}
