/*
 * An empty custom packet payload with no fields, only a type identifier, so receiving it is itself
 * the signal; the client sends it when attacking with a loaded staff.
 */
package com.teldarex;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record StaffAttackPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<StaffAttackPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.parse("chaotic_chaos_cubed:staff_attack"));
    /**
     * The unit codec writes no bytes and always decodes to the same shared empty instance.
     */
    public static final StreamCodec<FriendlyByteBuf, StaffAttackPayload> CODEC =
            StreamCodec.unit(new StaffAttackPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
