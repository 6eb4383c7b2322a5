// Stand-in for Forge's RenderHandEvent: one first-person hand of one frame, with its pose.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
    private final InteractionHand hand;
    private final PoseStack poseStack;
    private final float partialTick;

    public RenderHandEvent(InteractionHand hand, PoseStack poseStack, float partialTick) {
        this.hand = hand;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
    }

    public InteractionHand getHand() { return hand; }

    public PoseStack getPoseStack() { return poseStack; }

    public float getPartialTick() { return partialTick; }
}
