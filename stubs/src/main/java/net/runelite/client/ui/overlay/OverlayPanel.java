// Stand-in for the game client's overlay API (not to be had here): an overlay that paints one panel.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.List;
import lombok.Setter;
import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel
{
    protected final PanelComponent panelComponent = new PanelComponent();

    @Setter
    private OverlayPosition position;

    // Renders the panel, then clears its children, as the client does every frame
    public Dimension render(Graphics2D graphics)
    {
        Dimension size = panelComponent.render(graphics);
        panelComponent.getChildren().clear();
        return size;
    }

    public List<String> lines()
    {
        return panelComponent.getLines();
    }
}
