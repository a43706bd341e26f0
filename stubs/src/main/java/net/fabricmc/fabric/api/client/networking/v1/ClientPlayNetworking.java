// Stand-in for Fabric API's ClientPlayNetworking: sends a payload to the integrated server in the same process.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    /** Encodes the payload with its registered codec, decodes it back and hands it to the server's receiver. */
    public static void send(CustomPacketPayload payload) {
        @SuppressWarnings("unchecked")
        CustomPacketPayload.Type<CustomPacketPayload> type = (CustomPacketPayload.Type<CustomPacketPayload>) payload.type();
        StreamCodec<? super FriendlyByteBuf, CustomPacketPayload> codec = PayloadTypeRegistry.serverboundPlay().get(type);
        if (codec == null) throw new IllegalArgumentException("Payload type not registered: " + type);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, payload);
        CustomPacketPayload received = codec.decode(buf);
        ServerPlayNetworking.PlayPayloadHandler<CustomPacketPayload> receiver = ServerPlayNetworking.getReceiver(type);
        if (receiver == null) return;
        Minecraft client = Minecraft.getInstance();
        receiver.receive(received, new ServerPlayNetworking.Context(client.getSingleplayerServer(), client.getServerPlayer()));
    }
}
