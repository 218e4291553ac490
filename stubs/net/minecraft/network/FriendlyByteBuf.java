// Stand-in of the game's FriendlyByteBuf (Minecraft 1.20.1): a byte buffer, big-endian ints, one byte a boolean.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int readerIndex;

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) bytes.write(value >>> shift);
        return this;
    }

    /**
     * Reads one byte at a time, so a short read advances before throwing, unlike Netty.
     */
    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = (value << 8) | (readByte() & 0xFF);
        return value;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        bytes.write(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() { return readByte() != 0; }

    private byte readByte() {
        byte[] data = bytes.toByteArray();
        if (readerIndex >= data.length) throw new IndexOutOfBoundsException("read past the end of the buffer");
        return data[readerIndex++];
    }
}
