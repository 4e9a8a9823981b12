// Stand-in for the client's connection. The server is not rebuilt, so what is sent to it is kept
// in order for a run to read.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    public final List<Object> sent = new ArrayList<>();

    public void send(Object packet) {
        sent.add(packet);
    }
}
