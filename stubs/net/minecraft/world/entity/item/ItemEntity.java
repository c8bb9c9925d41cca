// Stand-in for Minecraft's ItemEntity, holding only what the evnezo mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item;
    private int age;

    public ItemEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        m_20334_(level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    // The game's item physics (gravity 0.04, drag 0.98, bounce on landing); despawns after 6000 ticks.
    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        m_6478_(MoverType.SELF, m_20184_());
        // Slipperiness is fixed at 0.6 here, while the game uses the block below.
        float f = m_20096_() ? 0.6F * 0.98F : 0.98F;
        Vec3 v = m_20184_().m_82542_(f, 0.98, f);
        m_20256_(m_20096_() && v.f_82480_ < 0 ? v.m_82542_(1.0, -0.5, 1.0) : v);
        if (++age >= 6000 && !m_9236_().f_46443_) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only Age is written, as an int. The game stores Age as a short and also saves the item,
        // health and pickup delay.
        tag.m_128405_("Age", age);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    @Override
    public String toString() {
        return super.toString() + " " + item;
    }
}
