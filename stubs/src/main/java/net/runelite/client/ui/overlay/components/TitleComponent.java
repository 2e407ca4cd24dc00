// Stand-in for the game client's overlay components (not to be had here): a panel's centred title.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Objects;
import lombok.Builder;

@Builder
public class TitleComponent implements RenderableEntity
{
    private final String text;
    @Builder.Default
    private final Color color = Color.WHITE;

    @Override
    public void render(Graphics2D graphics, int x, int y, int width)
    {
        graphics.setColor(color);
        graphics.drawString(text(), x + (width - graphics.getFontMetrics().stringWidth(text())) / 2, y);
    }

    @Override
    public String text()
    {
        return Objects.toString(text, "");
    }
}
