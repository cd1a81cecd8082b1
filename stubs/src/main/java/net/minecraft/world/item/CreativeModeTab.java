// Stand-in for Minecraft's CreativeModeTab and the output that its items are listed into.
package net.minecraft.world.item;

public class CreativeModeTab {
    public interface Output {
        void m_246342_(ItemStack stack);
    }
}
