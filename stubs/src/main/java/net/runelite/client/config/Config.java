// Stand-in for the game client's config API (not to be had here): the type every plug-in config extends.
package net.runelite.client.config;

public interface Config
{
}
