// Stand-in for the game client's overlay components (not to be had here): one row of a panel.
package net.runelite.client.ui.overlay.components;

import java.awt.Graphics2D;

public interface RenderableEntity
{
    // Draws the row with its baseline at y, within width pixels from x
    void render(Graphics2D graphics, int x, int y, int width);

    String text();
}
