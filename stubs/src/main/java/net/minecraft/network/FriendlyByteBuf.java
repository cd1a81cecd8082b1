// Stand-in for Minecraft's FriendlyByteBuf: bytes written in order and read back in the same order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] readable = new byte[0];
    private int readIndex;

    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            written.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        written.write(value);
    }

    /**
     * No length cap here, unlike Minecraft, which throws on a VarInt longer than five bytes.
     */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            int b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public void m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        written.writeBytes(bytes);
    }

    /**
     * No maximum length is checked here, unlike Minecraft, which throws for a string over its
     * limit.
     */
    public String m_130277_() {
        int length = m_130242_();
        String value = new String(readable(), readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        return value;
    }

    public void m_130085_(ResourceLocation id) {
        m_130070_(id.toString());
    }

    public ResourceLocation m_130281_() {
        return ResourceLocation.parse(m_130277_());
    }

    public void writeBoolean(boolean value) {
        written.write(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    private int readByte() {
        return readable()[readIndex++] & 0xFF;
    }

    private byte[] readable() {
        if (readable.length != written.size()) {
            readable = written.toByteArray();
        }
        return readable;
    }
}
