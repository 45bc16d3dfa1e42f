// Stand-in for the game's class net.minecraft.client.resources.model.ModelManager.
package net.minecraft.client.resources.model;

/** The baked block and item models; the stand-in holds none. */
public class ModelManager {
}
