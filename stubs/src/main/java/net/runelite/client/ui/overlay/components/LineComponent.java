// Stand-in for the game client's overlay components (not to be had here): a panel row, text at left and at right.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Objects;
import lombok.Builder;

@Builder
public class LineComponent implements RenderableEntity
{
    private final String left;
    private final String right;

    @Override
    public void render(Graphics2D graphics, int x, int y, int width)
    {
        String r = Objects.toString(right, "");
        graphics.setColor(Color.WHITE);
        graphics.drawString(Objects.toString(left, ""), x, y);
        graphics.drawString(r, x + width - graphics.getFontMetrics().stringWidth(r), y);
    }

    @Override
    public String text()
    {
        return Objects.toString(left, "") + " | " + Objects.toString(right, "");
    }
}
