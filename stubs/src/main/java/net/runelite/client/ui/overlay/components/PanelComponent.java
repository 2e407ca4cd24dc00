// Stand-in for the game client's overlay components (not to be had here): a box of rows on a dark background.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class PanelComponent
{
    @Getter
    private final List<RenderableEntity> children = new ArrayList<>();
    // The text of each row drawn by the last render
    @Getter
    private final List<String> lines = new ArrayList<>();
    @Setter
    private Rectangle border = new Rectangle();
    @Setter
    private Dimension preferredSize = new Dimension(130, 0);

    public Dimension render(Graphics2D graphics)
    {
        int rowHeight = graphics.getFontMetrics().getHeight();
        Dimension size = new Dimension(preferredSize.width,
                Math.max(preferredSize.height, border.y + border.height + rowHeight * children.size()));
        graphics.setColor(new Color(70, 61, 50, 156));
        graphics.fillRect(0, 0, size.width, size.height);
        lines.clear();
        int y = border.y;
        for (RenderableEntity child : children)
        {
            y += rowHeight;
            child.render(graphics, border.x, y, size.width - border.x - border.width);
            lines.add(child.text());
        }
        return size;
    }
}
