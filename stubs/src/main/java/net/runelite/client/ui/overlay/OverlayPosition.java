// Stand-in for the game client's overlay API (not to be had here): where an overlay sits on the game.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
    BOTTOM_LEFT
}
